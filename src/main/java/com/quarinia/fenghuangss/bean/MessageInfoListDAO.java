/*
 * Extends BaseModel with a list of MessageInfoDAO entries in data, which stays null until setData
 * is called.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class MessageInfoListDAO extends BaseModel {

	private List<MessageInfoDAO> data;

	public List<MessageInfoDAO> getData() {
		return data;
	}

	public void setData(List<MessageInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MessageInfoListDAO [data=" + data + "]";
	}

}
