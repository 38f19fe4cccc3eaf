/*
 * Extends BaseModel with a list of SurveyInfoDAO entries in data, exposed by a plain getter and
 * setter.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class SurveyListDAO extends BaseModel{
     private List<SurveyInfoDAO> data;

	public List<SurveyInfoDAO> getData() {
		return data;
	}

	public void setData(List<SurveyInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SurveyListDAO [data=" + data + "]";
	}
     
}
