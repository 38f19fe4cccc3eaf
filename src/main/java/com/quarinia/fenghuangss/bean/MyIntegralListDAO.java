/*
 * Extends BaseModel with a list of MyIntegralInfoDAO entries; getData returns the same list
 * reference that setData stored.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class MyIntegralListDAO extends BaseModel {
	private List<MyIntegralInfoDAO> data;

	public List<MyIntegralInfoDAO> getData() {
		return data;
	}

	public void setData(List<MyIntegralInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MyIntegralListDAO [data=" + data + "]";
	}

}
