// Stand-in for the WeChat open SDK's BaseReq: plain stand-in, not rebuilt (no WeChat app here); see README.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
