/*
 * Response holding a list of NoticesBean entries beside the base status and message.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 社区公告列表
 */
public class CommNoticeBean extends BaseModel {

    private List<NoticesBean> data;

    public List<NoticesBean> getData() {
        return data;
    }
}
