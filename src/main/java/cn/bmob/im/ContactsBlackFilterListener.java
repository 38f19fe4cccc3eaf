/*
 * Filters a contact list against the current user's blacklist: a successful blacklist query is
 * saved locally, and the contacts are returned without the blacklisted users.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.db.BmobDB;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class ContactsBlackFilterListener implements FindListener<BmobChatUser> {
    private CommonLibs libs;
    private final FindListener listener;
    private final List contacts;
    
    ContactsBlackFilterListener(final CommonLibs arg0, final FindListener listener, final List datas) {
        this.libs = arg0;
        this.listener = listener;
        this.contacts = datas;
    }
    
    public final void onError(int errorCode, String errorMsg) {
        BmobLog.i("查询用户的黑名单列表失败:" + errorMsg);
        // A failed blacklist query is logged, and the unfiltered contacts are still delivered as
        // success, so loading contacts does not fail along with it.
        this.listener.onSuccess(this.contacts);
    }
    
    public final void onSuccess(List<BmobChatUser> datas) {
        BmobDB.create(libs.manager.context).batchAddBlack(datas);
        BmobLog.i("查询用户的黑名单列表onSuccess:" + datas.size());
        this.listener.onSuccess(BmobDB.create(libs.manager.context).getContactsWithoutBlack(this.contacts, datas));
    }
}
