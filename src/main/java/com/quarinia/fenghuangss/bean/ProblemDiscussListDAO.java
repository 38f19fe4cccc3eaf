/*
 * Extends BaseModel with a list of ProblemDiscussInfoDAO entries; data is null until setData runs,
 * and toString then prints null.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class ProblemDiscussListDAO extends BaseModel {

	private List<ProblemDiscussInfoDAO> data;

	public List<ProblemDiscussInfoDAO> getData() {
		return data;
	}

	public void setData(List<ProblemDiscussInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProblemDiscussListDAO [data=" + data + "]";
	}

}
