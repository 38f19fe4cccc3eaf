/*
 * Response holding a list of CourseCategaryTypeInfo entries beside the base status and message.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 学期列表
 */
public class BaseTermBean extends BaseModel {

    private List<CourseCategaryTypeInfo> data;

    public List<CourseCategaryTypeInfo> getData() {
        return data;
    }
}
