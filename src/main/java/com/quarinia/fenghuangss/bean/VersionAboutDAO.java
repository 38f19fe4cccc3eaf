/*
 * Extends BaseModel with one VersionInfoDAO in data, where VersionListDAO holds a list of them.
 */
package com.quarinia.fenghuangss.bean;

public class VersionAboutDAO extends BaseModel {

	private VersionInfoDAO data;

	public VersionInfoDAO getData() {
		return data;
	}

	public void setData(VersionInfoDAO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VersionAboutDAO [data=" + data + "]";
	}

}
