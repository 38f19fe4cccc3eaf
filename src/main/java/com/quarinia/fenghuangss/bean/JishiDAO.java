/*
 * Serializable record that pairs a course's courseware entry, a CourseDirectoryInfoDAO, with the
 * course id, push id and course image.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 同步学习中的课程课件记录
 */
public class JishiDAO implements Serializable {

    private CourseDirectoryInfoDAO courseWare;
    private int cId;
    private int pushId;
    private String courseImage;

    public CourseDirectoryInfoDAO getCourseWare() {
        return courseWare;
    }

    public int getcId() {
        return cId;
    }

    public int getPushId() {
        return pushId;
    }

    public String getCourseImage() {
        return courseImage;
    }

}
