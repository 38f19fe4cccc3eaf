/*
 * Wraps a list of hot search words, each entry holding only a name string; the list and the name
 * both have setters, so a list can be built in code.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 热门搜索关键字列表
 */
public class SearchHotKeyBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
