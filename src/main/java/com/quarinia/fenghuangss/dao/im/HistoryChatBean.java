/*
 * Holds the latest message with one contact: its id, content, sender, time and unread notice
 * count. Only from has a getter; the other fields are set only.
 */
package com.quarinia.fenghuangss.dao.im;

/**
 * 最近联系人：与某人的最新一条消息(id、内容、来源、时间)及其未读通知数。
 */
public class HistoryChatBean {
	private String id;
	private String content;
	private String from;
	private String noticeTime;
	private int noticeSum;

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public void setNoticeSum(int noticeSum) {
		this.noticeSum = noticeSum;
	}
}
