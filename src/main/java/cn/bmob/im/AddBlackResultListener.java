/*
 * Finishes adding a user to the blacklist once the remote update succeeds: it records the id in
 * the local blacklist, removes that user's recent conversation and then reports success. A failure
 * goes straight to the caller's listener.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.db.BmobDB;
import cn.bmob.v3.listener.UpdateListener;

final class AddBlackResultListener implements UpdateListener {
	private AddBlackUserListener owner;
	private final String uid;
	private final BmobChatUser user;
	private final UpdateListener listener;
    
    AddBlackResultListener(AddBlackUserListener owner, final String uid, final BmobChatUser user,
    		final UpdateListener listener) {
    	this.owner= owner;
    	this.uid = uid;
    	this.user = user;
        this.listener = listener;
    }
    
    public final void onFailure(int errorCode, String errorMsg) {
        this.listener.onFailure(errorCode, errorMsg);
    }
    
    public final void onSuccess() {
    	// Local changes run only after the remote update has succeeded, and the recent entry is
    	// keyed by the user's object id, not by uid.
    	BmobDB.create(owner.userManager.context).addBlack(this.uid);
        BmobDB.create(owner.userManager.context).deleteRecent(this.user.getObjectId());
        this.listener.onSuccess();
    }
}
