/*
 * Carries one book: descriptive strings, two prices, a purchase flag, a publisher category, an
 * optional package offer and a table of contents as NodeData items. Only getters exist, so values
 * come from deserialization and are never changed here.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 图书信息
 * isbuy为0表示未购买；publishHouse为出版社分类
 */
public class BookDataBean {

    private int id;

    private String bookName;

    private String author;

    private String coverPhoto;

    /**
     * 电子书文件路径
     */
    private String path;

    /**
     * Size, word count and publish date are strings, so any formatting is exactly what the server
     * sends.
     */
    private String fileSize;

    private String wordNum;

    private String pubDate;

    private String intro;

    /**
     * Both prices are doubles; amounts such as 0.1 are binary approximations, so sums of them can
     * differ by small fractions.
     */
    private double price;

    private double discountPrice;

    private int isbuy;

    /**
     * Reuses the general category type, so the publisher's code and display name come from its
     * code and codeName.
     */
    private CourseCategaryTypeInfo publishHouse;

    /**
     * 可用的机构套餐，没有时为null
     */
    private OrgTaoCanBean taocanOption;

    /**
     * 图书目录
     */
    private List<NodeData> nodes;

    public int getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getPath() {
        return path;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getWordNum() {
        return wordNum;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getIntro() {
        return intro;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public CourseCategaryTypeInfo getPublishHouse() {
        return publishHouse;
    }

    public OrgTaoCanBean getTaocanOption() {
        return taocanOption;
    }

    public List<NodeData> getNodes() {
        return nodes;
    }
}
