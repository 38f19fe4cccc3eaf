/*
 * Extends BaseModel with a single JudgeIsCollectionDAO payload held in data; toString shows only
 * that payload, not inherited fields.
 */
package com.quarinia.fenghuangss.bean;

public class JudgeIsCollectModelDAO extends BaseModel {

	private JudgeIsCollectionDAO data;

	public JudgeIsCollectionDAO getData() {
		return data;
	}

	public void setData(JudgeIsCollectionDAO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "JudgeIsCollectModelDAO [data=" + data + "]";
	}

}
