/*
 * Holds a keyword list response as a list of beans, each carrying one content string. toString
 * includes the list's own string form.
 */
package com.quarinia.fenghuangss.home.course;

import com.quarinia.fenghuangss.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 课程关键字列表
 *
 */
public class CourseKeyWordListDAO extends BaseModel {

    private List<CourseKeyWordBean> data;

    public List<CourseKeyWordListDAO.CourseKeyWordBean> getData() {
        return data;
    }

    public void setData(List<CourseKeyWordListDAO.CourseKeyWordBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseKeyWordListDAO [data=" + data + "]";
    }

    /**
     * A single keyword holding only its content text. It is Serializable, so it can be written
     * with Java serialization.
     */
    public static class CourseKeyWordBean implements Serializable {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
