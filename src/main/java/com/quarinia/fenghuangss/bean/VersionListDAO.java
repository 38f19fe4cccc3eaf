/*
 * Extends BaseModel with a list of VersionInfoDAO entries in data; toString shows only that list.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class VersionListDAO extends BaseModel {
	private List<VersionInfoDAO> data;

	public List<VersionInfoDAO> getData() {
		return data;
	}

	public void setData(List<VersionInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VersionListDAO [data=" + data + "]";
	}
}
