/*
 * Handles the friend-list query: a non-empty result is saved or checked against local contacts,
 * then the blacklist is queried with a BlackListQueryListener holding the caller's listener and
 * the list.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.db.BmobDB;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class FriendListFindListener implements FindListener<BmobChatUser> {
	
	final BmobUserManager manager;
	private final FindListener listener;
	
	FriendListFindListener(BmobUserManager Bumanager, final FindListener findListener2) {
		manager = Bumanager;
		listener = findListener2;
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		listener.onError(errorCode, errorMsg);
	}

	@Override
	public final void onSuccess(final List<BmobChatUser> list) {
		if (list != null && list.size() > 0) {
			BmobDB.create(manager.context).saveOrCheckContactList(list);
			manager.queryBlackList(new BlackListQueryListener(this,listener,list));
		}else{
			// A null or empty list is reported as error 1000 rather than as an empty success.
			listener.onError(1000, "暂无好友");
		}
	}
}
