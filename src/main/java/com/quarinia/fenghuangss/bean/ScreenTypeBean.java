/*
 * Wraps the filter groups for screening lists: each group has a name and a list of options, and
 * each option carries an integer id, a code, a display name and a paramKey. Every level has
 * setters, so groups and options can be built in code, and the option type is reused elsewhere,
 * for example by PurchasedResBean.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 筛选条件：每组(如学段、学科、年级)有名称和若干选项；
 * 选项的 paramKey 是筛选时要提交的参数名，id 是参数值
 */
public class ScreenTypeBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String codeName;
        private List<SysTypesBean> sysTypes;

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public List<SysTypesBean> getSysTypes() {
            return sysTypes;
        }

        /**
         * Replaces the whole option list; the given reference is kept, not copied.
         */
        public void setSysTypes(List<SysTypesBean> sysTypes) {
            this.sysTypes = sysTypes;
        }

        /**
         * Options in different groups may share an id because paramKey tells them apart: id 3
         * under two different keys makes two separate parameters.
         */
        public static class SysTypesBean {
            private int id;
            private String code;
            private String codeName;
            private String paramKey;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCodeName() {
                return codeName;
            }

            public void setCodeName(String codeName) {
                this.codeName = codeName;
            }

            public String getParamKey() {
                return paramKey;
            }

            public void setParamKey(String paramKey) {
                this.paramKey = paramKey;
            }
        }
    }
}
