/*
 * Holds a list of JishiDAO entries beside what BaseModel carries. The field is package-private, so
 * same-package code can bypass the accessors.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程列表
 */
public class Course2ListDAO extends BaseModel {

    List<JishiDAO> data;

    public List<JishiDAO> getData() {
        return data;
    }

    public void setData(List<JishiDAO> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "Course2ListDAO{" +
                "data=" + data +
                '}';
    }
}
