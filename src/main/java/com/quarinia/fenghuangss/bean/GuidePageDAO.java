/*
 * One guide-page image: an id and the image address, both strings.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 引导页图片
 */
public class GuidePageDAO {

    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

}
