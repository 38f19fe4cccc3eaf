/*
 * Holds a list of FriendInfoDAO entries, each a UserInfoDAO subtype, with plain accessors and a
 * toString that shows only the list.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 好友列表
 */
public class FriendListDAO extends BaseModel {

    private List<FriendInfoDAO> data;

    public List<FriendInfoDAO> getData() {
        return data;
    }

    public void setData(List<FriendInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FriendListDAO [data=" + data + "]";
    }

}
