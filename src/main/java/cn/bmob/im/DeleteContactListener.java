/*
 * Runs after a contact is deleted remotely. On success, the contact, its recent conversation and
 * its messages, all keyed by the same user id, are removed from the local database; both outcomes
 * are only logged.
 */
package cn.bmob.im;

import cn.bmob.im.db.BmobDB;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.UpdateListener;

final class DeleteContactListener implements UpdateListener {
    private ContactUserFindListener owner;
    private final String userId;
    
    DeleteContactListener(
            final ContactUserFindListener owner,
            final String userId) {
        this.owner= owner;
        this.userId = userId;
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        // There is no caller listener, so a remote failure leaves local data untouched and shows
        // only in the log.
        BmobLog.i("deleteContact onFailure："+errorMsg);
    }

    @Override
    public final void onSuccess() {
        BmobDB.create(owner.manager.context).deleteContact(this.userId);//本地数据库也要删除
        BmobDB.create(owner.manager.context).deleteRecent(this.userId);
        BmobDB.create(owner.manager.context).deleteMessages(this.userId);
        BmobLog.i("deleteContact onSuccess");
    }
}
