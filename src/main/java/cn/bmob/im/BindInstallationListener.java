/*
 * Logs the result of binding the device installation; neither outcome is passed on, and the
 * manager given to the constructor is not kept.
 */
package cn.bmob.im;

import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.UpdateListener;

final class BindInstallationListener implements UpdateListener {
    BindInstallationListener(
            BmobUserManager arg0) {
    }

    public final void onFailure(int arg0, String arg1) {
        BmobLog.i("bindInstallation-->onFailure ：errorCode = " + arg0+",errorMsg = "+arg1);
    }

    public final void onSuccess() {
        BmobLog.i("bindInstallation-->onSuccess设备更新成功 ");
    }
}
