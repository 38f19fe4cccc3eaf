/*
 * Response carrying a list of notices, each with a title, content and creation time. Each notice
 * is Serializable, so one can be passed on its own.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程讨论区的全部公告
 */
public class AllNoticesDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条公告
     */
    public static class DataBean implements Serializable {

        /**
         * All three fields are strings as sent; ctime is not parsed here.
         */
        private String title;

        private String content;

        private String ctime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
