/*
 * Event that reports whether a kubi recharge succeeded; the constructor fixes the flag.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 酷币充值结果
 */
public class KubiRechargeEvent {

    private boolean success;

    public KubiRechargeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
