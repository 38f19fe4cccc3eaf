/*
 * Forwards a user query's results unchanged to the caller's listener. Unlike
 * BlackListFindListener, it delivers null or empty lists as success rather than as an error.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class PassThroughFindListener implements FindListener<BmobChatUser> {
    private final FindListener listener;
    PassThroughFindListener(final BmobUserManager arg0, final FindListener listener) {
        this.listener = listener;
    }

    public final void onError(int errorCode, String errorMsg) {
    	listener.onError(errorCode, errorMsg);
    }

    @SuppressWarnings("unchecked")
	public final void onSuccess(List<BmobChatUser> users) {
        listener.onSuccess(users);
    }
}
