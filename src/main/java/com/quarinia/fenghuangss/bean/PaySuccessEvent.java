/*
 * Immutable event object: the success flag is set once in the constructor and only read
 * afterwards.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 支付结果事件：success 为 true 表示支付成功
 */
public class PaySuccessEvent {
    private boolean success;

    public PaySuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
