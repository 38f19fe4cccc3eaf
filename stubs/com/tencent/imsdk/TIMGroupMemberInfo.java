// Stand-in for the Tencent IM SDK's TIMGroupMemberInfo: in-process working replacement; see README.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
