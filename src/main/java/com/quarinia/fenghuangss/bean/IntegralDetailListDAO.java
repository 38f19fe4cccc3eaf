/*
 * Holds a list of IntegralDetailInfoDAO entries beside what BaseModel carries; toString prints
 * only the list, as IntegralDetailListDAO [data=...].
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 积分详单列表
 */
public class IntegralDetailListDAO extends BaseModel {

    private List<IntegralDetailInfoDAO> data;

    public List<IntegralDetailInfoDAO> getData() {
        return data;
    }

    public void setData(List<IntegralDetailInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IntegralDetailListDAO [data=" + data + "]";
    }

}
