/*
 * Handles the result of a lookup of installation records for one username. A failed lookup is only
 * logged, and no binding follows. On success it logs any existing records and passes more than one
 * record to updateBatchInstallation. Every success then ends with bindInstallationForRegister for
 * the username.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatInstallation;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 检测某用户是否已经绑定了设备，然后进行绑定
 */
final class CheckBindListener implements FindListener<BmobChatInstallation>{

	private BmobUserManager userManager;
	private final String username;
	
	CheckBindListener(BmobUserManager userManager,String username) {
		this.userManager =userManager;
		this.username = username;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		BmobLog.i("checkBindSuccess-->onFailure ："+"errorCode = " + errorCode
				+",errorMsg = " + errorMsg);
	}

	@Override
	public void onSuccess(List<BmobChatInstallation> installations) {
		if(installations!=null && installations.size()>0){
			BmobLog.i("checkBindSuccess-->onSuccess 该 "+username+" 已经绑定了："+installations.get(0).getInstallationId());//可能有多个设备
			// Only a result with two or more records goes to the batch update; a single record is
			// just logged.
			if(installations.size() > 1){
				userManager.updateBatchInstallation(installations);
			}
			BmobLog.i("当前设备id："+BmobInstallation.getInstallationId(userManager.context));
		}else{
			BmobLog.i("checkBindSuccess-->onSuccess 该 "+username+" 未绑定过任何设备,进行绑定中...");
		}
		// This runs on every success, whether or not records were found, and only after any batch
		// update call has been made.
		userManager.bindInstallationForRegister(username);
	}

}
