/*
 * Enum of item group categories, each holding a display label and a numeric index, with a static
 * reverse lookup from index to label.
 */
package com.quarinia.fenghuangss.enums;

public enum ItemGroupTypeEnum {
    VIDEO("视频",0),
    CHOICE("精选",1),
    TEACHING("学科",2);
    private String info;
    private Integer index;
    private ItemGroupTypeEnum(String info, int index) {
        this.info = info;
        this.index = index;
    }
    /**
     * Scans values() in declaration order and returns the label of the first constant whose index
     * equals the argument, or null if none matches. For example, 2 gives TEACHING's label and 3
     * gives null.
     */
    public static String getName(int index) {
        for (ItemGroupTypeEnum c : ItemGroupTypeEnum.values()) {
            if (c.getIndex() == index) {
                return c.info;
            }
        }
        return null;
    }
    public String getInfo() {
        return info;
    }
    /**
     * Setters change the single shared constant, so any new value is seen by every user of this
     * enum, including getName.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }


}
