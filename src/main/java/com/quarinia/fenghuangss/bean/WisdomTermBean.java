/*
 * Wraps the term options on BaseModel. Each row pairs an int id with termName, and only the id has
 * a setter.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 学期筛选项列表：每项有学期 id 和名称
 */
public class WisdomTermBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String termName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTermName() {
            return termName;
        }

    }
}
