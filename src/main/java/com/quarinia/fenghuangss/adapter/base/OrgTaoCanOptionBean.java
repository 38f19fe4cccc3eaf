/*
 * Response model that adds a data list of OrgTaoCanBean package options to BaseModel.
 */
package com.quarinia.fenghuangss.adapter.base;

import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.OrgTaoCanBean;

import java.util.List;

/**
 * orgTaoCanOption 返回的套餐选项列表
 */
public class OrgTaoCanOptionBean extends BaseModel {

    private List<OrgTaoCanBean> data;

    public List<OrgTaoCanBean> getData() {
        return data;
    }

    public void setData(List<OrgTaoCanBean> data) {
        this.data = data;
    }
}
