/*
 * Serializable holder for a local notice: title, content, kind, source, read status and time. Each
 * field has a getter and a setter, and all of them appear in toString.
 */
package com.quarinia.fenghuangss.dao.im;

import java.io.Serializable;

/**
 * 本地通知：标题、内容、来源和时间；noticeType 3 为会话/群消息，status 1 为未读。
 * NoticeManager.saveNotice 读取全部字段写入 im_notice 表。
 */
public class Notice implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the class stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private int noticeType;
	private String from;
	/**
	 * An unset status reads as 0, which is not the unread value 1.
	 */
	private int status;
	private String noticeTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	@Override
	public String toString() {
		return "Notice [title=" + title + ", content=" + content + ", noticeType=" + noticeType
				+ ", from=" + from + ", status=" + status + ", noticeTime=" + noticeTime + "]";
	}
}
