/*
 * Shows and cancels one app notification through the system NotificationManager. getInstance
 * creates a single shared instance, and init stores the context and the manager. Both show methods
 * then build a notification that opens an activity when tapped and post it under the fixed id,
 * which the cancel methods remove.
 */
package cn.bmob.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class BmobNotifyManager {

	public static final int NOTIFY_ID = 0;
	private static volatile BmobNotifyManager instance = null;
	private static Object INSTANCE_LOCK = new Object();
	private Context globalContext;
	/**
	 * Set by init; it stays null when an instance is made with the constructor and init is never
	 * called, hence the null checks in the cancel methods.
	 */
	private static NotificationManager notificationManager;

	public static BmobNotifyManager getInstance(Context context) {
		// init runs only when this first check sees no instance, so later calls ignore their
		// context and the first caller's context stays in use.
		if (instance == null) {
			synchronized (INSTANCE_LOCK) {
				if (instance == null) {
					// 初始化
					instance = new BmobNotifyManager();
				}
				instance.init(context);
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.globalContext = context;
		notificationManager = (NotificationManager) globalContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 显示通知
	 * 
	 * @param ticker
	 */
	@SuppressWarnings("deprecation")
	public void showNotify(int clickIconId, String ticker, String title,
			String desc, Class<?> tagetclz) {
		Notification notification = null;
		long when = System.currentTimeMillis();
		notification = new Notification(clickIconId, ticker, when);
		// Assigning rather than or-ing leaves auto-cancel as the only flag, so a tap dismisses the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.contentView = null;
		Intent intent = new Intent(globalContext, tagetclz);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
		// its extras with this intent's.
		PendingIntent contentIntent = PendingIntent.getActivity(globalContext,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(globalContext, title, desc,
				contentIntent);
		// Every notification uses NOTIFY_ID 0, so a new one replaces the one already shown.
		notificationManager.notify(NOTIFY_ID, notification);
	}
	
	/**
	 * 点击后打开其他Activity，并且可传递intent
	 */
	@SuppressWarnings("deprecation")
	public void showNotifyWithExtras(int clickIconId, String ticker,
			String title, String desc, Intent intent) {
		Notification notification = null;
		long when = System.currentTimeMillis();
		notification = new Notification(clickIconId, ticker, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.contentView = null;

		// The caller's intent is used as given; unlike showNotify, no SINGLE_TOP flag is added.
		PendingIntent contentIntent = PendingIntent.getActivity(globalContext,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(globalContext, title, desc,
				contentIntent);
		notificationManager.notify(NOTIFY_ID, notification);
	}

	/**
	 * 取消Notification
	 */
	public void cancelNotify() {
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * 取消所有Notification
	 */
	public void cancelAll() {
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

}
