/*
 * Describes one community: id, name, image, info text, creation time and member count, plus two
 * integer flags. isDefault is the only field with a setter, so callers can mark or unmark the
 * default community on this object.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 社区（机构）
 */
public class OrgBean implements Serializable {

    private int id;
    private String name;
    private String imgUrl;
    private String info;
    private String ctime;
    private int userNum;
    /** 1 默认社区 */
    private int isDefault;
    /** 1 可申请加入，2 待审核 */
    private int joinFlag;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getCtime() {
        return ctime;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Stores any int unchecked; only the value 1 carries the meaning given in the field note.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getJoinFlag() {
        return joinFlag;
    }

}
