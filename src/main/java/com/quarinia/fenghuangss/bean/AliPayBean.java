/*
 * Response wrapping one order string beside the inherited status and message.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 支付宝支付接口（getAlipayAppParam、getTaoCanAlipayAppParam、kuAlipay）返回的订单参数：data 为加签后的订单字符串，原样交给支付宝
 */
public class AliPayBean extends BaseModel {

    private String data;

    public String getData() {
        return data;
    }
}
