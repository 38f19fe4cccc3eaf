/*
 * Holds a list of course-library entries, each with a name, an image, a price and a buy count,
 * read through getters only.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程库课程列表
 */
public class CourseLibraryListDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一门课程
     */
    public static class DataBean {

        private String cName;

        private String image;

        /**
         * An unassigned price or buyCount reads 0.0 or 0 rather than null, so a missing value
         * cannot be told apart from a real zero.
         */
        private double price;

        private int buyCount;

        public String getImage() {
            return image;
        }

        public double getPrice() {
            return price;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public String getCName() {
            return cName;
        }
    }
}
