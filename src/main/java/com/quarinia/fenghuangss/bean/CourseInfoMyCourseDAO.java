/*
 * Serializable course summary with an id, name, image, author, introduction, time, code, type,
 * sync flag, price, buyer count, purchase flag, subscription id, push details and score. Only
 * subscribeId has a setter, so a subscription change can be shown in place.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 课程信息(课程列表、我的课程、收藏、推送)
 */
public class CourseInfoMyCourseDAO implements Serializable {

    private int cId;

    private String cName;

    private String image;

    private String author;

    private String introduce;

    private String ctime;

    private String code;

    private String courseType;

    private String isSync;

    /**
     * A boxed Double, so a missing price is null rather than 0.0; auto-unboxing it, for example in
     * arithmetic, then throws NullPointerException.
     */
    private Double price;

    private int buyCount;

    private int isbuy;

    /**
     * 0表示未订阅
     */
    private int subscribeId;

    /**
     * The push id is a long, wider than the int ids used for the course.
     */
    private long pushId;

    private String pushName;

    private String pushStatus;

    private String score;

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

    public String getIntroduce() {
        return introduce;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCode() {
        return code;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getIsSync() {
        return isSync;
    }

    public Double getPrice() {
        return price;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public int getSubscribeId() {
        return subscribeId;
    }

    /**
     * Setting 0 returns the course to the unsubscribed state described on the field.
     */
    public void setSubscribeId(int subscribeId) {
        this.subscribeId = subscribeId;
    }

    public long getPushId() {
        return pushId;
    }

    public String getPushName() {
        return pushName;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public String getScore() {
        return score;
    }
}
