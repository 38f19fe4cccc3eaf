/*
 * Sends a tag message to the first user a query returns, building the content with
 * createTagSendMsg from the tag, the target id and the current user. Query errors and empty
 * results are only logged.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.inteface.MsgTag;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class SendTagUserListener implements FindListener<BmobChatUser> {
    private BmobChatManager chatManager;
    private final MsgTag tag;
    private final String targetId;
    
    SendTagUserListener(BmobChatManager chatManager,
            final MsgTag tag,
            final String targetId) {
        this.chatManager = chatManager;
        this.tag = tag;
        this.targetId=targetId;
    }
    

	@Override
	public void onError(int arg0, String arg1) {
		BmobLog.i("sendTagMessage--->"+" errorCode= " + arg0 + ",errorMsg = "+ arg1);
	}
	@Override
	public void onSuccess(List<BmobChatUser> arg0) {
		if(arg0!=null && arg0.size()>0){
            final String content = this.chatManager.createTagSendMsg(this.tag,this.targetId,BmobUserManager.getInstance(chatManager.globalContext).getCurrentUser());
            // SendTagPushListener only logs, so no caller learns whether the push arrived;
            // SendTagToUserListener is the variant that reports to a caller.
            this.chatManager.sendPush(arg0.get(0), content, new SendTagPushListener(this));
        }
        else
        {
            BmobLog.i("sendTagMessage--->"+" onSuccess():未查询到指定"+targetId+"的用户");
        }
	}
}
