/*
 * Extends BaseModel with a list of UserInfoDAO entries in data, the list form of
 * UserInfoAboutDAO's payload.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class UserListDAO extends BaseModel {

	private List<UserInfoDAO> data;

	public List<UserInfoDAO> getData() {
		return data;
	}

	public void setData(List<UserInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "UserListDAO [data=" + data + "]";
	}

}
