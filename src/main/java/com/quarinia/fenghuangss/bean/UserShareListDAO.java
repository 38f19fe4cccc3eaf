/*
 * Extends BaseModel with a list of UserShareInfoDAO entries in data, exposed by a plain getter and
 * setter.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class UserShareListDAO extends BaseModel {
	

	private List<UserShareInfoDAO>  data;

	public List<UserShareInfoDAO> getData() {
		return data;
	}

	public void setData(List<UserShareInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "UserShareListDAO [data=" + data + "]";
	}
	
	

}
