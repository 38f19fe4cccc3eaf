/*
 * Handles the lookup of the target user when a message is sent again. On a match, the first user
 * found and a conversation id made from the message go to createAndSend. A ResendMessageListener
 * carries this listener's message, user, callback and resend flag. When resend is false, a failed
 * lookup or an empty result marks the message as not sent through updateMessageStatus.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.PushListener;

import java.util.List;

/**
 * 重新发送消息---查询确定目标用户，然后再创建会话和发消息
 */
final class ResendMessageQueryListener implements FindListener<BmobChatUser>{
	private final BmobChatUser user;
	private final PushListener listener;
	private final BmobMsg message;
	/**
	 * When false, lookup failures also update the stored message status; when true, the status is
	 * left as it is.
	 */
	private final boolean resend;
	BmobChatManager manager;
	ResendMessageQueryListener(BmobChatManager manager, BmobMsg message,
			boolean resend, BmobChatUser user,
			PushListener listener) {
		this.manager=manager;
		this.message = message;
		this.resend = resend;
		this.user = user;
		this.listener = listener;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		BmobLog.i("resendMessage---> errorCode= "+errorCode +",errorMsg = "+errorMsg);
		if (!resend){
			//此处需要更新消息的发送状态
			manager.updateMessageStatus(false,user,message);
		}
		// The caller's listener gets the error code and message on every error, after any status
		// update.
		listener.onFailure(errorCode, errorMsg);
	}

	@Override
	public void onSuccess(List<BmobChatUser> ulist) {
		if (ulist != null && ulist.size() > 0) {
			// Only the first match is used; any further results are ignored.
			BmobChatUser u2 =ulist.get(0);
			String conversationId = manager.makeMessageId(message);
			manager.createAndSend(u2, conversationId, new ResendMessageListener(this,message,user,listener,resend));
		}else{
			//此处需要更新消息的发送状态
			if (!resend){
				manager.updateMessageStatus(false,user,message);
			}
			// The caller's listener is not called on this path; only the status update and log
			// happen.
			BmobLog.i("resendMessage---> onSuccess():未查询到指定id为"+user.getObjectId()+"的用户");
		}
	}
}
