/*
 * Response wrapping one object with two remaining-use counters, one for courses and one for books.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 免费观看权限：剩余的课程、书籍次数
 */
public class CommFreePowerBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * -1表示不限次数
     */
    public static class DataBean {

        /**
         * Absent fields read 0, so only an explicit -1 means unlimited.
         */
        private int courseCount;

        private int bookCount;

        public int getCourseCount() {
            return courseCount;
        }

        public int getBookCount() {
            return bookCount;
        }
    }
}
