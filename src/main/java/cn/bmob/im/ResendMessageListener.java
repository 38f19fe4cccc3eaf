/*
 * Reports the push of a resent message to the manager and the caller. On success, it marks the
 * message status 1 and calls resend with true. On failure, it calls resend with false unless
 * filtered is set. In both cases, the caller's listener is told afterwards.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.PushListener;

final class ResendMessageListener implements PushListener {
	private ResendMessageQueryListener owner;
    private final BmobMsg message;
    private final BmobChatUser user;
    private final PushListener listener;
    private final boolean filtered;
    ResendMessageListener(final ResendMessageQueryListener owner,
			final BmobMsg message,
			final BmobChatUser user,
            final PushListener listener,
            final boolean filtered) {
    	this.owner = owner;
        this.message = message;
        this.user = user;
        this.listener = listener;
        this.filtered = filtered;
    }

    @Override
    public final void onFailure(final int errorCode, final String errorMsg) {
        BmobLog.i("resendMessage---> pushMessage:发送失败" + errorMsg);
        // When filtered is true, the failure skips the manager and reaches only the caller.
        if (!this.filtered) {
        	owner.manager.resend(false,this.user,this.message);
        }
        this.listener.onFailure(errorCode, errorMsg);
    }

    @Override
    public final void onSuccess() {
        BmobLog.i("resendMessage---> pushMessage:发送成功");
        // The status is set before resend, so the manager receives the message already marked.
        this.message.setStatus(1);
        owner.manager.resend(true,this.user,this.message);
        this.listener.onSuccess();
    }
}
