/*
 * Holds a list of GuidePageDAO entries. setData stores the given list as is, so later changes by
 * the caller show through getData.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class GuidePageListDAO extends BaseModel {

    private List<GuidePageDAO> data;

    public List<GuidePageDAO> getData() {
        return data;
    }

    public void setData(List<GuidePageDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GuidePageListDAO [data=" + data + "]";
    }

}
