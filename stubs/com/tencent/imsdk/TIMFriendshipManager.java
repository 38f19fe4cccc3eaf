// Stand-in for the Tencent IM SDK's TIMFriendshipManager: in-process working replacement; see README.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMFriendshipManager {
    private static final String KEY_NICK = "Tag_Profile_IM_Nick";
    private static final String KEY_FACE_URL = "Tag_Profile_IM_Image";
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Stores the nickname and face URL of the logged-in user. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, final TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        synchronized (manager) {
            String user = manager.getLoginUser();
            if (TextUtils.isEmpty(user)) {
                manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            TIMUserProfile profile = manager.profileOf(user);
            if (profileMap.containsKey(KEY_NICK)) {
                profile.nickName = String.valueOf(profileMap.get(KEY_NICK));
            }
            if (profileMap.containsKey(KEY_FACE_URL)) {
                profile.faceUrl = String.valueOf(profileMap.get(KEY_FACE_URL));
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

    /** Returns one profile per identifier, in the order asked; unknown users have empty fields. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        List<TIMUserProfile> result = new ArrayList<>();
        synchronized (manager) {
            if (TextUtils.isEmpty(manager.getLoginUser())) {
                manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String identifier : identifiers) {
                result.add(manager.profileOf(identifier));
            }
        }
        manager.postSuccess(callBack, result);
    }
}
