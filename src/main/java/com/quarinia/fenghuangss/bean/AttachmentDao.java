/*
 * Response listing attachments; each entry carries an id, title, URL, content type and byte size.
 * Entries are Serializable, so one can travel on its own.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 章节下的附件列表
 */
public class AttachmentDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个附件；capacity为字节数
     */
    public static class DataBean implements Serializable {

        private int id;

        private String title;

        private String url;

        private String contentType;

        /**
         * A long, so sizes beyond the int range of about 2 GB still fit.
         */
        private long capacity;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The only setter, letting callers replace the URL after parsing; the other fields stay as
         * received.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public String getContentType() {
            return contentType;
        }

        public long getCapacity() {
            return capacity;
        }
    }
}
