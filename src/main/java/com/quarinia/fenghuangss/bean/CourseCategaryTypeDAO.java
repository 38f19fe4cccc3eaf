/*
 * Holds a list of CourseCategaryTypeInfo entries beside what BaseModel carries; toString prints
 * just the list, as CourseCategaryTypeDAO [data=...].
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程分类列表
 */
public class CourseCategaryTypeDAO extends BaseModel {

    private List<CourseCategaryTypeInfo> data;

    public List<CourseCategaryTypeInfo> getData() {
        return data;
    }

    public void setData(List<CourseCategaryTypeInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseCategaryTypeDAO [data=" + data + "]";
    }

}
