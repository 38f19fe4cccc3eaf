/*
 * Its single method takes no arguments and returns nothing, so the caller learns only that the
 * call happened.
 */
package com.quarinia.fenghuangss.callback;

/**
 * 下载等操作成功后的回调
 */
public interface BaseCallListener {

    void sussuceCall();
}
