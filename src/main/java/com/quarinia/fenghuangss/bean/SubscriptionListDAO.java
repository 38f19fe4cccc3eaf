/*
 * Extends BaseModel and holds its SubscriptionInforDAO entries in data, a list stored and returned
 * by reference without copying.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 被关注以及自己关注订阅者实体   存储数据集合    (订阅者列表)
 *
 */
public class SubscriptionListDAO extends BaseModel {

	private List<SubscriptionInforDAO> data;

	public List<SubscriptionInforDAO> getData() {
		return data;
	}

	public void setData(List<SubscriptionInforDAO> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SubscriptionListDAO [data=" + data + "]";
	}

}
