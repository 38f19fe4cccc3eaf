/*
 * Response listing resources, each with an id, title, a page URL, a file URL and a size, plus a
 * mutable local download flag.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 资源(课件)列表
 */
public class BaseResourceBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个资源；fileSize为字节数
     */
    public static class DataBean {

        private int id;

        private String title;

        private String url;

        /**
         * Has a setter, so the file URL can be rewritten after parsing, while url stays as
         * received.
         */
        private String fileUrl;

        /**
         * Byte count as a long; a 3 MB file reads 3145728.
         */
        private long fileSize;

        /**
         * 本地是否已下载，由界面按下载目录设置
         */
        private boolean dwon;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public long getFileSize() {
            return fileSize;
        }

        public boolean isDwon() {
            return dwon;
        }

        public void setDwon(boolean dwon) {
            this.dwon = dwon;
        }
    }
}
