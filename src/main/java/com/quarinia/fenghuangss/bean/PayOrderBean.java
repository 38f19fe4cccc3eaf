/*
 * Wraps one created order: an integer id, an order number string and an amount. The inner DataBean
 * is Serializable, so the order details can be serialized apart from the wrapper.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 下单接口（addOrder、addActivityOrder、addTaoCanOrder、createKuOrder）返回的订单：
 * 支付时用订单id，界面显示订单号和金额
 */
public class PayOrderBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Integer id of the order, a separate value from the orderno string that is shown to
         * users.
         */
        private int id;
        private String orderno;
        private double amount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
