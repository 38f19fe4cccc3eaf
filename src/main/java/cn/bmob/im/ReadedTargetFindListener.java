/*
 * Handles the lookup of the user to be told a message was read: if the query finds someone, the
 * manager builds a string from the user name and the target, chat and message ids and pushes it
 * with a NotifyReadedPushListener; a missing user or query error is only logged.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class ReadedTargetFindListener implements FindListener<BmobChatUser> {
	private final String userName;
	private final String targetId;
	private final String chatId;
	private final String msgId;
	private BmobChatManager manager;
	ReadedTargetFindListener(BmobChatManager bMchatManager,String username,final String targetId2,final String chatId2,final String msgId2) {
		manager = bMchatManager;
		userName = username;
		targetId = targetId2;
		chatId = chatId2;
		msgId = msgId2;
	}
	@Override
	public final void onError(int errorCode, String errorMsg) {
		BmobLog.i("notifyTargetMsgReaded---> errorCode= " + errorCode + ",errorMsg = " + errorMsg);
	}
	
	
	
	@Override
	public final void onSuccess(List<BmobChatUser> users) {
		if (users != null && users.size() > 0) {
			String uuid = BmobChatManager.access$10100(manager,userName,targetId, chatId,msgId);
			// Only the first returned user receives the push; other matches are ignored.
			BmobChatManager.access$10300(manager,users.get(0), uuid, new NotifyReadedPushListener(this));
		} else {
			BmobLog.i("notifyTargetMsgReaded---> onSuccess():未查询到指定" + userName + "的用户");
		}
	}
}
