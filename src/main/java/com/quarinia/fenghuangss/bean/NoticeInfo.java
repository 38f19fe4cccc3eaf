/*
 * One announcement or banner entry with an integer id, a title and an image string, exposed
 * read-only.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 首页公告/广告条目
 */
public class NoticeInfo {

    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

}
