/*
 * Looks up a user and, if one is found, asks the manager to add the black relation for the first
 * match, handing it the caller's own listener. Null or empty results fail with code 1000, and
 * lookup errors pass through.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

final class FindUserUpdateListener implements 
        FindListener<BmobChatUser> {
    private BmobUserManager userManager;
    private final UpdateListener listener;
    
    FindUserUpdateListener(
            BmobUserManager arg0,
            final UpdateListener listener) {
        this.userManager = arg0;
        this.listener = listener;
    }
    
    public final void onError(int errorCode, String errorMsg) {
        this.listener.onFailure(errorCode, errorMsg);
    }
    
    public final void onSuccess(List<BmobChatUser> datas) {
        if (datas != null && datas.size() > 0) {
            final BmobChatUser user = datas.get(0);
            // The caller's listener is reused directly, so it receives the outcome of
            // addBlackRelation.
            this.userManager.addBlackRelation(user, this.listener);
        } else {
            this.listener.onFailure(1000, "暂无此用户");
        }
    }
}
