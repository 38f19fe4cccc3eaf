/*
 * Wraps a single ResourceDataBean on BaseModel. data is null until set, so check it before reading
 * any details.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 资源详情接口的返回：data 为 ResourceDataBean
 */
public class WisdomDetailsDataBean extends BaseModel {

    private ResourceDataBean data;

    public ResourceDataBean getData() {
        return data;
    }

    public void setData(ResourceDataBean data) {
        this.data = data;
    }
}
