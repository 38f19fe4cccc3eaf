/*
 * Serializable record pairing a CourseDirectoryInfoDAO with string identifiers, an int pushId,
 * begin and end date strings and an image string, each with a plain getter and setter and no
 * toString.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

public class LishiDAO implements Serializable {
	private CourseDirectoryInfoDAO courseWare;
	private String cId;
	private int pushId;
	/**
	 * Dates are kept as unparsed strings, so any format checks or comparisons fall to callers.
	 */
	private String beginDate;
	private String endDate;
	private String courseImage;
	
	public CourseDirectoryInfoDAO getCourseWare() {
		return courseWare;
	}
	public void setCourseWare(CourseDirectoryInfoDAO courseWare) {
		this.courseWare = courseWare;
	}
	/**
	 * Accessors are named getcId and setcId, matching the field name cId as written.
	 */
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public int getPushId() {
		return pushId;
	}
	public void setPushId(int pushId) {
		this.pushId = pushId;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getCourseImage() {
		return courseImage;
	}
	public void setCourseImage(String courseImage) {
		this.courseImage = courseImage;
	}

	
	
	
	

	
	
}
