/*
 * Event that names the target of a follow change; the one-argument constructor leaves follow
 * false, the same as not followed before the click.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 关注/取消关注后通知各页面刷新
 */
public class FollowMsgEvent {

    private String targetId;
    /** 点击前是否已关注 */
    private boolean follow;

    public FollowMsgEvent(String targetId) {
        this.targetId = targetId;
    }

    public FollowMsgEvent(String targetId, boolean follow) {
        this.targetId = targetId;
        this.follow = follow;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isFollow() {
        return follow;
    }

}
