/*
 * Wraps a list of courseware search results. Every field, ids included, is a string with a setter,
 * so a result keeps whatever text it was given and callers parse the ids themselves.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 同步课件搜索结果：课件所属课程 cId、课件 ccId/ccName、地址和类型(type "1" 为图书课件)
 */
public class SearchSynchDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Course id held as a string here, while OneClassCourseBean and ParentCoursesBean hold cId
         * as an int, so convert before comparing across them.
         */
        private String cId;
        private String ccId;
        private String ccName;
        private String url;
        /**
         * Compared as text, so "1" and 1 from different sources are not the same check.
         */
        private String type;

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

        public String getCcId() {
            return ccId;
        }

        public void setCcId(String ccId) {
            this.ccId = ccId;
        }

        public String getCcName() {
            return ccName;
        }

        public void setCcName(String ccName) {
            this.ccName = ccName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
