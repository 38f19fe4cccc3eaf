/*
 * Ignores the push result: both callbacks are empty, and the chat manager argument is not kept.
 */
package cn.bmob.im;

import cn.bmob.v3.listener.PushListener;

final class SilentPushListener implements PushListener {
    SilentPushListener(
            BmobChatManager arg0) {
    }
    
    @Override
    public void onFailure(int arg0, String arg1) {
        
    }
    
    @Override
    public void onSuccess() {
        
    }
}
