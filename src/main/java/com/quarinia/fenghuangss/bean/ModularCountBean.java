/*
 * Reports how many resources a module holds, split into attachment, video, item and text counts.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 专题模块收录的资源数量
 */
public class ModularCountBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each count is an int that defaults to 0, so a missing field reads as none; nothing here adds
     * the counts together.
     */
    public static class DataBean {
        private int attachCount;
        private int videoCount;
        private int itemCount;
        private int textCount;

        public int getAttachCount() {
            return attachCount;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public int getItemCount() {
            return itemCount;
        }

        public int getTextCount() {
            return textCount;
        }
    }

}
