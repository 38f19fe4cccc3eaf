/*
 * Immutable event carrying one tab key string, set in the constructor and read only through the
 * getter.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 切换到资源库页时要选中的子页事件："course" 课程、"book" 图书
 */
public class ResourceCheckTabBean {
    private String checkTab;

    public ResourceCheckTabBean(String checkTab) {
        this.checkTab = checkTab;
    }

    public String getCheckTab() {
        return checkTab;
    }
}
