/*
 * Holds the user's orders; each order is Serializable and carries buyer details, prices, invoice
 * and delivery data, a status code and a list of line items. Of the status codes, only 1 is
 * documented, marking an order that awaits payment and can still be paid or cancelled. DataBean
 * overrides toString to print every field, including the nested list of line items.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class MyordersDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        /**
         * The order number is text and separate from the numeric id, so any leading zeros are
         * kept.
         */
        private String orderno;
        private String orderName;
        private int orderType;
        /** 1 待支付（可付款或取消） */
        private int orderstatus;
        /**
         * Display text for the status, stored alongside the code; nothing here keeps it consistent
         * with orderstatus.
         */
        private String orderstatusname;
        private String username;
        private String mobile;
        private double actPrice;
        private int actpeoplenum;
        /**
         * amount is stored apart from actPrice and actpeoplenum, and no getter combines them.
         */
        private double amount;
        /**
         * The invoice type and send type are int codes; both read 0 when unassigned, so 0 may mean
         * an absent value.
         */
        private int invoicetype;
        private int invoicesendtype;
        private String invoicetitle;
        /**
         * The courier name and tracking number stay null until they are assigned.
         */
        private String expressname;
        private String expressno;
        private String ctime;
        /**
         * The line items; this list is null when unassigned, and toString then prints null for it.
         */
        private List<OrderdetailsBean> orderdetails;

        public int getId() {
            return id;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getOrderName() {
            return orderName;
        }

        public int getOrderType() {
            return orderType;
        }

        /**
         * Returns the raw status code; only 1 is documented, and the default 0 appears when the
         * field is unassigned.
         */
        public int getOrderstatus() {
            return orderstatus;
        }

        public String getOrderstatusname() {
            return orderstatusname;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public double getActPrice() {
            return actPrice;
        }

        public int getActpeoplenum() {
            return actpeoplenum;
        }

        public double getAmount() {
            return amount;
        }

        public int getInvoicetype() {
            return invoicetype;
        }

        public int getInvoicesendtype() {
            return invoicesendtype;
        }

        public String getInvoicetitle() {
            return invoicetitle;
        }

        public String getExpressname() {
            return expressname;
        }

        public String getExpressno() {
            return expressno;
        }

        public String getCtime() {
            return ctime;
        }

        public List<OrderdetailsBean> getOrderdetails() {
            return orderdetails;
        }

        /**
         * Builds one line that holds every field; orderdetails prints through the list's toString,
         * and since its items do not override toString, each one shows as a class name and hash.
         */
        @Override
        public String toString() {
            return "DataBean [id=" + id + ", orderno=" + orderno + ", orderName=" + orderName
                    + ", orderType=" + orderType + ", orderstatus=" + orderstatus
                    + ", orderstatusname=" + orderstatusname + ", username=" + username
                    + ", mobile=" + mobile + ", actPrice=" + actPrice + ", actpeoplenum=" + actpeoplenum
                    + ", amount=" + amount + ", invoicetype=" + invoicetype
                    + ", invoicesendtype=" + invoicesendtype + ", invoicetitle=" + invoicetitle
                    + ", expressname=" + expressname + ", expressno=" + expressno + ", ctime=" + ctime
                    + ", orderdetails=" + orderdetails + "]";
        }

        /**
         * One line item with a name, description, price and pcount; no getter multiplies price by
         * pcount, so any line total is worked out outside this class.
         */
        public static class OrderdetailsBean implements Serializable {
            private String pname;
            private String pdesc;
            private double price;
            private int pcount;

            public String getPname() {
                return pname;
            }

            public String getPdesc() {
                return pdesc;
            }

            public double getPrice() {
                return price;
            }

            public int getPcount() {
                return pcount;
            }
        }
    }

}
