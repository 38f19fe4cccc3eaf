/*
 * Holds a total count and a list of CourseBookMarksBean entries. total is set independently of the
 * list, so it need not equal data.size(); for example, total may be 40 while the list holds 10.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * Course自动书签列表
 */
public class CourseBookMarksDAO extends BaseModel {

    private int total;

    private List<CourseBookMarksBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CourseBookMarksBean> getData() {
        return data;
    }

    public void setData(List<CourseBookMarksBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseBookMarksDAO{" +
                "total=" + total +
                ", data=" + data +
                '}';
    }
}
