/*
 * Extends BaseModel with a list of RecommendGroupDAO entries in data, held by reference through a
 * plain getter and setter.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class RecommendGroupListDAO extends BaseModel {
	private List<RecommendGroupDAO> data;

	public List<RecommendGroupDAO> getData() {
		return data;
	}

	public void setData(List<RecommendGroupDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RecommendGroupListDAO [data=" + data + "]";
	}

}
