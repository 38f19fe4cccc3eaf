/*
 * Holds a list of LishiDAO entries, not CourseDirectoryInfoDAO, so it cannot stand in for
 * CourseDirectoryDAO.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程目录列表
 */
public class CourseDirectoryDAO2 extends BaseModel {

    private List<LishiDAO> data;

    public List<LishiDAO> getData() {
        return data;
    }

    public void setData(List<LishiDAO> data) {
        this.data = data;
    }
}
