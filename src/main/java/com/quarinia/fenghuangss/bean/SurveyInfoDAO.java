/*
 * Serializable record of five strings, including integral, which is kept as text rather than a
 * number, each with a plain getter and setter.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

public class SurveyInfoDAO implements Serializable{
	private String questinId;
	private String title;
	private String integral;
	private String ctime;
	private String beginDate;
	
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getQuestinId() {
		return questinId;
	}
	public void setQuestinId(String questinId) {
		this.questinId = questinId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	/**
	 * Accessors are named getcTime and setcTime while the field is ctime, so the accessor casing
	 * differs from the field's.
	 */
	public String getcTime() {
		return ctime;
	}
	public void setcTime(String ctime) {
		this.ctime = ctime;
	}
	@Override
	public String toString() {
		// beginDate is left out of this output.
		return "SurveyInfoDAO [questinId=" + questinId + ", title=" + title
				+ ", integral=" + integral + ", cTime=" + ctime + "]";
	}
	
}
