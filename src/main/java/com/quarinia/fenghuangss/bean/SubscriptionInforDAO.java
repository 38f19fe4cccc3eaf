package com.quarinia.fenghuangss.bean;

/**
 * 订阅者列表(SubscriptionListDAO)中的一项；列表无人读取，故不含字段
 */
public class SubscriptionInforDAO {

}
