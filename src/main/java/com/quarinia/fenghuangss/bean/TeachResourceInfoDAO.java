/*
 * A plain holder for one attachment with four string fields, and a toString that prints all four.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 教学资源(课件附件)：标题、文件地址、大小(capacity，数字字符串)和上传时间
 */
public class TeachResourceInfoDAO {

	private String title;
	private String url;
	/**
	 * Kept as a string, so any size arithmetic must parse it first and handle null or non-numeric
	 * text. Only a getter is declared.
	 */
	private String capacity;
	private String ctime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	@Override
	public String toString() {
		return "TeachResourceInfoDAO [title=" + title + ", url=" + url + ", capacity=" + capacity
				+ ", ctime=" + ctime + "]";
	}

}
