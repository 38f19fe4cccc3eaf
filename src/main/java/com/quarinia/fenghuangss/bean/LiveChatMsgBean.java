/*
 * Holds one live-class chat message or one member, built through three constructors that fill
 * different fields; times is a boxed Long, so it stays null unless the five-argument constructor
 * sets it.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 直播课堂的聊天消息或成员
 */
public class LiveChatMsgBean {

    private String userId;
    private String nikeName;
    private String headUrl;
    private String textStr;
    /** 消息时间戳，漫游消息才有 */
    private Long times;

    public LiveChatMsgBean(String userId, String nikeName, String headUrl, String textStr, long times) {
        this.userId = userId;
        this.nikeName = nikeName;
        this.headUrl = headUrl;
        this.textStr = textStr;
        // The primitive long is autoboxed here, so this constructor always leaves times non-null.
        this.times = times;
    }

    public LiveChatMsgBean(String userId, String nikeName, String headUrl, String textStr) {
        this.userId = userId;
        this.nikeName = nikeName;
        this.headUrl = headUrl;
        this.textStr = textStr;
    }

    /** 成员列表用 */
    public LiveChatMsgBean(String headUrl, String nikeName, String userId) {
        // The parameter order differs from the other constructors, with the head URL first and the
        // user id last; textStr and times stay null.
        this.headUrl = headUrl;
        this.nikeName = nikeName;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTextStr() {
        return textStr;
    }

    /**
     * Returns null for messages built without a timestamp, so unboxing the result directly would
     * throw NullPointerException.
     */
    public Long getTimes() {
        return times;
    }

}
