/*
 * Holds the detail of one resource together with its related entries. Text, file and preview ids
 * are strings; type, status, button flag and price are numbers. This class and ItemsBean are both
 * Serializable with fixed version ids, so the whole object, items included, can be serialized.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资源(条目/课件/视频)详情：itemType 1 条目、2 课件、3 视频；
 * 课件的文件 fileUrl 转换完成时 uploadStatus 为 2，documentId 是在线预览的文档 id；
 * showButton 为 1 时显示购买按钮，price 为价格；items 为相关条目
 */
public class ResourceDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    /**
     * No setter, unlike title, so this value can only be read once filled.
     */
    private String itemTitle;
    private int itemType;
    private String content;
    private String fileUrl;
    /**
     * Read-only like itemTitle; it is kept apart from fileUrl, which has a setter.
     */
    private String documentId;
    private int uploadStatus;
    private int showButton;
    /**
     * Price has a setter but showButton does not, so code can change the price shown without
     * changing whether buying is offered.
     */
    private double price;
    /**
     * Related entries; null if unset, and with no setter the list can only be changed through the
     * reference that getItems returns.
     */
    private List<ItemsBean> items;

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

    public String getItemTitle() {
        return itemTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDocumentId() {
        return documentId;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public int getShowButton() {
        return showButton;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * 相关条目：id、标题、作者和类型
     */
    public static class ItemsBean implements Serializable {
        /**
         * Fixed so serialized items stay readable together with the resource that holds them.
         */
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        private String author;
        private int itemType;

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

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
