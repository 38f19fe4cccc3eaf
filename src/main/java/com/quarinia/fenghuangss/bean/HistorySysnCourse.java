/*
 * Holds a list of HistorySysnCourseInfo entries with plain accessors and declares a
 * serialVersionUID of 1L.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class HistorySysnCourse extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	private List<HistorySysnCourseInfo> data;
	public List<HistorySysnCourseInfo> getData() {
		return data;
	}
	public void setData(List<HistorySysnCourseInfo> data) {
		this.data = data;
	}

}
