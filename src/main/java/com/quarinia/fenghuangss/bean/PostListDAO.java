/*
 * Extends BaseModel with a list of PostInfoDAO entries in data, exposed by a plain getter and
 * setter.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class PostListDAO extends BaseModel {

	private List<PostInfoDAO> data;

	public List<PostInfoDAO> getData() {
		return data;
	}

	public void setData(List<PostInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PostListDAO [data=" + data + "]";
	}

}
