/*
 * Extends BaseModel with a list of TeachResourceInfoDAO entries; toString labels its output
 * TeachResourceInfoDAO rather than this class name.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class TeachResourceListDAO extends BaseModel {

	private List<TeachResourceInfoDAO> data;

	public List<TeachResourceInfoDAO> getData() {
		return data;
	}

	public void setData(List<TeachResourceInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TeachResourceInfoDAO [data=" + data + "]";
	}

}
