// Stand-in for the Tencent IM SDK's TIMConversation: in-process working replacement; see README.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /**
     * Sends the message to this group as the logged-in user and keeps it in the group's history.
     * The sender must have joined the group.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        synchronized (manager) {
            String user = manager.getLoginUser();
            if (TextUtils.isEmpty(user)) {
                manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<String> members = manager.groupMembers.get(peer);
            if (members == null) {
                manager.postError(callBack, TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (!members.contains(user)) {
                manager.postError(callBack, TIMManager.ERR_NOT_GROUP_MEMBER, "not a group member");
                return;
            }
            msg.setSent(user, System.currentTimeMillis() / 1000);
            List<TIMMessage> history = manager.groupMessages.get(peer);
            if (history == null) {
                history = new ArrayList<>();
                manager.groupMessages.put(peer, history);
            }
            history.add(msg);
        }
        manager.postSuccess(callBack, msg);
    }

    /**
     * Returns up to count messages of this group, newest first, starting before lastMsg (or from
     * the newest message when lastMsg is null).
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        List<TIMMessage> result = new ArrayList<>();
        synchronized (manager) {
            if (TextUtils.isEmpty(manager.getLoginUser())) {
                manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<TIMMessage> history = manager.groupMessages.get(peer);
            if (history != null) {
                int end = lastMsg == null ? history.size() : history.indexOf(lastMsg);
                for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                    result.add(history.get(i));
                }
            }
        }
        manager.postSuccess(callBack, result);
    }
}
