/*
 * Immutable event object carrying one boolean that is set once in the constructor and only read
 * afterwards.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 申请加入社区(机构认证)成功的事件
 */
public class ApplySuccessEvent {

    private boolean success;

    public ApplySuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
