/*
 * Handles the user lookup for removing a blacklist entry. The first user found is passed to
 * userManager.removeFromBlackList with a BlackRelationDeleteListener carrying the id and caller
 * listener; lookup errors are logged and forwarded with their own code.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

final class RemoveBlackUserListener implements FindListener<BmobChatUser> {
    BmobUserManager userManager;
    private final UpdateListener listener;
    private final String uid;
    
    RemoveBlackUserListener(BmobUserManager arg0, UpdateListener listener, final String uid) {
        this.userManager = arg0;
        this.listener = listener;
        this.uid=uid;
    }
    
    public final void onError(int errorCode, String errorMsg) {
        BmobLog.i("deleteBlackRelation onFailure："+errorMsg);
        listener.onFailure(errorCode, errorMsg);
    }
    
    /**
     * Uses the first result; a null or empty result is reported to the listener as a failure.
     */
    public final void onSuccess(List<BmobChatUser> datas) {
        if (datas == null || datas.isEmpty()) {
            listener.onFailure(1000, "暂无此用户");
            return;
        }
        final BmobChatUser u = datas.get(0);
        // The caller's listener is not called here; it is handed on inside
        // BlackRelationDeleteListener along with uid.
        this.userManager.removeFromBlackList(u, new BlackRelationDeleteListener(this,uid,listener));
    }
}
