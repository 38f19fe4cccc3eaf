/*
 * Serializable system message with an id, title, content and creation time; when unassigned, the
 * int id reads 0 and the strings read null.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MessageInfoDAO implements Serializable {

    private int id;
    private String title;
    private String content;
    private String ctime;

    public int getId() {
        return id;
    }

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
