/*
 * Wraps a list of subjects for the parent side. Both the wrapper and each entry have setters, so a
 * list can be built or changed in code as well as read.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 家长端推荐科目列表：每项有科目编码、名称和图片
 */
public class ParentSubject extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One subject entry; all three fields are strings, and any of them is null until set.
     */
    public static class DataBean {
        private String code;
        private String codeName;
        private String imgUrl;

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
    }
}
