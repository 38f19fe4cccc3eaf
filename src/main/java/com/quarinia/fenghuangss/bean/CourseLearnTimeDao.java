/*
 * Wraps one learn-time value under data; getData returns null, and getLearnTime returns 0.0, when
 * nothing was assigned.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 课程学习时长
 */
public class CourseLearnTimeDao extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 已学习时长
     */
    public static class DataBean {

        private double learnTime;

        public double getLearnTime() {
            return learnTime;
        }
    }
}
