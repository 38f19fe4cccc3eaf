/*
 * Handles the result of a user lookup made while sending a message. When a user is found, it
 * passes the message on through BmobChatManager with a SendMessageCallback. On an error or an
 * empty result, it calls access$10400 with false for the user and message.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.PushListener;

import java.util.List;

final class SendMessageFindListener implements FindListener<BmobChatUser>{
	private final BmobMsg msg;
	private final BmobChatUser user;
	private final PushListener listener;
	BmobChatManager manager;
	SendMessageFindListener(BmobChatManager manager,BmobMsg msg,BmobChatUser user,PushListener listener){
		this.manager=manager;
		this.msg = msg;
		this.user = user;
		this.listener = listener;
	}
	@Override
	public void onError(int code, String message) {
		BmobLog.i("sendMessage---> errorCode= "+code+",errorMsg = "+message);
		BmobChatManager.access$10400(manager,false, user, msg);
		listener.onFailure(code, message);
		
	}
	@Override
	public void onSuccess(List<BmobChatUser> list) {
		if(list!=null && list.size()>0){
			// Only the first user in the list is used. The callback keeps this listener, the user,
			// the message and the caller's listener.
			BmobChatManager.access$10300(manager,list.get(0), BmobChatManager.access$9800(manager,msg), new SendMessageCallback(this,user,msg,listener));
		}else{
			BmobLog.i("sendMessage---> onSuccess():未查询到该用户绑定的InstallationId");
			// Unlike onError, this path gives the caller's listener no callback.
			BmobChatManager.access$10400(manager,false, user, msg);
		}
	}
}
