/*
 * Holds a course's section list; each section can nest more sections of the same type through
 * chapters, which forms a tree of any depth.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程的章节(第二级)列表
 */
public class CourseSencedNewDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个章节；live为"1"表示直播章节，liveStatus为"0"未开始、"1"正在直播、"2"已结束、其它为回放；tryRead为"0"表示不可试读
     */
    public static class DataBean {

        private int id;

        private String name;

        /**
         * 其下的子章节
         */
        private List<DataBean> chapters;

        private String tryRead;

        /**
         * isPush is an int, unlike the string flags around it, and reads 0 when unassigned.
         */
        private int isPush;

        /**
         * 学习进度
         */
        private String progress;

        private String live;

        /**
         * The status codes are strings, so compare them by text with equals, as in "1", not with
         * ==; any value other than 0 to 2 counts as a replay.
         */
        private String liveStatus;

        private String liveTime;

        /**
         * 录像开始时间
         */
        private String recordStartTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getChapters() {
            return chapters;
        }

        public String getTryRead() {
            return tryRead;
        }

        public int getIsPush() {
            return isPush;
        }

        public String getProgress() {
            return progress;
        }

        public String getLive() {
            return live;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public String getRecordStartTime() {
            return recordStartTime;
        }
    }
}
