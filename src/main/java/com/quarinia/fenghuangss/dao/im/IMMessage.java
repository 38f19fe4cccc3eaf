/*
 * Serializable holder that pairs an int flag with a MessageInfo payload; the fixed
 * serialVersionUID keeps earlier serialized instances readable while the fields stay compatible.
 */
package com.quarinia.fenghuangss.dao.im;

import java.io.Serializable;

public class IMMessage implements Serializable {
	private static final long serialVersionUID = -8676795016254390768L;
	private int flag;
	private MessageInfo message;
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public MessageInfo getMessage() {
		return message;
	}
	public void setMessage(MessageInfo message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "IMMessage [flag=" + flag + ", message=" + message + "]";
	}
	
}
