/*
 * Serializable holder pairing an int flag with a NoticeInfo payload; with no explicit
 * serialVersionUID, Java derives one from the class shape.
 */
package com.quarinia.fenghuangss.dao.im;

import java.io.Serializable;

public class IMNotice implements Serializable{
	private int flag;
	private NoticeInfo message;
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public NoticeInfo getMessage() {
		return message;
	}
	public void setMessage(NoticeInfo message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "IMNotice [flag=" + flag + ", message=" + message + "]";
	}
}
