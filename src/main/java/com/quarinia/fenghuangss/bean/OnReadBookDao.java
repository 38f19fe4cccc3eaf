/*
 * Wraps a list of BookDataBean books; getData returns the stored list, or null if unset.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 图书列表（书架、社区图书、成员成果）
 */
public class OnReadBookDao extends BaseModel {

    private List<BookDataBean> data;

    public List<BookDataBean> getData() {
        return data;
    }

}
