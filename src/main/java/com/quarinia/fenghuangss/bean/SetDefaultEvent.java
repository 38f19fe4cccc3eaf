/*
 * Immutable event holding one boolean, set in the constructor and read through isaBoolean.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 设置默认社区后的刷新事件：aBoolean 为 true 时"我的"页重新读取默认社区
 */
public class SetDefaultEvent {
    private boolean aBoolean;

    public SetDefaultEvent(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }
}
