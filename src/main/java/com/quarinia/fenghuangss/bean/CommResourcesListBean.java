/*
 * Response listing shared resources. Each entry holds descriptive strings, a file URL, a size, a
 * download count and a creation date, plus a local download flag. Only the file URL and the
 * download flag have setters; everything else stays as parsed.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 社区资源列表
 */
public class CommResourcesListBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个资源；attachmentType为"2"表示视频，fileSize为字节数
     */
    public static class DataBean {

        private int id;

        private String name;

        private String introduce;

        private String fileUrl;

        /**
         * Stored as an int, so sizes top out at Integer.MAX_VALUE bytes (about 2 GB), unlike the
         * long sizes in AttachmentDao and BaseResourceBean.
         */
        private int fileSize;

        /**
         * Kept as text, so the codes in the class comment are matched as strings such as "2", not
         * as numbers.
         */
        private String attachmentType;

        private String attachmentTypeStr;

        private String subjectStr;

        private String periodStr;

        private String gradeStr;

        private int downloads;

        /**
         * The creation date stays a string as sent; nothing here parses it.
         */
        private String createdDate;

        /**
         * 本地是否已下载，由界面按下载目录设置
         */
        private boolean dwon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        /**
         * Lets the file URL be replaced after parsing without touching the other fields.
         */
        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getAttachmentType() {
            return attachmentType;
        }

        public String getAttachmentTypeStr() {
            return attachmentTypeStr;
        }

        public String getSubjectStr() {
            return subjectStr;
        }

        public String getPeriodStr() {
            return periodStr;
        }

        public String getGradeStr() {
            return gradeStr;
        }

        public int getDownloads() {
            return downloads;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public boolean isDwon() {
            return dwon;
        }

        public void setDwon(boolean dwon) {
            this.dwon = dwon;
        }
    }
}
