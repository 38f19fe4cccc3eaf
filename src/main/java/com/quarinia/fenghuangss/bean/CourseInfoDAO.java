/*
 * Pairs a course record with a double progress value; neither has a setter.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 我的课程中的一项：课程及学习进度
 */
public class CourseInfoDAO {

    private CourseInfoMyCourseDAO course;

    /**
     * 学习进度，0到1
     */
    private double speed;

    public CourseInfoMyCourseDAO getCourse() {
        return course;
    }

    public double getSpeed() {
        return speed;
    }
}
