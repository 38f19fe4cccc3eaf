/*
 * Extends BaseModel with a list of ProblemDiscussAnswerInfoDAO entries in data; toString appends
 * the list's own string form inside brackets.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class ProblemDiscussAnswerListDAO extends BaseModel {

	private List<ProblemDiscussAnswerInfoDAO> data;

	public List<ProblemDiscussAnswerInfoDAO> getData() {
		return data;
	}

	public void setData(List<ProblemDiscussAnswerInfoDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProblemDiscussAnswerListDAO [data=" + data + "]";
	}

}
