/*
 * Holds a course's homework list; each item is Serializable, so it can go through Java
 * serialization, and getIsWrite tells undone (0) from done (1).
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程作业列表
 */
public class CourseTaskDAO extends BaseModel {

    private List<CoruseTaskBean> data;

    public List<CoruseTaskBean> getData() {
        return data;
    }

    /**
     * 一项作业；isWrite为0表示未做，1表示已做
     */
    public static class CoruseTaskBean implements Serializable {

        private String workId;

        private String title;

        /**
         * An unassigned isWrite reads 0, which is the same value as not done.
         */
        private int isWrite;

        private String ctime;

        public String getWorkId() {
            return workId;
        }

        public String getTitle() {
            return title;
        }

        public int getIsWrite() {
            return isWrite;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
