/*
 * Serializable holder for one int, iscollection, with the same shape as IsCollectDAO; an unset
 * value reads as Java's default 0.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

public class JudgeIsCollectionDAO implements Serializable {

	private int iscollection;

	public int getIscollection() {
		return iscollection;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	@Override
	public String toString() {
		return "JudgeIsCollectionDAO [iscollection=" + iscollection + "]";
	}

}
