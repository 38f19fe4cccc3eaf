/*
 * Response listing course attachments, each with a title, URL and size, all as strings.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程附件列表
 */
public class CourseFileDAO extends BaseModel {

    private List<CourseFileBean> data;

    public List<CourseFileBean> getData() {
        return data;
    }

    /**
     * 一个附件；capacity为字节数
     */
    public static class CourseFileBean {

        private String title;

        private String url;

        /**
         * A string here, unlike the long in AttachmentDao, so it must be parsed before formatting;
         * for example, "2048" is 2 KB.
         */
        private String capacity;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getCapacity() {
            return capacity;
        }
    }
}
