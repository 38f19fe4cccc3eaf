/*
 * Enum of item kinds with 1-based indices (1 to 3), each mapped to a display label, plus a static
 * lookup from index to label.
 */
package com.quarinia.fenghuangss.enums;

public enum ItemTypeEnum {
    ITEM("条目",1),
    COURSEWARE("课件",2),

    VIDEO("视频",3);
    private String info;
    private Integer index;
    private ItemTypeEnum(String info, int index) {
        this.info = info;
        this.index = index;
    }
    /**
     * Linear search over values(): index 3 returns VIDEO's label, while 0 or any value above 3
     * returns null.
     */
    public static String getName(int index) {
        for (ItemTypeEnum c : ItemTypeEnum.values()) {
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
     * Mutating a constant affects every caller because each enum constant is a single shared
     * instance.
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
