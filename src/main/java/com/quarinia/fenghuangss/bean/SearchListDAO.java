/*
 * Extends BaseModel with a list of SearchInfoDAO entries in data, exposed by a plain getter and
 * setter.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class SearchListDAO extends BaseModel{
	private List<SearchInfoDAO>  data;

	public List<SearchInfoDAO> getData() {
		return data;
	}

	public void setData(List<SearchInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SearchListDAO [data=" + data + "]";
	}

}
