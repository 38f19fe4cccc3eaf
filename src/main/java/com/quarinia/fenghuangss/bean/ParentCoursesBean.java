/*
 * One course on the parent home page: integer id, name, image and creation time, reachable only
 * through getters, so callers cannot change it.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 家长首页课程
 */
public class ParentCoursesBean {

    private int cId;
    private String cName;
    private String image;
    private String ctime;

    public int getCId() {
        return cId;
    }

    public String getCName() {
        return cName;
    }

    public String getImage() {
        return image;
    }

    public String getCtime() {
        return ctime;
    }

}
