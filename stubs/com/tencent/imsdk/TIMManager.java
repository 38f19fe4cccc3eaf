// Stand-in for the Tencent IM SDK's TIMManager: in-process working replacement; see README.
// Holds the logged-in user, group members, group message history and user profiles in memory.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String loginUser = "";
    /**
     * These stores live only in this process, so other clients never see these groups or messages
     * and all of it is lost when the process ends; the real SDK keeps them server-side.
     */
    final Map<String, List<String>> groupMembers = new HashMap<>();
    final Map<String, List<TIMMessage>> groupMessages = new HashMap<>();
    final Map<String, TIMUserProfile> profiles = new HashMap<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /**
     * Only checks that both values are non-empty; unlike the real SDK, whose server verifies
     * userSig, any signature is accepted.
     */
    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            postError(callBack, ERR_INVALID_PARAMETERS, "invalid identifier or userSig");
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        synchronized (this) {
            loginUser = "";
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    synchronized TIMUserProfile profileOf(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    synchronized List<String> membersOf(String groupId) {
        List<String> members = groupMembers.get(groupId);
        return members == null ? null : new ArrayList<>(members);
    }

    void post(Runnable r) {
        mainHandler.post(r);
    }

    void postError(final TIMCallBack callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    <T> void postError(final TIMValueCallBack<T> callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    <T> void postSuccess(final TIMValueCallBack<T> callBack, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }
        });
    }
}
