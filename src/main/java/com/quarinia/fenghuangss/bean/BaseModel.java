/*
 * Base of the response classes: a read-only status and message, plus a toString that prints both.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 接口返回的基础数据：状态码和提示信息
 */
public class BaseModel implements Serializable {

    /**
     * -1 登录超时，1/2/500 失败，其它为成功
     */
    private int status;

    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For example, status 1 and msg "x" give BaseModel [status=1, msg=x]; a null msg prints as
        // null.
        return "BaseModel [status=" + status + ", msg=" + msg + "]";
    }

}
