// Stand-in for the Tencent IM SDK's TIMGroupManager: in-process working replacement; see README.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Adds the logged-in user to the group, creating the group on its first member. */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        synchronized (manager) {
            String user = manager.getLoginUser();
            if (TextUtils.isEmpty(user)) {
                manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<String> members = manager.groupMembers.get(groupId);
            if (members == null) {
                members = new ArrayList<>();
                manager.groupMembers.put(groupId, members);
            }
            if (!members.contains(user)) {
                members.add(user);
            }
        }
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (TextUtils.isEmpty(manager.getLoginUser())) {
            manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<String> members = manager.membersOf(groupId);
        if (members == null) {
            manager.postError(callBack, TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        List<TIMGroupMemberInfo> infos = new ArrayList<>();
        for (String member : members) {
            infos.add(new TIMGroupMemberInfo(member));
        }
        manager.postSuccess(callBack, infos);
    }
}
