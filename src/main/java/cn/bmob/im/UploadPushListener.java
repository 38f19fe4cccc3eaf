/*
 * Forwards push results to an UploadListener; on success it first rewrites and stores messages of
 * type 4.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.db.BmobDB;
import cn.bmob.im.inteface.UploadListener;
import cn.bmob.v3.listener.PushListener;

final class UploadPushListener implements PushListener {
	private final UploadListener uploadListener;
	private final String content;
	private final BmobMsg msg;
	private ChatManagerHost chatManagerHost;
	
	UploadPushListener(ChatManagerHost host,BmobMsg msg,String content,UploadListener uploadListener){
		this.chatManagerHost = host;
		this.msg = msg;
		this.content = content;
		this.uploadListener = uploadListener;
	}
	
	@Override
	public void onFailure(int code, String message) {
		uploadListener.onFailure(code, message);
	}
	@Override
	public void onSuccess() {
		//类型为4的消息：在原内容前加上传入的内容并保存
		if(msg.getMsgType() == 4){
			// With content "a" and a stored content "b", the message content becomes "a&b".
			msg.setContent(content+"&"+msg.getContent());
			// The database is opened with the context held by the host's chat manager.
			BmobDB bb = BmobDB.create(chatManagerHost.chatManager.globalContext);
			bb.saveMessage(msg);
		}
		// The listener hears of success after the save, and for other types without any change to
		// the message.
		uploadListener.onSuccess();
	}
	
}
