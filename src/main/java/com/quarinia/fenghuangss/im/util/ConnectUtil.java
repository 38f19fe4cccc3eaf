/*
 * Connects to the XMPP server and logs in on a new background thread, then reports the result to
 * the caller's Handler as one Message. Connecting is retried every five seconds for as long as it
 * fails. Contants.xmppIsConnected follows the connection state so other code can read it. Login is
 * tried once: success sends what=1, and an XMPPException sends its XMPP error code (0 when it has
 * none) with the exception in obj.
 */
package com.quarinia.fenghuangss.im.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.log.LogUtil;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.util.MD5Util;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

public class ConnectUtil {
	public static final String TAG="ConnectUtil";
	
	/**
	 * Returns at once, and the Handler receives the Message on its own looper thread whatever the
	 * outcome.
	 */
	public static void connect2xmpp(final Context mContext,final Handler mHandler){
		final XmppConnectionManager xmppConnectionManager = XmppConnectionManager.getInstance(mContext);
		final SharePreferenceUtil preferenceUtil=SharePreferenceUtil.getInstance(mContext);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cleared before the first attempt so that a true left from an earlier session is
				// not read while this attempt runs.
				Contants.xmppIsConnected=false;
				Message message=new Message();
				try {
					XMPPConnection connection=xmppConnectionManager.getConnection();
					while (true) {
						LogUtil.logi(TAG, "---------ConnectUtil  -- Contants.xmppIsConnected = "+Contants.xmppIsConnected);
						try {
							LogUtil.logd(TAG, "------------------开始连接im");
							connection.connect();
							Contants.xmppIsConnected=true;
						} catch (Exception e) {
							// Disconnecting drops the failed connection before the next try. The
							// loop has no attempt limit and ends only after connect succeeds, or
							// when the sleep or the login throws.
							connection.disconnect();
							Contants.xmppIsConnected=false;
							e.printStackTrace();
							LogUtil.logd(TAG, "--------------------连接异常...");
							//连接异常,休眠5秒
							Thread.sleep(5000);
							continue;
						}
						LogUtil.logd(TAG, "----------------开始登录im...");
						// Login sends the stored UID and the MD5Util digest string of the stored
						// password. If it throws, the break is skipped and control goes to the
						// outer catch.
						connection.login(preferenceUtil.getUID(), MD5Util.getMD5Str(preferenceUtil.getLoginPassword()),connection.getServiceName());
						message.what=1;
						break;
					}
				} catch (Exception e) {
					// Any other exception leaves what at the default 0 and obj null, so only obj
					// tells it apart from an XMPPException without an error code.
					if (e instanceof XMPPException) {
						e.printStackTrace();
						XMPPError xmppError=((XMPPException)e).getXMPPError();
						int errorCode=0;
						if (xmppError!=null) {
							errorCode=xmppError.getCode();
						}
						message.what=errorCode;
						message.obj=e;
						LogUtil.logd(TAG, String.format("-----------------登录异常...errorCode=%d", errorCode));
					}
				}
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
}
