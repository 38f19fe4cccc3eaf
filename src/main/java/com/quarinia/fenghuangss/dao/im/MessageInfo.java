/*
 * Serializable carrier for one chat message or system notice. It holds the sender fields, group
 * fields, type, style, content, notes and creation time, each with a getter and a setter. toString
 * lists all twelve fields for logging.
 */
package com.quarinia.fenghuangss.dao.im;

import java.io.Serializable;

/**
 * 聊天消息：发送者(suid/sname/shead)、群(gid/gname/ghead)、内容和时间。
 * flag 1 为聊天消息，0 为系统通知；style 0 文字、1 语音、2 图片、3 位置；gid 为 0 时是单聊。
 */
public class MessageInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the class stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int flag;
	private long suid;
	private String sname;
	private String shead;
	/**
	 * Being a long, an unset gid reads as 0, which counts as a one-to-one chat.
	 */
	private long gid;
	private String gname;
	private String ghead;
	private int type;
	/**
	 * An unset style reads as 0, which means text.
	 */
	private int style;
	private String content;
	private String notes;
	private String createTime;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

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

	public String getShead() {
		return shead;
	}

	public void setShead(String shead) {
		this.shead = shead;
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

	public String getGhead() {
		return ghead;
	}

	public void setGhead(String ghead) {
		this.ghead = ghead;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
		// The string includes the message content in full.
		return "MessageInfo [flag=" + flag + ", suid=" + suid + ", sname=" + sname + ", shead=" + shead
				+ ", gid=" + gid + ", gname=" + gname + ", ghead=" + ghead + ", type=" + type + ", style="
				+ style + ", content=" + content + ", notes=" + notes + ", createTime=" + createTime + "]";
	}
}
