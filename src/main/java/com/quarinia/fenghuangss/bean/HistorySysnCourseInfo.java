/*
 * A Serializable record holding a push id, a course id, start and end dates, an image and a nested
 * CourseWare, each with plain accessors.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 历史同步课程信息
 */
public class HistorySysnCourseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int pushId;
	/**
	 * A String here, whereas CommCourseBean.DataBean keeps cId as an int, so matching the two
	 * needs a conversion such as Integer.parseInt.
	 */
	private String cId;
	private String beginDate;
	private String endDate;
	private String courseImage;
	/**
	 * For Java serialization of this object to succeed, this value must be null or itself
	 * Serializable.
	 */
	private CourseWare courseWare;

	public int getPushId() {
		return pushId;
	}

	public void setPushId(int pushId) {
		this.pushId = pushId;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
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

	public CourseWare getCourseWare() {
		return courseWare;
	}

	public void setCourseWare(CourseWare courseWare) {
		this.courseWare = courseWare;
	}

}
