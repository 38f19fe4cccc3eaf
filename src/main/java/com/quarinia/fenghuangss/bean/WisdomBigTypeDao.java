/*
 * A two-level category response: each DataBean is a top category holding its subcategories as
 * CourseCategaryTypeInfo items. Every DataBean field has both a getter and a setter, so code can
 * build or edit categories locally.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 资源大类(条目类型、图书类型等)：每类有 id、编码、名称、图片和其下的小类(sysTypes)；
 * show 记录列表中该类是否已加载过内容
 */
public class WisdomBigTypeDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String code;
        private String codeName;
        private String imgUrl;
        /**
         * Null unless filled, so check it before iterating or reading its size.
         */
        private List<CourseCategaryTypeInfo> sysTypes;
        /**
         * False on every new object and changed only through setShow. It therefore marks a
         * category as loaded only after code sets it explicitly.
         */
        private boolean show;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<CourseCategaryTypeInfo> getSysTypes() {
            return sysTypes;
        }

        public void setSysTypes(List<CourseCategaryTypeInfo> sysTypes) {
            this.sysTypes = sysTypes;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
