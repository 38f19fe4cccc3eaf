/*
 * Event object carrying an optional targetId string and a refresh flag; three constructors set
 * either or both, leaving the other at null or false.
 */
package com.quarinia.fenghuangss.bean;

public class MemberRefreshEvent {

	private String targetId;
	private boolean refresh;

	public MemberRefreshEvent(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * targetId stays null with this constructor.
	 */
	public MemberRefreshEvent(boolean refresh) {
		this.refresh = refresh;
	}

	public MemberRefreshEvent(String targetId, boolean refresh) {
		this.targetId = targetId;
		this.refresh = refresh;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
}
