// Stand-in for the Tencent IM SDK's TIMCallBack: in-process working replacement; see README.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
