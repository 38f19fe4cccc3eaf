/*
 * Wraps a list of course search results; null until set.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程(非同步)搜索结果；每项与 CommCourseBean 的课程项相同(cId、cName、image、isSync 等)
 */
public class SearchGrowthDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Empty subclass, so each result has exactly the fields of CommCourseBean.DataBean.
     */
    public static class DataBean extends CommCourseBean.DataBean {
    }
}
