package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

/**
 * Finds the user and deletes their blacklist relation through DeleteBlackCallback.
 */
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
     * Assumes a result exists; an empty list throws before any callback is made.
     */
    public final void onSuccess(List<BmobChatUser> datas) {
        final BmobChatUser user = datas.get(0);
        this.userManager.deleteBlackRelation(user,  new DeleteBlackCallback(this,userId,listener));
    }
}
