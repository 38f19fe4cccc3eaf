/*
 * Wraps the recommended categories as ParentDataBean entries, each holding its own courses; null
 * until set.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 家长首页推荐课程
 */
public class ParentRecommendCourseDao extends BaseModel {

    private List<ParentDataBean> data;

    public List<ParentDataBean> getData() {
        return data;
    }

}
