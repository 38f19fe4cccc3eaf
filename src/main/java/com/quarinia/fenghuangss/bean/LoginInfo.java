/*
 * Extends BaseModel with one LoginDAO payload in data; toString shows only that payload.
 */
package com.quarinia.fenghuangss.bean;

public class LoginInfo extends BaseModel {

	private LoginDAO data;

	public LoginDAO getData() {
		return data;
	}

	public void setData(LoginDAO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LoginInfo [data=" + data + "]";
	}

}
