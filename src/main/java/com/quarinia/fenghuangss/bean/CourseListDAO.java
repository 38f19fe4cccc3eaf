/*
 * Holds a package-private list of CourseInfoDAO entries, so same-package code may read or assign
 * data directly without the accessors.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程列表
 */
public class CourseListDAO extends BaseModel {

    List<CourseInfoDAO> data;

    public List<CourseInfoDAO> getData() {
        return data;
    }

    public void setData(List<CourseInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseListDAO [data=" + data + "]";
    }

}
