/*
 * Handles the upload of a message's attached file. On failure, it sets status 2, saves the message
 * through saveReceiveMessage and tells the caller. On success, it replaces the content with the
 * uploaded file's URL, sets status 0 and sends the message with sendTextMessage, chaining an
 * UploadedMsgPushListener that carries the same message, target id and listener.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.inteface.UploadListener;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UploadFileListener;

final class UploadMsgFileListener implements UploadFileListener {
    BmobChatManager chatManager;
    private final BmobMsg msg;
    private final BmobFile file;
    private final BmobChatUser user;
    private final UploadListener listener;
    private final String targetId;
    
    UploadMsgFileListener(final BmobChatManager chatManager,
            final BmobFile file,
            final BmobMsg msg,
            final BmobChatUser user,
            final UploadListener listener,
            final String targetId) {
        this.chatManager = chatManager;
        this.file = file;
        this.msg = msg;
        this.user = user;
        this.listener = listener;
        this.targetId = targetId;
    }
    
    public final void onFailure(int errorCode, String errorMsg) {
        BmobLog.i("uploadAction---> 上传失败:" + errorMsg);
        this.msg.setStatus(2);
        this.chatManager.saveReceiveMessage(this.user, this.msg);
        this.listener.onFailure(errorCode, errorMsg);
    }
    
    /**
     * Progress updates are ignored.
     */
    public final void onProgress(Integer prg) {
        
    }
    
    public final void onSuccess() {
        BmobLog.i("uploadAction---> 上传成功:" + this.file.getFileUrl());
        if (this.msg.getMsgType() == 4) {
            final String path = this.msg.getContent().split("&")[1]; // 保留原内容中&之后的部分
            this.msg.setContent(this.file.getFileUrl() + "&" + path);
        } else {
            this.msg.setContent(this.file.getFileUrl());
        }
        this.msg.setStatus(0);
        // The caller's listener is not told of success here; it is passed on inside
        // UploadedMsgPushListener.
        this.chatManager.sendTextMessage(this.user, this.msg, new UploadedMsgPushListener(this,this.msg,this.targetId,this.listener));
    }

}
