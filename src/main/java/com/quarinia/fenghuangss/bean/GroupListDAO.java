/*
 * Holds a list of GroupInforDAO entries beside what BaseModel carries, with plain accessors and a
 * toString that shows only the list.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 群列表
 */
public class GroupListDAO extends BaseModel {

    private List<GroupInforDAO> data;

    public List<GroupInforDAO> getData() {
        return data;
    }

    public void setData(List<GroupInforDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GroupListDAO [data=" + data + "]";
    }

}
