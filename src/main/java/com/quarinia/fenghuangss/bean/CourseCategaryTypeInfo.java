/*
 * General category node used for filters and trees. Each node has an id, code, display name and
 * optional children, plus fields for a type tag, parent stage, image, term name, filter parameter
 * key and an expanded flag. Four constructors fill different subsets, and the remaining fields
 * keep Java defaults (null, 0, false).
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 分类信息(学段、年级、学科、版本、资源分类、出版社等)
 * code为分类编码，codeName为显示名称；courseTypes为其下的子分类
 */
public class CourseCategaryTypeInfo {

    private int id;

    private String code;

    private String codeName;

    /**
     * GRADE、VERSION、SUBJECT、ROLE等，本地构造的“不限”项使用
     */
    private String type;

    /**
     * 所属学段
     */
    private int pid;

    private String imgUrl;

    /**
     * 学期名称
     */
    private String termName;

    /**
     * 筛选参数名，如grade、subject、version、term
     */
    private String paramKey;

    /**
     * 是否展开显示
     */
    private boolean show;

    private List<CourseCategaryTypeInfo> courseTypes;

    /**
     * No-argument constructor; every field keeps its default.
     */
    public CourseCategaryTypeInfo() {
    }

    /**
     * Builds a typed entry without an id; id stays 0 and courseTypes stays null.
     */
    public CourseCategaryTypeInfo(String code, String codeName, String type) {
        this.code = code;
        this.codeName = codeName;
        this.type = type;
    }

    /**
     * Builds an entry from a code, id and display name; type and children stay null.
     */
    public CourseCategaryTypeInfo(String code, int id, String codeName) {
        this.code = code;
        this.id = id;
        this.codeName = codeName;
    }

    /**
     * Builds a parent node around an existing child list; the list is stored, not copied, so later
     * changes to it show through here.
     */
    public CourseCategaryTypeInfo(List<CourseCategaryTypeInfo> courseTypes, String codeName, String code) {
        this.courseTypes = courseTypes;
        this.codeName = codeName;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    /**
     * Display name, filter key and expanded flag are the only mutable fields.
     */
    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getType() {
        return type;
    }

    public int getPid() {
        return pid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTermName() {
        return termName;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<CourseCategaryTypeInfo> getCourseTypes() {
        return courseTypes;
    }
}
