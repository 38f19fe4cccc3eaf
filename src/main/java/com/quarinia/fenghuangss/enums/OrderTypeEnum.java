/*
 * Enum of order categories numbered 1 to 6, each carrying a display name; a static method turns an
 * index back into its name.
 */
package com.quarinia.fenghuangss.enums;

public enum OrderTypeEnum {
    Activity("活动", 1),
    Course("课程",  2),
    BOOK("图书", 3),
    TAOCAN("套餐", 4),
    ENTRY("条目", 5),
    KUBI("酷币", 6);

    private String name;
    private int index;

    OrderTypeEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }
    /**
     * The static getName(int) looks up by number, and the instance getName() with no argument
     * reads this constant's own name. A lookup with 7 or 0 finds no match and returns null.
     */
    public static String getName(int index){
        for (OrderTypeEnum type : values()){
            if (type.getIndex() == index){
                return type.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters alter the shared constant in place, which also changes what the static lookup
     * returns.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
