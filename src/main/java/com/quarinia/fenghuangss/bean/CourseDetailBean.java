/*
 * Serializable course record with an id, name, image, author text, introductions, label, read
 * count, time, price, purchase and validity flags, sync type and an optional package offer. Only
 * isbuy has a setter; everything else stays as parsed.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 课程详情
 * isbuy为0表示未购买；status为0表示课程无效；isSync为"2"表示同步课程
 */
public class CourseDetailBean implements Serializable {

    private int cId;

    private String cName;

    private String image;

    private String author;

    private String authorDesc;

    private String introduce;

    private String unitIntroduce;

    private String lable;

    private int readCount;

    private String ctime;

    /**
     * A double; amounts such as 19.9 are stored as binary approximations.
     */
    private double price;

    private int isbuy;

    /**
     * An absent status reads 0, which the class comment treats as an invalid course.
     */
    private int status;

    /**
     * Kept as text, so the sync value from the class comment is the string "2", not a number.
     */
    private String isSync;

    /**
     * 可用的机构套餐，没有时为null
     */
    private OrgTaoCanBean taocanOption;

    public int getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }

    public String getImage() {
        return image;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorDesc() {
        return authorDesc;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getUnitIntroduce() {
        return unitIntroduce;
    }

    public String getLable() {
        return lable;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getCtime() {
        return ctime;
    }

    public double getPrice() {
        return price;
    }

    public int getIsbuy() {
        return isbuy;
    }

    /**
     * The one setter, letting the purchase flag change in place without refetching the course.
     */
    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public int getStatus() {
        return status;
    }

    public String getIsSync() {
        return isSync;
    }

    public OrgTaoCanBean getTaocanOption() {
        return taocanOption;
    }
}
