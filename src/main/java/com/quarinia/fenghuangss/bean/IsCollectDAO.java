/*
 * Serializable holder for one int, iscollection, set and read through a plain getter and setter
 * pair.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

public class IsCollectDAO implements Serializable {

	private int iscollection;

	public int getIscollection() {
		return iscollection;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	@Override
	public String toString() {
		return "IsCollectDAO [iscollection=" + iscollection + "]";
	}

}
