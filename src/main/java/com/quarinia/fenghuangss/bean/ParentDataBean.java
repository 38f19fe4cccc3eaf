/*
 * One course category on the parent home page, with its code, display name and image, and the
 * ParentCoursesBean courses under it; courses is null if never filled.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 家长首页课程分类及其课程
 */
public class ParentDataBean {

    private String code;
    private String codeName;
    private String imgUrl;
    private List<ParentCoursesBean> courses;

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<ParentCoursesBean> getCourses() {
        return courses;
    }

}
