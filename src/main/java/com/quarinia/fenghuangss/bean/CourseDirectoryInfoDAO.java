/*
 * Serializable directory item for a course, holding ids for the course and chapter, a name, type,
 * URL, status, try-read and talk flags, homework info, paging, push details, resource audience and
 * attachments. Several fields have setters (chapter id and name, type, URL, status, page, total
 * page and push id), so an item can be built or adjusted locally. The rest are read-only.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程目录中的一项(课件/课时)
 * type为"1"表示拓展；tryRead为"0"表示不可试读
 */
public class CourseDirectoryInfoDAO implements Serializable {

    private int cid;

    private int ccId;

    private String ccName;

    private String type;

    private String url;

    /**
     * Status, page and total page are strings; parse them before comparing or computing.
     */
    private String status;

    private String tryRead;

    /**
     * An int flag, unlike the string flags beside it, so it reads 0 when absent.
     */
    private int isAllowTalk;

    /**
     * Homework presence and count are strings as sent.
     */
    private String hasWork;

    private String workCount;

    private String page;

    private String totalPage;

    private int pushId;

    private int ispush;

    /**
     * 1教师资源，2学生资源，3两者
     */
    private int resourcesType;

    /**
     * Reuses AttachmentDao.DataBean, which is Serializable, so serializing the item carries its
     * attachments along.
     */
    private List<AttachmentDao.DataBean> attachments;

    public int getCid() {
        return cid;
    }

    public int getCcId() {
        return ccId;
    }

    /**
     * With the other setters, this lets a caller fill an item without a server response.
     */
    public void setCcId(int ccId) {
        this.ccId = ccId;
    }

    public String getCcName() {
        return ccName;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTryRead() {
        return tryRead;
    }

    public int getIsAllowTalk() {
        return isAllowTalk;
    }

    public String getHasWork() {
        return hasWork;
    }

    public String getWorkCount() {
        return workCount;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public int getIspush() {
        return ispush;
    }

    public int getResourcesType() {
        return resourcesType;
    }

    public List<AttachmentDao.DataBean> getAttachments() {
        return attachments;
    }
}
