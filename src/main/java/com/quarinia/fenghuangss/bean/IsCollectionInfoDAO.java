/*
 * Extends BaseModel with one IsCollectDAO payload in data, which toString appends to its bracketed
 * output.
 */
package com.quarinia.fenghuangss.bean;

public class IsCollectionInfoDAO extends BaseModel {

	private IsCollectDAO data;

	public IsCollectDAO getData() {
		return data;
	}

	public void setData(IsCollectDAO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "IsCollectionInfoDAO [data=" + data + "]";
	}

}
