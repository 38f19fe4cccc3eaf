// Stand-in for the Tencent IM SDK's TIMElemType: in-process working replacement; see README.
package com.tencent.imsdk;

public enum TIMElemType {
    /**
     * Only Text exists here; the SDK also has image, sound and custom elements.
     */
    Text
}
