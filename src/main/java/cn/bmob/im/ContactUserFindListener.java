/*
 * Handles the user lookup that starts a contact deletion: when the query returns users, the first
 * one goes back to the manager with a DeleteContactListener; an empty result or a query error is
 * only logged.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class ContactUserFindListener implements FindListener<BmobChatUser> {
	BmobUserManager manager;
	private final String username;

	ContactUserFindListener(BmobUserManager BumanagerOne, String string) {
		manager = BumanagerOne;

		username = string;

	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		BmobLog.i("deleteContact onFailure：" + errorMsg);
	}

	@Override
	public final void onSuccess(List<BmobChatUser> userlist) {
		// no matching user: nothing to delete
		if (userlist == null || userlist.isEmpty()) {
			BmobLog.i("deleteContact onFailure：" + username);
			return;
		}

		// Only the first match is used; any further matches are ignored.
		BmobChatUser targetUser = userlist.get(0);

		BmobUserManager.access$10600(manager, targetUser,
				new DeleteContactListener(this, username));

	}
}
