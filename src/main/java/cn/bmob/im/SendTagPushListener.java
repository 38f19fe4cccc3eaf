/*
 * Logs the outcome of a tag message push made for SendTagUserListener; the owner argument is not
 * kept, and nothing is forwarded.
 */
package cn.bmob.im;

import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.PushListener;

final class SendTagPushListener implements PushListener {
    
    SendTagPushListener(
			@SuppressWarnings("unused")
			SendTagUserListener arg0) {
    }
    
    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        BmobLog.i("sendTagMessage--->"+"pushMessage--> "+"onFailure= " + errorCode + ",errorMsg = "+ errorMsg);
    }
    
    @Override
    public final void onSuccess() {
        BmobLog.i("sendTagMessage--->"+"pushMessage--> "+"onSuccess");
    }
}
