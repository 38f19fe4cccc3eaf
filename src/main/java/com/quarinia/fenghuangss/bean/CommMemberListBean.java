/*
 * Response listing members; each entry holds the user's profile object, a separate user id string,
 * a follow flag and three counters.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 社区成员列表
 */
public class CommMemberListBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个成员；isAttent为1表示已关注
     */
    public static class DataBean {

        private UserInfoDAO user;

        private String userId;

        private int isAttent;

        /**
         * The counters default to 0 when the response omits them.
         */
        private int postCount;

        private int achieveCount;

        private int fansCount;

        public UserInfoDAO getUser() {
            return user;
        }

        public String getUserId() {
            return userId;
        }

        public int getIsAttent() {
            return isAttent;
        }

        /**
         * The follow flag is the only field with a setter, so a follow change can be shown in the
         * list in place.
         */
        public void setIsAttent(int isAttent) {
            this.isAttent = isAttent;
        }

        public int getPostCount() {
            return postCount;
        }

        public int getAchieveCount() {
            return achieveCount;
        }

        public int getFansCount() {
            return fansCount;
        }
    }
}
