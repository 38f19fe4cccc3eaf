/*
 * Takes the first installation a query finds, sets its uid and saves the change remotely. It hands
 * the caller's listener to update, so the caller receives that outcome; query errors go to the
 * same listener.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatInstallation;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

final class UpdateInstallationListener implements FindListener<BmobChatInstallation> {
    private BmobUserManager userManager;
    private final String uid;
    private final UpdateListener listener;
    
    UpdateInstallationListener(
            BmobUserManager outer,final String uid,
            final UpdateListener listener) {
        this.userManager = outer;
        this.uid=uid;
        this.listener = listener;
    }

    public final void onError(int errorCode, String errorMsg) {
        this.listener.onFailure(errorCode, errorMsg);
    }

    public final void onSuccess(List<BmobChatInstallation> datas) {
        if (datas.size() > 0) {
            BmobLog.i("updateInstallation-->onSuccess：" + datas.get(0).getInstallationId());
            BmobChatInstallation chatInstallation = datas.get(0);
            // The uid is set on the fetched object before update, so the change is written to that
            // installation.
            chatInstallation.setUid(uid);
            chatInstallation.update(this.userManager.context, listener);
        } else {
            // When no installation is found, this is only logged, and the caller's listener is not
            // called.
            BmobLog.i("updateInstallation-->未查询到指定设备id：");
        }
        
    }
}
