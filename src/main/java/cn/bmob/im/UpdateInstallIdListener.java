/*
 * Logs the outcome of updating the device id field in the user table, printing the user's install
 * id on success; the manager argument is not kept, and nothing is forwarded.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.UpdateListener;

final class UpdateInstallIdListener implements UpdateListener {
    private final BmobChatUser user;
    
    UpdateInstallIdListener(BmobUserManager arg0,
            final BmobChatUser user) {
        this.user = user;
    }
    
    @Override
    public void onFailure(int arg0, String arg1) {
        BmobLog.i("updateInstallIdForUser-->更新User表中设备id字段onFailure："+arg1);
    }
    
    @Override
    public void onSuccess() {
        BmobLog.i("updateInstallIdForUser-->更新User表中设备id字段成功:"+this.user.getInstallId());
    }
}
