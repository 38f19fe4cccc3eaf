/*
 * Holds the course-library category list; each entry carries only a codeName string, which stays
 * null when not assigned.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程库分类列表
 */
public class CourseLibraryTypeDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个分类
     */
    public static class DataBean {

        private String codeName;

        public String getCodeName() {
            return codeName;
        }
    }
}
