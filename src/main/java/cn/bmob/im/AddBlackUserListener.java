/*
 * Handles the user lookup that starts a blacklist add. The first user found is passed to
 * userManager.addToBlackList with an AddBlackResultListener, which finishes the local updates;
 * lookup errors reach the caller's listener as failures.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

final class AddBlackUserListener implements 
        FindListener<BmobChatUser> {
    /**
     * Package-private so AddBlackResultListener can reach the manager's context through this
     * object.
     */
    BmobUserManager userManager;
    private final UpdateListener listener;
    private final String uid;
    
    AddBlackUserListener(
        BmobUserManager arg0,
        final UpdateListener listener, final String uid) {
        this.userManager = arg0;
        this.listener = listener;
        this.uid=uid;
    }
    
    public final void onError(int errorCode, String errorMsg) {
        this.listener.onFailure(errorCode, errorMsg);
    }
    
    public final void onSuccess(List<BmobChatUser> datas) {
        // A null or empty result becomes failure code 1000 with a "no such user" message.
        if (datas != null && datas.size() > 0) {
            final BmobChatUser data = datas.get(0);
            this.userManager.addToBlackList(data, new AddBlackResultListener(this,uid,data,listener));
        } else {
            this.listener.onFailure(1000, "暂无此用户");
        }
    }
}
