/*
 * Extends BaseModel with one UserInfoDAO in data; toString labels its output UserInfoListDAO.
 */
package com.quarinia.fenghuangss.bean;

public class UserInfoAboutDAO extends BaseModel {

	private UserInfoDAO data;

	public UserInfoDAO getData() {
		return data;
	}

	public void setData(UserInfoDAO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "UserInfoListDAO [data=" + data + "]";
	}

}
