/*
 * Callback for a remote contact removal: only on success does it delete the contact, its recent
 * conversation and its stored messages locally, then tell the wrapped listener; failures are
 * forwarded unchanged.
 */
package cn.bmob.im;

import cn.bmob.im.db.BmobDB;
import cn.bmob.v3.listener.UpdateListener;

final class LocalContactCleanupListener implements UpdateListener{
	private final String username;
	private final UpdateListener listener;
	private ContactRemoveListener userManager;
	LocalContactCleanupListener(ContactRemoveListener projectOne,String u, final UpdateListener updateListener) {
		userManager = projectOne;
		username = u;
		listener = updateListener;
	}

	@Override
	public final void onFailure(int errorCode, String errorMsg) {
		listener.onFailure(errorCode, errorMsg);
	}

	@Override
	public final void onSuccess() {
		BmobDB.create(userManager.userManager.context).deleteContact(username);
		// 删除该联系人时，一并清除与该好友的会话和聊天记录
		BmobDB.create(userManager.userManager.context).deleteRecent(username);
		BmobDB.create(userManager.userManager.context).deleteMessages(username);

		// The caller is notified only after all three local deletions have run.
		listener.onSuccess();
	}
}
