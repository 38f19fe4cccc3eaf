/*
 * Serializable bean of three int ids, two name strings and an int freeCount, each exposed through
 * a plain getter and setter with no validation.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

public class OrgTaoCanBean implements Serializable{
	
	private int oid;
	private int taocanId;
	private int orgId;
	private String orgName;
	private String taocanName;
	/**
	 * freeCount defaults to 0 when unset, and its setter accepts any int it is given, including
	 * negatives.
	 */
	private int freeCount;
	
	
	
	public int getOid() {
		return oid;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}
	public int getTaocanId() {
		return taocanId;
	}
	public void setTaocanId(int taocanId) {
		this.taocanId = taocanId;
	}
	public int getOrgId() {
		return orgId;
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getTaocanName() {
		return taocanName;
	}
	public void setTaocanName(String taocanName) {
		this.taocanName = taocanName;
	}
	public int getFreeCount() {
		return freeCount;
	}
	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}
	
	
	
}
