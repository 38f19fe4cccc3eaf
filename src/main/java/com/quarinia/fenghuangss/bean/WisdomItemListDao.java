/*
 * A one-field holder with no base class, unlike the list beans here that extend BaseModel.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 资源条目的标题(示例列表中的一行)
 */
public class WisdomItemListDao {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
