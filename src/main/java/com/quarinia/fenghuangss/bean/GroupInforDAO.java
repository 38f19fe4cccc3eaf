/*
 * One entry in a group list, with id, name, avatar, type, online and member counts, and whether
 * the user has joined.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 群列表条目
 */
public class GroupInforDAO {

    private String id;
    private String name;
    private String head;
    /** 1 我的群，0/3 系统群 */
    private String type;
    /**
     * The online count is a String while groupCount is an int, so parse the online count before
     * comparing the two.
     */
    private String onLineCount;
    private int groupCount;
    /** 0 未加入 */
    private int isAddGroup;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getType() {
        return type;
    }

    public String getOnLineCount() {
        return onLineCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getIsAddGroup() {
        return isAddGroup;
    }

}
