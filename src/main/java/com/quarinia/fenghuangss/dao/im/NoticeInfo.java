/*
 * Serializable holder for one social notice: sender id and name, group id and name, activity id
 * and name, type, status, notes and creation time. Every field except status has a getter and a
 * setter. status can only be set, and toString is the one place that reads it.
 */
package com.quarinia.fenghuangss.dao.im;

import java.io.Serializable;

/**
 * 消息通知：type 0 关注、1 申请加入、2 邀请加入、4 同意加入群或成为好友；
 * aid 大于 0 时是活动，gid 大于 0 时是群。
 */
public class NoticeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long suid;
	private String sname;
	private long gid;
	private String gname;
	/**
	 * Both ids are longs that default to 0, so an unset id fails the greater-than-0 test and marks
	 * neither an activity nor a group.
	 */
	private long aid;
	private String aname;
	/**
	 * An unset type reads as 0, which means a follow notice.
	 */
	private int type;
	private int status;
	private String notes;
	private String createTime;

	public long getSuid() {
		return suid;
	}

	public void setSuid(long suid) {
		this.suid = suid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		return "NoticeInfo [suid=" + suid + ", sname=" + sname + ", gid=" + gid + ", gname=" + gname
				+ ", aid=" + aid + ", aname=" + aname + ", type=" + type + ", status=" + status
				+ ", notes=" + notes + ", createTime=" + createTime + "]";
	}
}
