/*
 * Adds a string list to BaseModel. UpFilesListDAO extends this class unchanged, so any change here
 * alters both response types.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 上传文件(图片)接口的返回：data 为上传后文件在服务器上的路径
 */
public class UpLoadPicDAO extends BaseModel {

	private List<String> data;

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "UpLoadPicDAO [data=" + data + "]";
	}

}
