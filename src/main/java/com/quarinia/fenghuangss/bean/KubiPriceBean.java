/*
 * Lists recharge tiers; each tier pairs an integer kubi amount with a double price.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 酷币充值价格档位
 */
public class KubiPriceBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int kubi;
        private double price;

        public int getKubi() {
            return kubi;
        }

        public double getPrice() {
            return price;
        }
    }

}
