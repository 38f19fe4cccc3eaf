/*
 * Holds a list of FansInfoDAO entries beside what BaseModel carries, with plain accessors and a
 * toString that shows only the list.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansListDAO extends BaseModel {

    private List<FansInfoDAO> data;

    public List<FansInfoDAO> getData() {
        return data;
    }

    public void setData(List<FansInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FansListDAO [data=" + data + "]";
    }

}
