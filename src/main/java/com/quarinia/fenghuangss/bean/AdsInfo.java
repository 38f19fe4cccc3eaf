/*
 * Response holding a single integer flag beside the inherited status and message.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 广告是否点过赞的返回结果，data为1表示点过赞
 */
public class AdsInfo extends BaseModel {

    private int data;

    public int getData() {
        return data;
    }
}
