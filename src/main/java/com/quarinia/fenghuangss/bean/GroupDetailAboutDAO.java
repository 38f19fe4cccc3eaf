/*
 * Wraps a single GroupDetailDAO rather than a list; getData returns null until setData is called.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 组详情详细
 */
public class GroupDetailAboutDAO extends BaseModel {

    private GroupDetailDAO data;

    public GroupDetailDAO getData() {
        return data;
    }

    public void setData(GroupDetailDAO data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GroupDetailAboutDAO [data=" + data + "]";
    }

}
