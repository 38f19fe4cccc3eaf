/*
 * Response wrapping a single book record as its data.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 图书详情
 */
public class BookDetailsBean extends BaseModel {

    private BookDataBean data;

    public BookDataBean getData() {
        return data;
    }
}
