/*
 * Wraps a list of NoticeInfo entries; getData returns the stored list, or null until it is set.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeInfoList extends BaseModel {

    private List<NoticeInfo> data;

    public List<NoticeInfo> getData() {
        return data;
    }

}
