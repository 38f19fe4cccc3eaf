/*
 * Event sent on login or logout; isaBoolean returns the flag exactly as it was passed to the
 * constructor.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 登录/退出登录通知
 */
public class LoginOrOutEvent {

    private boolean aBoolean;

    public LoginOrOutEvent(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }

}
