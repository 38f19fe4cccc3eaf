/*
 * Extends BaseModel with a list of SearchFriendInfoDAO entries in data; toString shows only that
 * list.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class SearchFriendListDAO extends BaseModel {
	
	private List<SearchFriendInfoDAO> data;

	public List<SearchFriendInfoDAO> getData() {
		return data;
	}

	public void setData(List<SearchFriendInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SearchFriendListDAO [data=" + data + "]";
	}


	
}
