/*
 * Extends BaseModel with a single TodayTopicInfoDAO payload in data, shown alone by toString.
 */
package com.quarinia.fenghuangss.bean;

public class TodayTopicDAO extends BaseModel {

	private TodayTopicInfoDAO data;

	public TodayTopicInfoDAO getData() {
		return data;
	}

	public void setData(TodayTopicInfoDAO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TodayTopicDAO [data=" + data + "]";
	}

}
