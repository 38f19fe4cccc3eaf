/*
 * Holds a community notice's title, content and creation time as plain strings, and is marked
 * Serializable so the whole object can be serialized.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 社区公告
 */
public class NoticesBean implements Serializable {

    private String title;
    private String content;
    private String ctime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

}
