/*
 * Wraps a blacklist query. Errors are forwarded unchanged, and a null or empty user list becomes
 * an error with code 1000, so onSuccess only ever delivers a non-empty list.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class BlackListFindListener implements FindListener<BmobChatUser> {
    private final FindListener listener;
    BlackListFindListener(final BmobUserManager arg0, final FindListener listener) {
        this.listener = listener;
    }

    public final void onError(int errorCode, String errorMsg) {
    	listener.onError(errorCode, errorMsg);
    }

    @SuppressWarnings("unchecked")
	public final void onSuccess(List<BmobChatUser> users) {
        if (users != null && users.size() > 0) {
            listener.onSuccess(users);
        } else {
            listener.onError(1000, "暂无黑名单用户");
        }
    }
}
