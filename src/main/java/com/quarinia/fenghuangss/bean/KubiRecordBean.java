/*
 * Holds kubi transaction records, each with a type, description, price, status and time.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 酷币交易记录
 */
public class KubiRecordBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 1 充值，其它为消费 */
        private int type;
        private String des;
        private double price;
        /** 2 成功 */
        private int status;
        private String ctime;

        public int getType() {
            return type;
        }

        public String getDes() {
            return des;
        }

        public double getPrice() {
            return price;
        }

        /**
         * Only 2 marks success; any other status, including the default 0 when unassigned, is not
         * a success.
         */
        public int getStatus() {
            return status;
        }

        public String getCtime() {
            return ctime;
        }
    }

}
