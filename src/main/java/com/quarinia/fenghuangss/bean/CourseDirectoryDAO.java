/*
 * Holds a list of CourseDirectoryInfoDAO entries. getData returns the stored reference itself, so
 * changes made through it are seen by this object.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程目录列表
 */
public class CourseDirectoryDAO extends BaseModel {

    private List<CourseDirectoryInfoDAO> data;

    public List<CourseDirectoryInfoDAO> getData() {
        return data;
    }

    public void setData(List<CourseDirectoryInfoDAO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseDirectoryDAO [data=" + data + "]";
    }

}
