/*
 * Models a comment thread two levels deep. The outer list holds top-level comments (DataBean), and
 * each comment holds its replies as SubReplysBean items in subReplys. SubReplysBean has no list of
 * its own, so there is no third level. Both levels carry the same pair of praise fields, a count
 * and an int flag, and both fields have setters on each level, so code can change them on the held
 * objects. childAllShow exists only on the top level.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 话题的评论列表：每条评论有评论人、内容、时间、点赞数(isPraise 为 0 表示当前用户未点赞)
 * 和它的回复(subReplys)；childAllShow 记录列表中是否已展开全部回复
 */
public class TopicCommentListBean extends BaseModel {

    /**
     * Null until set, because no empty default is created.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One top-level comment. user is the full author record, while its replies name their target
     * only as a string.
     */
    public static class DataBean {
        private int id;
        private UserInfoDAO user;
        private String content;
        private String ctime;
        private int praiseCount;
        /**
         * An int flag stored apart from praiseCount, and nothing here links the two. Code that
         * toggles the flag must adjust the count itself, for example flag 0 to 1 together with
         * count 4 to 5.
         */
        private int isPraise;
        /**
         * Getter only, and null unless filled, so check it before reading its size.
         */
        private List<SubReplysBean> subReplys;
        /**
         * False on every new object, so each comment starts in the collapsed state until
         * setChildAllShow(true) is called.
         */
        private boolean childAllShow;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public UserInfoDAO getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public List<SubReplysBean> getSubReplys() {
            return subReplys;
        }

        public boolean isChildAllShow() {
            return childAllShow;
        }

        public void setChildAllShow(boolean childAllShow) {
            this.childAllShow = childAllShow;
        }

        /**
         * 一条回复：回复人、被回复人的名字(parentReplyUser)、内容、时间和点赞
         */
        public static class SubReplysBean {
            private int id;
            private UserInfoDAO user;
            /**
             * A display string, not a UserInfoDAO like user, so the replied-to person's id is not
             * available at this level.
             */
            private String parentReplyUser;
            private String content;
            private String ctime;
            private int praiseCount;
            private int isPraise;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public UserInfoDAO getUser() {
                return user;
            }

            public String getParentReplyUser() {
                return parentReplyUser;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public int getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(int isPraise) {
                this.isPraise = isPraise;
            }
        }
    }
}
