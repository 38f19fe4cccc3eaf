/*
 * Wraps the user's default community as a single OrgBean, or null when absent.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 我的默认社区
 */
public class DefaultCommunityBean extends BaseModel {

    private OrgBean data;

    public OrgBean getData() {
        return data;
    }

}
