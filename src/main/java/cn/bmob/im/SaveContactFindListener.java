/*
 * On a successful user lookup, it updates the add status of the first user, saves that user as a
 * local contact and then passes the whole list to the caller. Errors are forwarded unchanged.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.db.BmobDB;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class SaveContactFindListener implements
        FindListener<BmobChatUser> {
    private BmobUserManager userManager;
    private final FindListener listener;
    
    SaveContactFindListener(
            BmobUserManager arg0,
            final FindListener listener) {
        this.userManager = arg0;
        this.listener = listener;
    }
    
    public final void onError(int errorCode, String errorMsg) {
        listener.onError(errorCode, errorMsg);
    }
    
    public final void onSuccess(List<BmobChatUser> datas) {
        // Expects at least one result, since get(0) is read without a size check.
        this.userManager.updateAddStatus(datas.get(0));
        BmobDB.create(this.userManager.context).saveContact(datas.get(0));
        this.listener.onSuccess(datas);
    }
}
