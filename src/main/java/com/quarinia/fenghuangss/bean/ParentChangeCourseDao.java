/*
 * Wraps a replacement batch of ParentCoursesBean courses; getData returns null until the batch is
 * set.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 家长首页“换一批”课程
 */
public class ParentChangeCourseDao extends BaseModel {

    private List<ParentCoursesBean> data;

    public List<ParentCoursesBean> getData() {
        return data;
    }

}
