/*
 * Holds a list of InformationInfoDAO entries beside what BaseModel carries, with plain accessors
 * and a toString that shows only the list.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 资讯列表
 */
public class InformationListDAO extends BaseModel {

    private List<InformationInfoDAO> data;

    public List<InformationInfoDAO> getData() {
        return data;
    }

    public void setData(List<InformationInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "InformationListDAO [data=" + data + "]";
    }

}
