/*
 * Response wrapping one courseware page: the content text, a total page count as a string, and an
 * attachment list.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课件内容
 */
public class CourseInfoBookDAO extends BaseModel {

    private CourseInfoBookInfoDAO data;

    public CourseInfoBookInfoDAO getData() {
        return data;
    }

    /**
     * 课件内容(content)、总页数(total)及其附件
     */
    public static class CourseInfoBookInfoDAO {

        private String content;

        /**
         * A string such as "12"; parse it before comparing it with a page number.
         */
        private String total;

        /**
         * Items are FileData, which adds nothing to AttachmentDao.DataBean, so each attachment has
         * the same fields and fits wherever that type is expected.
         */
        private List<FileData> attachments;

        public String getContent() {
            return content;
        }

        public String getTotal() {
            return total;
        }

        public List<FileData> getAttachments() {
            return attachments;
        }

        /**
         * 课件的一个附件
         */
        public static class FileData extends AttachmentDao.DataBean {
        }
    }
}
