/*
 * Groups a unit's coursewares by type: data is a list of groups, each with a type name and its
 * ResourceDataBean attachments.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 一课精选单元下按类型分组的课件
 */
public class ExcellentUnitWareBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String typeName;
        /**
         * This list is null for a group that never had attachments assigned, so check it before
         * iterating.
         */
        private List<ResourceDataBean> attachmentList;

        public String getTypeName() {
            return typeName;
        }

        public List<ResourceDataBean> getAttachmentList() {
            return attachmentList;
        }
    }

}
