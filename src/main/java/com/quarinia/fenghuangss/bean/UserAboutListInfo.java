/*
 * Serializable holder pairing an int status with a list of UserAbout entries; it does not extend
 * BaseModel and keeps its own status field.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

public class UserAboutListInfo implements Serializable {



		private int status;

		private List<UserAbout> data;
		
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public List<UserAbout> getData() {
			return data;
		}

		public void setData(List<UserAbout> data) {
			this.data = data;
		}

		@Override
		public String toString() {
			// Output is labelled UserListInfo.
			return "UserListInfo [status=" + status + ", data=" + data + "]";
		}
	




}
