/*
 * Response listing topics. Each holds an id, title, content, a list of image URLs, the poster's
 * profile, praise and reply counts and a creation time string. Only getters exist, so no field
 * changes after parsing.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 社区话题列表
 */
public class CommTopicChildListBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个话题
     */
    public static class DataBean {

        private int id;

        private String title;

        private String content;

        /**
         * The class sets no default, so this is null when the response leaves it out.
         */
        private List<String> imgUrls;

        private UserInfoDAO user;

        private int praiseCount;

        private int replyCount;

        private String ctime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public UserInfoDAO getUser() {
            return user;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
