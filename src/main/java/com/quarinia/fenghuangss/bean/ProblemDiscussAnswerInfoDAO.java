/*
 * Holds one answer in a question discussion: string id, content, author and time, plus three
 * integer fields for the praise count and two flags. Every field has a setter, so callers can
 * update the count and the flags on the same object.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 问题讨论的一条回答：内容、回答者、时间、点赞数；
 * ispraise 为 1 表示当前用户未点赞，adopt 为 0 表示未采纳
 */
public class ProblemDiscussAnswerInfoDAO {

	private String id;
	private String content;
	private String name;
	private String ctime;
	private int praiseCount;
	private int ispraise;
	private int adopt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * Changing the count does not touch ispraise; callers keep the two in step themselves.
	 */
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getIspraise() {
		return ispraise;
	}

	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}

	public int getAdopt() {
		return adopt;
	}

	public void setAdopt(int adopt) {
		this.adopt = adopt;
	}

	@Override
	public String toString() {
		// Prints all seven fields on one line; null strings appear as null.
		return "ProblemDiscussAnswerInfoDAO [id=" + id + ", content=" + content + ", name=" + name
				+ ", ctime=" + ctime + ", praiseCount=" + praiseCount + ", ispraise=" + ispraise
				+ ", adopt=" + adopt + "]";
	}

}
