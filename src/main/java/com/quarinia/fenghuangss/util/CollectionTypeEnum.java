package com.quarinia.fenghuangss.util;

/**
 * 收藏/订阅对象类型 (targetType / rtype). The literal types the other screens send are 1
 * resource, 2 information, 3 course, 4 post; a book is shared with type 6.
 */
public enum CollectionTypeEnum {
    // 课程
    COURSE("课程", 3),
    // 条目
    ITEM("条目", 5),
    // 图书
    BOOK("图书", 6);

    private String name;
    /**
     * The number sent to the server as the type, e.g. BOOK sends 6.
     */
    private Integer index;

    CollectionTypeEnum(String name, Integer index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public Integer getIndex() {
        return index;
    }
}
