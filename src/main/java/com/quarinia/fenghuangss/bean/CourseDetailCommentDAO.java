/*
 * Response listing comments on a course detail page, each with the commenter's name, avatar URL,
 * text and time, all strings and read-only.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程详情评论列表
 */
public class CourseDetailCommentDAO extends BaseModel {

    private List<CourseDetailCommentBean> data;

    public List<CourseDetailCommentBean> getData() {
        return data;
    }

    /**
     * 一条评论
     */
    public static class CourseDetailCommentBean {

        private String name;

        private String userImage;

        private String content;

        /**
         * The time is kept as the server's string; nothing here parses it or sorts by it.
         */
        private String ctime;

        public String getName() {
            return name;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
