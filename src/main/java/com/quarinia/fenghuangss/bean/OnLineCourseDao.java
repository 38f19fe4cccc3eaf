/*
 * Wraps a list of online courses, each with a name and an image string; getData returns the stored
 * list itself, or null if it was never filled.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 在线课程列表
 */
public class OnLineCourseDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cName;
        private String image;

        public String getCName() {
            return cName;
        }

        public String getImage() {
            return image;
        }
    }

}
