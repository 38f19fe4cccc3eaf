/*
 * Serializable bookmark record: an id, the owning chapter id, the saved text, a page and a
 * creation time, all read-only after parsing.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 课程书签
 */
public class CourseBookMarksBean implements Serializable {

    private int id;

    private int ccId;

    private String content;

    /**
     * The page is a string, so any page arithmetic needs parsing first.
     */
    private String page;

    private String ctime;

    public int getId() {
        return id;
    }

    public int getCcId() {
        return ccId;
    }

    public String getContent() {
        return content;
    }

    public String getPage() {
        return page;
    }

    public String getCtime() {
        return ctime;
    }
}
