/*
 * Sends a tag message to a user found by a query and reports to the caller's push listener. The
 * first match receives a push whose content createTagSendMsg builds from the tag, the target id
 * and the current user.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.inteface.MsgTag;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.PushListener;

import java.util.List;

final class SendTagToUserListener implements FindListener<BmobChatUser> {
    private BmobChatManager chatManager;
    private final MsgTag tag;
    private final String targetId;
    private final PushListener listener;
    
    SendTagToUserListener(BmobChatManager chatManager,
            final MsgTag tag,
            final String targetId,
            final PushListener listener) {
        this.chatManager = chatManager;
        this.tag = tag;
        this.targetId=targetId;
        this.listener = listener;
    }
    

	@Override
	public void onError(int arg0, String arg1) {
		BmobLog.i("sendTagMessage--->"+" errorCode= " + arg0 + ",errorMsg = "+ arg1);
		// The listener may be null here, in which case the error is only logged.
		if(this.listener!=null){
			this.listener.onFailure(arg0, arg1);
		}
	}
	@Override
	public void onSuccess(List<BmobChatUser> arg0) {
		if(arg0!=null && arg0.size()>0){
            final String content = this.chatManager.createTagSendMsg(this.tag,this.targetId,BmobUserManager.getInstance(chatManager.globalContext).getCurrentUser());
            // The caller's listener goes straight to sendPush, so it receives the push outcome.
            this.chatManager.sendPush(arg0.get(0), content, this.listener);
        }
        else
        {
            // When no user matches, the caller's listener is not called, and only the log records
            // it.
            BmobLog.i("sendTagMessage--->"+" onSuccess():未查询到指定"+targetId+"的用户");
        }
	}
}
