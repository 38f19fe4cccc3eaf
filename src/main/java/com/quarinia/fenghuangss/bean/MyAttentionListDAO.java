/*
 * Extends BaseModel with a list of MyAttentionInfoDAO entries in data; the setter stores the given
 * list reference directly.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class MyAttentionListDAO extends BaseModel {
	private List<MyAttentionInfoDAO> data;

	public List<MyAttentionInfoDAO> getData() {
		return data;
	}

	public void setData(List<MyAttentionInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MyAttentionListDAO [data=" + data + "]";
	}

}
