/*
 * Logs whether saving a message to the server succeeded, including the message content on success;
 * no result is forwarded, and the chat manager argument is not kept.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.SaveListener;

final class SaveMessageListener implements SaveListener {
    private final BmobMsg message;
    
    SaveMessageListener(
            BmobChatManager arg0, BmobMsg message) {
        this.message = message;
    }
    
    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        BmobLog.i("保存到服务器失败：" + errorMsg);
    }
    
    @Override
    public final void onSuccess() {
        BmobLog.i("保存到服务器成功：" + this.message.getContent());
    }
}
