/*
 * Holds a list of e-books, each with a cover, author, publisher, list and discounted prices, a buy
 * count and a subscription id whose zero value means not collected.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 电子书列表
 */
public class HomeEBookListDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String bookName;
        private String author;
        private String coverPhoto;
        /**
         * The publisher is a nested CourseCategaryTypeInfo object rather than a plain string, so
         * it can be null and needs a check before use.
         */
        private CourseCategaryTypeInfo publishHouse;
        private double price;
        private double discountPrice;
        private int buyCount;
        /** 0 未收藏 */
        private int subscribeId;

        public int getId() {
            return id;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthor() {
            return author;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public CourseCategaryTypeInfo getPublishHouse() {
            return publishHouse;
        }

        public double getPrice() {
            return price;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public int getSubscribeId() {
            return subscribeId;
        }

        /**
         * Changes the collect state in place: 0 marks the book as not collected, and any other
         * value marks it as collected.
         */
        public void setSubscribeId(int subscribeId) {
            this.subscribeId = subscribeId;
        }
    }

}
