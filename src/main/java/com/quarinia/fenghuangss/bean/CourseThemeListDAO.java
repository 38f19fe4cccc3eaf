/*
 * Holds a list of CourseThemeInfoDAO entries; toString prints data through the list's own
 * toString, so a null list shows as data=null.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程主题列表
 */
public class CourseThemeListDAO extends BaseModel {

    private List<CourseThemeInfoDAO> data;

    public List<CourseThemeInfoDAO> getData() {
        return data;
    }

    public void setData(List<CourseThemeInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseThemeListDAO [data=" + data + "]";
    }

}
