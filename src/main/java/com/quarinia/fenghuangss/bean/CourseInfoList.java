/*
 * Holds a list of CourseInfoDAO entries. Its toString pads the brackets with spaces, unlike
 * CourseListDAO, which wraps the same element type.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程列表
 */
public class CourseInfoList extends BaseModel {

    private List<CourseInfoDAO> data;

    public List<CourseInfoDAO> getData() {
        return data;
    }

    public void setData(List<CourseInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseInfoList [ data = " + data + " ]";
    }

}
