/*
 * Handles the user lookup for removing someone from the blacklist. The first user found goes to
 * userManager.deleteBlackRelation, with a DeleteBlackCallback carrying the same user id and caller
 * listener to finish the work.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

final class DeleteBlackUserListener implements FindListener<BmobChatUser> {
    BmobUserManager userManager;
    private final UpdateListener listener;
    private final String userId;
    
    DeleteBlackUserListener(BmobUserManager userManager, final UpdateListener listener
    		, final String userId) {
        this.userManager = userManager;
        this.listener = listener;
        this.userId = userId;
    }
    
    public final void onError(int errorCode, String errorMsg) {
        this.listener.onFailure(errorCode, errorMsg);
    }
    
    /**
     * Uses the first result; an empty list is reported to the listener as a failure.
     */
    public final void onSuccess(List<BmobChatUser> datas) {
        if (datas == null || datas.isEmpty()) {
            // This path reports code -1, while errors from the lookup pass through with their own
            // code.
            this.listener.onFailure(-1, "user not found");
            return;
        }
        final BmobChatUser user = datas.get(0);
        // The caller's listener is not called here; it travels inside DeleteBlackCallback.
        this.userManager.deleteBlackRelation(user,  new DeleteBlackCallback(this,userId,listener));
    }
}
