/*
 * Callback for a remote blacklist-relation delete: on success it removes the user from the local
 * blacklist store, then notifies the wrapped listener; on failure it logs and forwards the code
 * and message unchanged.
 */
package cn.bmob.im;

import cn.bmob.im.db.BmobDB;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.UpdateListener;

final class BlackRelationDeleteListener implements UpdateListener {
	private final String username;
	private final UpdateListener listener;
	private BlackRemoveListener userManager;
	BlackRelationDeleteListener(BlackRemoveListener blackRemoveListener, String s, UpdateListener listener2) {
		userManager = blackRemoveListener;
		username = s;
		listener = listener2;
	}
	@Override
	public final void onFailure(int arg0, final String arg1) {
		BmobLog.i("deleteBlackRelation onFailure：" + arg1);
		listener.onFailure(arg0, arg1);
	}
	
	
	
	@Override
	public final void onSuccess() {
		// Local removal runs before the caller hears of success, so the local list is already
		// updated by then.
		BmobDB.create(userManager.userManager.context).removeBlack(username);
		listener.onSuccess();
		BmobLog.i("deleteBlackRelation onSuccess");
	}
}
