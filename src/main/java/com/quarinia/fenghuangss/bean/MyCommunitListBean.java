/*
 * Holds the list of communities, each an OrgBean, under data.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 社区列表
 */
public class MyCommunitListBean extends BaseModel {

    private List<OrgBean> data;

    public List<OrgBean> getData() {
        return data;
    }

}
