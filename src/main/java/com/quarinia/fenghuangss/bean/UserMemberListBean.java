/*
 * Holds a list of UserInfoDAO entries without extending BaseModel or defining toString.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class UserMemberListBean  {

    private List<UserInfoDAO> data;

    public List<UserInfoDAO> getData() {
        return data;
    }

    public void setData(List<UserInfoDAO> data) {
        this.data = data;
    }

}
