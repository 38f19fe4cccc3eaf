/*
 * A two-level response: groups in data, each holding its knowledge points in knownledges. Both
 * levels are id-and-name pairs with setters. The knownledges list itself has only a getter.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 知识点分组：每组有 id、名称和组内的知识点(knownledges)
 */
public class WisdomknownledgeBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private List<KnowledgeBean> knownledges;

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

        /**
         * Null unless filled. Code that builds a tree should treat null as a group with no points.
         */
        public List<KnowledgeBean> getKnownledges() {
            return knownledges;
        }

        public static class KnowledgeBean {
            private int id;
            private String name;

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
        }
    }
}
