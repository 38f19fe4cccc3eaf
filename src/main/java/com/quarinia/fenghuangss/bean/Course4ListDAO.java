/*
 * Same shape as Course3ListDAO, but a separate unrelated type, so neither can be assigned to the
 * other.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class Course4ListDAO extends BaseModel {

    List<CourseInfoMyCourseDAO> data;

    public List<CourseInfoMyCourseDAO> getData() {
        return data;
    }

    public void setData(List<CourseInfoMyCourseDAO> data) {
        this.data = data;
    }

}
