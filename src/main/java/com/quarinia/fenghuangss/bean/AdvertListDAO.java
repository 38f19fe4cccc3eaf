/*
 * Holds a list of AdvertInfoDAO entries beside what BaseModel carries; toString prints only that
 * list, and a null list prints as null.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 广告列表
 */
public class AdvertListDAO extends BaseModel {

    private List<AdvertInfoDAO> data;

    public List<AdvertInfoDAO> getData() {
        return data;
    }

    public void setData(List<AdvertInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AdvertListDAO [data=" + data + "]";
    }

}
