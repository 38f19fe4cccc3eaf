/*
 * Result of a registration check; any value other than 1, including the default 0, means not
 * registered.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 手机号是否已注册，data 为 1 表示已注册
 */
public class JudgeMobileDAO extends BaseModel {

    private int data;

    public int getData() {
        return data;
    }

}
