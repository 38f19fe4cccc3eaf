/*
 * Response shape with a status, a message and an optional nested object whose two ints hold
 * whichever result an endpoint sends. Unlike BaseModel, it is neither Serializable nor its
 * subclass.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 社区接口返回的基础数据：状态码和提示信息
 */
public class BaseData {

    private int status;

    private String msg;

    /**
     * 部分接口附带的结果，如培训状态、酷币余额
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both fields default to 0 when absent, so a missing status reads as the ended state listed
     * below.
     */
    public static class DataBean {

        /**
         * 培训状态：0 已结束，1 未购买课程，2 未加入培训班，4 可学习
         */
        private int status;

        /**
         * 酷币余额
         */
        private int account;

        public int getStatus() {
            return status;
        }

        public int getAccount() {
            return account;
        }
    }

}
