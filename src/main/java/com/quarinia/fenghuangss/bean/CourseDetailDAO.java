/*
 * Response whose data is a list of CourseDetailBean; an empty or null list has no first entry to
 * read.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程详情，data中第一项为该课程
 */
public class CourseDetailDAO extends BaseModel {

    private List<CourseDetailBean> data;

    public List<CourseDetailBean> getData() {
        return data;
    }
}
