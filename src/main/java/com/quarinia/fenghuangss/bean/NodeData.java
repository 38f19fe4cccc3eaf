/*
 * Holds one catalogue node as an integer id and a display name, both read-only to callers.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 图书目录节点
 */
public class NodeData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
