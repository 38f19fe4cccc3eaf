/*
 * Holds a group's details as a Serializable object, including the creator as a UserInfoDAO, the
 * member count and the join rule; validate is the only field with a setter.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 群详情
 */
public class GroupDetailDAO implements Serializable {

    private String id;
    private String name;
    private String head;
    private String notes;
    private String createTime;
    private UserInfoDAO createUser;
    private int groupCount;
    /** 0 需验证，1 直接加入，2 拒绝加入 */
    private String validate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getNotes() {
        return notes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserInfoDAO getCreateUser() {
        return createUser;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public String getValidate() {
        return validate;
    }

    /**
     * Replaces the join rule in place; the value is a string code, so pass "0", "1" or "2" as text
     * to keep the documented meanings.
     */
    public void setValidate(String validate) {
        this.validate = validate;
    }

}
