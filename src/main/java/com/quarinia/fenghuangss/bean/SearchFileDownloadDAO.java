/*
 * Extends BaseModel with a single TeachResourceInfoDAO in data, not a list, unlike
 * TeachResourceListDAO, which holds many.
 */
package com.quarinia.fenghuangss.bean;

public class SearchFileDownloadDAO extends BaseModel {

	private TeachResourceInfoDAO data;

	public TeachResourceInfoDAO getData() {
		return data;
	}

	public void setData(TeachResourceInfoDAO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SearchFileDownloadDAO [data=" + data + "]";
	}

}
