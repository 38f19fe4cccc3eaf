/*
 * Holds a discussion post list; each post carries the author's avatar and nickname, its content,
 * its praise and comment counts, and an author level.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 讨论帖列表
 */
public class DiscussListDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String headImg;
        private String nickName;
        private String ctime;
        /**
         * Unlike in CourseThemeInfoDAO, the praise and comment counts here are ints, and they read
         * 0 when unassigned.
         */
        private int praise;
        private int comment;
        /** 1、2 为管理员 */
        private int level;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCtime() {
            return ctime;
        }

        public int getPraise() {
            return praise;
        }

        public int getComment() {
            return comment;
        }

        /**
         * Values 1 and 2 mark an administrator; any other value, including the default 0 when
         * unassigned, does not.
         */
        public int getLevel() {
            return level;
        }
    }

}
