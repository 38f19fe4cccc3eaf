/*
 * Logs the outcome of the notifyOtherOffline push; the manager argument is not kept, and nothing
 * is forwarded.
 */
package cn.bmob.im;

import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.PushListener;

final class OfflineNotifyListener implements PushListener{
	
	OfflineNotifyListener(
			@SuppressWarnings("unused")
			final BmobUserManager arg0){
	}
	

	@Override
	public void onFailure(int arg0, String arg1) {
		BmobLog.i("notifyOtherOffline-->onFailure:"+arg1);
	}

	@Override
	public void onSuccess() {
		BmobLog.i("notifyOtherOffline-->onSuccess");
	}

}
