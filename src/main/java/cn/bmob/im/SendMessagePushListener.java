/*
 * Reports a message push to the manager's resend method, passing true on success or false on
 * failure along with the user and message, and then forwards the same outcome to the caller's
 * listener.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.v3.listener.PushListener;

final class SendMessagePushListener implements PushListener{
	private SendMessageFindListener owner;
	private final BmobChatUser user;
	private final BmobMsg message;
	private final PushListener listener;
	SendMessagePushListener(final SendMessageFindListener owner,
			BmobChatUser user,
			BmobMsg message,
			PushListener listener){
		this.owner= owner;
		this.user=user;
		this.message=message;
		this.listener = listener;
	}
	
	@Override
	public void onFailure(int arg0, String arg1) {
		owner.manager.resend(false,this.user,this.message);
        this.listener.onFailure(arg0, arg1);
	}

	@Override
	public void onSuccess() {
		owner.manager.resend(true,this.user,this.message);
		listener.onSuccess();
	}
}
