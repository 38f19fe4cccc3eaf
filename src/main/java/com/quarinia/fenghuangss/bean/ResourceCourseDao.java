/*
 * Wraps a list of course entries used for resource grouping; the list is null until set.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 同步资源按课程分组时的课程列表；每项与 CommCourseBean 的课程项相同(cId、cName 等)
 */
public class ResourceCourseDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Adds nothing, so each entry has exactly the fields of CommCourseBean.DataBean.
     */
    public static class DataBean extends CommCourseBean.DataBean {
    }
}
