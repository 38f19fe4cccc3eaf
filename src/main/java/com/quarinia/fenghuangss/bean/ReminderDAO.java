/*
 * Wraps one set of reminder flags, each held as a string, so callers compare the text, for example
 * "1", not a number or a boolean. toString nests the output of ReminderInfo's own toString.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 用户的新内容提醒：各项为 "1" 时表示有新内容(我的课程、同步资源、同步导学)
 */
public class ReminderDAO extends BaseModel {

	private ReminderInfo data;

	public ReminderInfo getData() {
		return data;
	}

	public void setData(ReminderInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ReminderDAO [data=" + data + "]";
	}

	public static class ReminderInfo {
		private String myCourse;
		private String resources;
		private String sysnGuide;

		public String getMyCourse() {
			return myCourse;
		}

		public String getResources() {
			return resources;
		}

		public String getSysnGuide() {
			return sysnGuide;
		}

		@Override
		public String toString() {
			// Prints all three flags on one line; null values appear as null.
			return "ReminderInfo [myCourse=" + myCourse + ", resources=" + resources + ", sysnGuide="
					+ sysnGuide + "]";
		}
	}

}
