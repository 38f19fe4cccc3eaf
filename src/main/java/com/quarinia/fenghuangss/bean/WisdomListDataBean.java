/*
 * Each row describes one resource item and nests its publisher as a PublishHouseBean that holds
 * only a name string. bookName and publishHouse have getters only; the other row fields also have
 * setters.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 资源条目列表：itemType 1 条目、2 课件、3 视频
 */
public class WisdomListDataBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String title;
        /**
         * An int with no range check here. Code that picks how to open a row should switch on it
         * and give unknown values a default branch.
         */
        private int itemType;
        private String url;
        private String author;
        private String bookName;
        /**
         * Getter only and null unless filled, so getPublishHouse().getCodeName() needs a null
         * check on the first call.
         */
        private PublishHouseBean publishHouse;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getBookName() {
            return bookName;
        }

        public PublishHouseBean getPublishHouse() {
            return publishHouse;
        }

        /**
         * 出版社
         */
        public static class PublishHouseBean {
            /**
             * Also null unless set, so display code should fall back to empty text.
             */
            private String codeName;

            public String getCodeName() {
                return codeName;
            }

            public void setCodeName(String codeName) {
                this.codeName = codeName;
            }
        }
    }
}
