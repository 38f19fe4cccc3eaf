/*
 * Wraps the module list on top of BaseModel, adding only the data field; each DataBean is a plain
 * holder whose values are read through its getters. Of the five DataBean fields, picurl and intro
 * have getters but no setters.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 教学模块(专题)列表：每项有 id、名称、图片、简介和查阅人次(uid)
 */
public class TeachResBean extends BaseModel {

    /**
     * No default list is assigned, so this stays null until set and callers should check it before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Fixed at 1L so that a DataBean serialized earlier can still be read after fields are
         * added or removed.
         */
        private static final long serialVersionUID = 1L;
        private int id;
        private String name;
        private String picurl;
        private String intro;
        private int uid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getIntro() {
            return intro;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
