// Stand-in for the Tencent IM SDK's TIMElem: in-process working replacement; see README.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
