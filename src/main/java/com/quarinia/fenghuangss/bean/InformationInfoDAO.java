/*
 * One news item with an id, title, cName, image and two separate time strings, time and ctime.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 资讯条目
 */
public class InformationInfoDAO {

    private String id;
    private String title;
    private String cName;
    private String image;
    private String time;
    private String ctime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter is named getcName with a lowercase c, so bean-style lookups see the property as
     * cName.
     */
    public String getcName() {
        return cName;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getCtime() {
        return ctime;
    }

}
