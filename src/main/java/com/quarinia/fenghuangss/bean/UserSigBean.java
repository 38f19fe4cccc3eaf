/*
 * Adds a single string payload to BaseModel. data is null until set, so it must be checked before
 * use.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 即时通信登录签名(UserSig)接口的返回：data 为签名字符串
 */
public class UserSigBean extends BaseModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
