/*
 * Holds the comments under a post; each comment gives its id, title, author name, text, praise
 * count and creation time through read-only getters.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 帖子评论列表
 */
public class CoursePostCommentDAO extends BaseModel {

    private List<CoursePostCommentBean> data;

    public List<CoursePostCommentBean> getData() {
        return data;
    }

    /**
     * 一条评论；praise为点赞数
     */
    public static class CoursePostCommentBean {

        private int id;

        private String title;

        private String name;

        private String comment;

        /**
         * The praise count is kept as a String, so any arithmetic on it needs parsing first, and a
         * null or non-numeric value must be handled.
         */
        private String praise;

        private String ctime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public String getPraise() {
            return praise;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
