/*
 * Logs the outcome of the push that tells the other side a message was read; the notifier passed
 * in is not kept, and neither result is forwarded.
 */
package cn.bmob.im;

import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.PushListener;

final class NotifyReadedPushListener implements PushListener {
    
    NotifyReadedPushListener(
							@SuppressWarnings("unused")
							MsgReadedNotifier arg0) {
    }
    
    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        BmobLog.i("notifyTargetMsgReaded--->"+"pushMessage--> "+"onFailure= " + errorCode + ",errorMsg = "+ errorMsg);
    }
    
    @Override
    public final void onSuccess() {
        BmobLog.i("notifyTargetMsgReaded--->"+"pushMessage--> "+"onSuccess");
    }
}
