/*
 * Adds one string field to BaseModel. Because page is a string, it must be parsed before it can be
 * used as a page number, and null or non-numeric values must be handled.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 用户的试读记录：page 为上次试读到的页
 */
public class TryReadMark extends BaseModel {

    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "TryReadMark [page=" + page + "]";
    }
}
