package com.quarinia.fenghuangss.bean;

/**
 * 取消订单的返回结果
 */
public class CancelOrderBean extends BaseModel {
}
