/*
 * Holds the system category groups; each group adds nothing to CourseCategaryTypeInfo and only
 * serves as the list element type.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 系统分类(学段、年级、学科、版本等)
 */
public class CourseSysTypeDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一大类：code区分类别，courseTypes为其下的分类
     */
    public static class DataBean extends CourseCategaryTypeInfo {
    }
}
