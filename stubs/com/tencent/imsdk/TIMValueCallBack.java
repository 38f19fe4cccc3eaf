// Stand-in for the Tencent IM SDK's TIMValueCallBack: in-process working replacement; see README.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
