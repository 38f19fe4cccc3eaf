/*
 * Wraps plan rows on BaseModel. In each row only id and price have setters; pname, months and
 * oldPrice are read-only once filled.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * VIP 套餐列表：每项有套餐 id、名称、月数、现价和原价
 */
public class VIPTaoCanBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String pname;
        private int months;
        /**
         * Held as a double, so a value like 0.1 is not exact. Display code should round to two
         * places, and sums over several plans can drift.
         */
        private double price;
        private double oldPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPname() {
            return pname;
        }

        public int getMonths() {
            return months;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getOldPrice() {
            return oldPrice;
        }

    }
}
