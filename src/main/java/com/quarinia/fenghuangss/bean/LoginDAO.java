/*
 * Login result that holds the user's uid and guid as strings.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 登录返回的用户标识
 */
public class LoginDAO {

    private String uid;
    private String guid;

    public String getUid() {
        return uid;
    }

    public String getGuid() {
        return guid;
    }

}
