/*
 * Response listing per-chapter attachment counts, each entry pairing a chapter name with its
 * count.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 按章节统计的课件附件列表
 */
public class AttachCourseWareList extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个章节：名称和附件数
     */
    public static class DataBean {

        private String ccName;

        /**
         * An int that defaults to 0 when never set.
         */
        private int attachmentCount;

        public String getCcName() {
            return ccName;
        }

        public int getAttachmentCount() {
            return attachmentCount;
        }
    }
}
