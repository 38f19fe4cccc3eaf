// Stand-in for the Tencent IM SDK's TIMConversationType: in-process working replacement; see README.
package com.tencent.imsdk;

public enum TIMConversationType {
    /**
     * Only Group exists here; the SDK also has C2C and System conversations.
     */
    Group
}
