/*
 * Plain carrier for one advert: a title, an image, and a jump target given by a type and an id.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 广告(轮播图)信息
 * targetType：1资讯，2课程，3问卷，4无跳转，5活动
 */
public class AdvertInfoDAO {

    private String title;

    private String image;

    /**
     * Kept as a String, so the type codes above arrive as text values such as "1".
     */
    private String targetType;

    private String targetId;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }
}
