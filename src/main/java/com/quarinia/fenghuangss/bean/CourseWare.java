/*
 * Holds one courseware item; it is Serializable, and every field is a string, page and totalPage
 * included.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 一个课件条目（试读课件、同步历史中的课件）
 */
public class CourseWare implements Serializable {

    private String ccId;
    private String ccName;
    /** 1 文本课件，2 视频课件 */
    private String type;
    private String status;
    private String url;
    /**
     * page and totalPage are Strings, so parse them before comparing or computing with them, and
     * expect null when they are absent.
     */
    private String page;
    private String totalPage;

    public String getCcId() {
        return ccId;
    }

    public String getCcName() {
        return ccName;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getPage() {
        return page;
    }

    public String getTotalPage() {
        return totalPage;
    }

}
