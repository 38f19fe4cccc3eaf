/*
 * Holds the courses the user has ordered, each with an id, name, image, time, score and order
 * type.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 我订购的课程
 */
public class MyOrderCourseDao extends BaseModel {

    private List<MyOrderCourseBean> data;

    public List<MyOrderCourseBean> getData() {
        return data;
    }

    /**
     * Shows the list's contents, but each MyOrderCourseBean prints only as a class name and hash,
     * because it has no toString of its own.
     */
    @Override
    public String toString() {
        return "MyOrderCourseDao [data=" + data + "]";
    }

    public static class MyOrderCourseBean {
        private int cId;
        private String cName;
        private String image;
        private String ctime;
        /**
         * The score is kept as a String, so any numeric use needs parsing and a null check.
         */
        private String score;
        private int orderType;

        public int getCId() {
            return cId;
        }

        public String getCName() {
            return cName;
        }

        public String getImage() {
            return image;
        }

        public String getCtime() {
            return ctime;
        }

        public String getScore() {
            return score;
        }

        public int getOrderType() {
            return orderType;
        }
    }

}
