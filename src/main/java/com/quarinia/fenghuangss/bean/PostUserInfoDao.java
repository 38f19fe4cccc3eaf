package com.quarinia.fenghuangss.bean;

/**
 * 课程讨论区中当前用户的身份：isAdmin 表示是否为讨论区管理员
 */
public class PostUserInfoDao extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String, not a boolean: compare its text, and expect null when absent.
         */
        private String isAdmin;

        public String getIsAdmin() {
            return isAdmin;
        }

    }
}
