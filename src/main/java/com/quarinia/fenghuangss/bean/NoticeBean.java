/*
 * Carries the custom fields of a push notice; type is a string, so callers compare it as text, for
 * example against "1".
 */
package com.quarinia.fenghuangss.bean;

/**
 * 推送通知的自定义内容
 */
public class NoticeBean {

    private String postId;
    private String title;
    /** 1 课程推送，打开详情 */
    private String type;

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

}
