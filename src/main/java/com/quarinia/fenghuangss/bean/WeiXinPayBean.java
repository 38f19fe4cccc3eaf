/*
 * Wraps a single DataBean rather than a list. DataBean is Serializable and exposes only getters,
 * so its seven values cannot be changed through this class once filled. timestamp is kept as a
 * string, as received.
 */
package com.quarinia.fenghuangss.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付接口（WeiXinPay、TaoCanWeiXinPay、KuWeChatPay）返回的调起支付参数，原样填入PayReq
 */
public class WeiXinPayBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword and cannot be a field name, so Gson maps the JSON key
         * "package" onto packageValue. Without this annotation, packageValue would stay null.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
