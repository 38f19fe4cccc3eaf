/*
 * Describes one discussion post; unlike the response wrappers, it does not extend BaseModel, and
 * it has a single setter, for praise.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 课程讨论帖
 */
public class CourseThemeInfoDAO {

    private String id;

    private String cid;

    private String title;

    private String name;

    private String ctime;

    /**
     * 点赞数
     */
    private String praise;

    /**
     * 评论数
     */
    private String comment;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCtime() {
        return ctime;
    }

    public String getPraise() {
        return praise;
    }

    /**
     * Lets the stored praise count be replaced in place; no other field of this class has a
     * setter.
     */
    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getComment() {
        return comment;
    }
}
