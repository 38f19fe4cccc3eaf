/*
 * Response wrapping one topic's detail: content, the poster's profile, a praise flag, and praise
 * and reply counts.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 社区话题详情
 */
public class CommTopicDetailsBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 话题内容、发帖人、点赞和回复数；isPraise不为0表示已点赞
     */
    public static class DataBean {

        private String content;

        private UserInfoDAO user;

        /**
         * An absent field reads 0, which is the not-praised state.
         */
        private int isPraise;

        private int praiseCount;

        private int replyCount;

        public String getContent() {
            return content;
        }

        public UserInfoDAO getUser() {
            return user;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public int getReplyCount() {
            return replyCount;
        }
    }
}
