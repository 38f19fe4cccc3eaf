/*
 * Wraps a user save. On success, it updates the sign status of the current user and queries that
 * user's tag by name before telling the caller; failures pass straight through.
 */
package cn.bmob.im;

import cn.bmob.v3.listener.SaveListener;

final class SaveUserListener implements SaveListener {
    private BmobUserManager userManager;
    private final SaveListener listener;
    
    SaveUserListener(
            final BmobUserManager manager,
            final SaveListener listener) {
        userManager = manager;
        this.listener = listener;
    }
    
    public final void onFailure(int errorCode, String errorMsg) {
        this.listener.onFailure(errorCode, errorMsg);
    }
    
    public final void onSuccess() {
        // Both calls read the current user, so they run only after the save has succeeded.
        this.userManager.updateSignStatus(this.userManager.getCurrentUser());
        this.userManager.queryMyTag(this.userManager.getCurrentUserName());
        this.listener.onSuccess();
    }
}
