/*
 * Holds one post with every field stored as a string, the counts included. Every field except
 * comment has a setter, so comment can only be read once filled.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 帖子信息：id、标题、发帖人、发帖时间、评论数和点赞数
 */
public class PostInfoDAO {

	private String id;
	private String title;
	private String name;
	private String ctime;
	/**
	 * Comment count kept as a string, so callers must parse it before doing any arithmetic.
	 */
	private String comment;
	private String praise;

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

	public String getComment() {
		return comment;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	@Override
	public String toString() {
		return "PostInfoDAO [id=" + id + ", title=" + title + ", name=" + name + ", ctime=" + ctime
				+ ", comment=" + comment + ", praise=" + praise + "]";
	}

}
