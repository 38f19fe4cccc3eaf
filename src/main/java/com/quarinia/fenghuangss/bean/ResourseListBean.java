/*
 * Wraps a list of resource packages, each with an integer package id, a name and three counts.
 * Only id and name have setters; the counts are read-only once filled.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 我的资源包(套餐)列表：每项有套餐 id、名称及其中的知识条目数、课程数和图书数
 */
public class ResourseListBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int taocanId;
        private String name;
        /**
         * Counts are plain ints that default to 0 when no value was filled, so a zero can mean
         * either an empty package or missing data.
         */
        private int itemCount;
        private int courseCount;
        private int bookCount;

        public int getTaocanId() {
            return taocanId;
        }

        public void setTaocanId(int taocanId) {
            this.taocanId = taocanId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getItemCount() {
            return itemCount;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public int getBookCount() {
            return bookCount;
        }

    }
}
