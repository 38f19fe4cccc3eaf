package com.quarinia.fenghuangss.bean;

/**
 * 聊天中的用户，按 id 缓存
 */
public class User {

    /**
     * No setter, so only parsing can fill it; 0 until then.
     */
    private long id;

    public long getId() {
        return id;
    }
}
