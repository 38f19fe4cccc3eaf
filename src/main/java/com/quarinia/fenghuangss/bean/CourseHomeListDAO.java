/*
 * Holds a private list of CourseInfoMyCourseDAO entries, the same element type as Course3ListDAO
 * and Course4ListDAO, but reachable only through its accessors.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程主页列表
 */
public class CourseHomeListDAO extends BaseModel {

    private List<CourseInfoMyCourseDAO> data;

    public List<CourseInfoMyCourseDAO> getData() {
        return data;
    }

    public void setData(List<CourseInfoMyCourseDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseHomeListDAO [data=" + data + "]";
    }

}
