/*
 * The constructor sets both fields and no getters or setters are declared, so the values cannot be
 * changed or read back through shown code.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 验证码登录成功事件：带上所用的手机号和验证码；收到后登录页关闭
 */
public class VerifySuccessBean {
    private String phoneNum;
    private String code;

    public VerifySuccessBean(String phoneNum, String code) {
        this.phoneNum = phoneNum;
        this.code = code;
    }
}
