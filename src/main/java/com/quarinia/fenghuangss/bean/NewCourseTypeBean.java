/*
 * Holds a three-level category tree: each top entry names a group and lists second-level entries,
 * and those list leaf entries that carry a numeric id and a name, so only the leaves have ids.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程分类（三级）
 */
public class NewCourseTypeBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String codeName;
        private List<SysTypesBeanX> sysTypes;

        public String getCodeName() {
            return codeName;
        }

        public List<SysTypesBeanX> getSysTypes() {
            return sysTypes;
        }

        /**
         * Second level of the tree; its sysTypes holds the leaves and stays null if the level was
         * never filled.
         */
        public static class SysTypesBeanX {
            private String codeName;
            private List<SysTypesBean> sysTypes;

            public String getCodeName() {
                return codeName;
            }

            public List<SysTypesBean> getSysTypes() {
                return sysTypes;
            }

            public static class SysTypesBean {
                private int id;
                private String codeName;

                public int getId() {
                    return id;
                }

                public String getCodeName() {
                    return codeName;
                }
            }
        }
    }

}
