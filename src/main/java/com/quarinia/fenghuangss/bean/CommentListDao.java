/*
 * Response listing comments, each with the commenter's name and photo URL, a time string, text and
 * a praise count.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程评论列表
 */
public class CommentListDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条评论
     */
    public static class DataBean {

        private String userName;

        private String userPhoto;

        /**
         * Read through getCTime, which comes last among the getters; the time stays a string as
         * sent.
         */
        private String cTime;

        private String content;

        private int praiseCount;

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getContent() {
            return content;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public String getCTime() {
            return cTime;
        }
    }
}
