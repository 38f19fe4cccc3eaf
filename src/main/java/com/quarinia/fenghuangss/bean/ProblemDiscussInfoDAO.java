/*
 * Holds one discussion question: id, title, keyword, author, time and an extra append value, all
 * strings. keyword and append have no setters, so once filled they can only be read.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 问题讨论：id、问题标题、关键词、发布者、发布时间和参与人数；
 * 以 Serializable 放入 Intent 传给详情页
 */
public class ProblemDiscussInfoDAO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible; change it only when the stored format has to break.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String keyword;
	private String name;
	private String ctime;
	private String append;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getAppend() {
		return append;
	}

	@Override
	public String toString() {
		return "ProblemDiscussInfoDAO [id=" + id + ", title=" + title + ", keyword=" + keyword
				+ ", name=" + name + ", ctime=" + ctime + ", append=" + append + "]";
	}

}
