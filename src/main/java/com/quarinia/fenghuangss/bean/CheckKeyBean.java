/*
 * Response wrapping one result that holds a category id string and an int flag.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 搜索关键字校验的返回结果
 */
public class CheckKeyBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 关键字所属的分类；showKnowledge为1时显示知识点
     */
    public static class DataBean {

        private String typeId;

        /**
         * Defaults to 0 when the response leaves it out.
         */
        private int showKnowledge;

        public String getTypeId() {
            return typeId;
        }

        public int getShowKnowledge() {
            return showKnowledge;
        }
    }
}
