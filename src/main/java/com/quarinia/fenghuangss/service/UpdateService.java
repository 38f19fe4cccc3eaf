/*
 * Downloads the update package from Contants.UPDATE_URL into Contants.downloadPath and hands it to
 * the system installer. onStartCommand clears the target file, posts notification 101 and starts
 * updateRunnable on a new thread. There, downloadUpdateFile streams the bytes, refreshes the
 * notification and may broadcast the percent. updateRunnable then posts a message to
 * updateHandler, which shows the finished or failed notification, calls setInstall on success and
 * stops the service. The builder, notification manager, file name and directory are set before the
 * thread starts. The update flag in SharePreferenceUtil is cleared on success, failure and
 * destroy.
 */
package com.quarinia.fenghuangss.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载并安装新版本程序
 */
@SuppressLint("HandlerLeak")
public class UpdateService extends Service {

	private SharePreferenceUtil preferenceUtil;

	private String url = null;
	/**
	 * Decides whether progress is also broadcast. It comes from the "service" extra and defaults
	 * to true when the extra is absent. When the start intent is null it keeps its previous value,
	 * which is false on the first start.
	 */
	private boolean service;
	// 通知渠道
	final String CHANNEL_ID = "channel_id_1";
	final String CHANNEL_NAME = "channel_name_1";

	/**
	 * One builder is reused for every stage, so each stage sets its own content text and content
	 * intent, otherwise the previous stage's values would stay.
	 */
	private Notification.Builder builder;

	// 通知栏
	private NotificationManager updateNotificationManager = null;
	/**
	 * Every stage posts under id 101, so each notify replaces the shown notification instead of
	 * adding another.
	 */
	private Notification updateNotification = null;

	private Bitmap decodeResource;
	// 程序和安装包显示名称
	private String appName = null;
	// 下载升级包名称
	private String fileName = null;
	// 下载升级包存放目录
	private String updateDir = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		preferenceUtil = SharePreferenceUtil.getInstance(getApplicationContext());

		url = Contants.UPDATE_URL;

		Log.e("TAG", "版本更新 url：" + url);
		appName = getApplication().getResources().getText(R.string.app_name)
				.toString();

		if (intent != null) {
			service = intent.getBooleanExtra("service", true);
		}
		if (url != null) {
			// Takes the text after the last slash as the file name, so a URL ending in "/app.apk"
			// gives "app.apk"; a URL without a slash gives the whole string.
			fileName = url.substring(url.lastIndexOf("/") + 1);
			updateDir = Contants.downloadPath;

			File fileDown = new File(updateDir, fileName);

			// Removes any same-named file left in the directory before a new download begins.
			if (fileDown.exists()){
				fileDown.delete();
			}

			decodeResource = BitmapFactory.decodeResource(
					getResources(), R.drawable.ic_launcher);
			Intent updateIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, updateIntent, 0);

			updateNotificationManager = (NotificationManager) getSystemService(
					NOTIFICATION_SERVICE);

			// On Android O and later a notification must name a channel, so the builder is created
			// with CHANNEL_ID and the channel is registered before the first notify.
			builder = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
					? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
						CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
				updateNotificationManager.createNotificationChannel(notificationChannel);

				updateNotification = builder.setAutoCancel(true)
						.setChannelId(CHANNEL_ID)
						.setLargeIcon(decodeResource)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(pendingIntent)
						.setContentTitle("正在更新 " + appName)
						.setContentText("正在下载 0%")
						.build();

			} else {
				updateNotification = builder.setAutoCancel(true)
						.setLargeIcon(decodeResource)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(pendingIntent)
						.setContentTitle("正在更新 " + appName)
						.setContentText("正在下载 0%").build();
			}
			updateNotificationManager.notify(101, updateNotification);

			// Runs the download off the main thread, where network I/O is not allowed; results
			// return through updateHandler.
			new Thread(new updateRunnable()).start();// 这个是下载的重点，是下载的过程
		}
		return super.onStartCommand(intent, 0, 0);
	}
	
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
	/**
	 * Built with the no-argument constructor while the service is created on the main thread, so
	 * handleMessage runs there. A what of 0 means the file is complete and 1 means the download
	 * threw; any other value only stops the service.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent updateIntent = null;
			switch (msg.what) {
			case 0:
				 updateIntent = new Intent();

				File file = new File(updateDir + File.separator + fileName);

				updateIntent.setAction(android.content.Intent.ACTION_VIEW);
				Uri data;

				// From Android N a file URI shared with another app is refused, so a FileProvider
				// content URI with read and write grants is used instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					data = FileProvider.getUriForFile(getApplicationContext(), "com.quarinia.fenghuangss.myprovider", file);
					updateIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					updateIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				} else {
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					data = Uri.fromFile(file);
				}

				updateIntent.setDataAndType(data, "application/vnd.android.package-archive");
				// Tapping the finished notification opens the package in the installer, which
				// still works if the automatic attempt below is blocked.
				PendingIntent updatePendingIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, updateIntent, 0);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
							CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
					updateNotificationManager.createNotificationChannel(notificationChannel);

					updateNotification = builder.setAutoCancel(true)
							.setChannelId(CHANNEL_ID)
							.setLargeIcon(decodeResource)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentIntent(updatePendingIntent)
							.setContentTitle("正在更新 " + appName)
							.setAutoCancel(true)
							.setContentText("下载完成 100%").build();
				} else {
					updateNotification = builder.setAutoCancel(true)
							.setLargeIcon(decodeResource)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentIntent(updatePendingIntent)
							.setContentTitle("正在更新 " + appName)
							.setAutoCancel(true)
							.setContentText("下载完成 100%").build();
				}

				updateNotificationManager.notify(101, updateNotification);

				// 开始安装软件
				setInstall();

				// Clears the in-progress flag once installation has been requested, then ends the
				// service.
				preferenceUtil.setUpdate(false);
				stopSelf();

				break;
			default:

				stopSelf();
				break;
			// Reached when downloadUpdateFile threw, including the explicit 404 case; the
			// notification reports a network problem, the flag is cleared and the service stops.
			case 1: { // 下载失败
				updateIntent = new Intent();
				PendingIntent failPendingIntent = PendingIntent.getActivity(
						UpdateService.this, 10, updateIntent, 0);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
							CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
					updateNotificationManager.createNotificationChannel(notificationChannel);

					updateNotification = builder.setAutoCancel(true)
							.setChannelId(CHANNEL_ID)
							.setLargeIcon(decodeResource)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentIntent(failPendingIntent)
							.setContentTitle("正在更新 " + appName)
							.setContentText("网络连接不正常，下载失败！").build();
				} else {
					updateNotification = builder.setAutoCancel(true)
							.setLargeIcon(decodeResource)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentIntent(failPendingIntent)
							.setContentTitle("正在更新 " + appName)
							.setContentText("网络连接不正常，下载失败！").build();
				}

				updateNotificationManager.notify(101, updateNotification);

				preferenceUtil.setUpdate(false);
				stopSelf();
				}
				break;
			}
		}
	};

	private class updateRunnable implements Runnable {
		/**
		 * The message is obtained when the runnable is constructed, and each run sends at most one
		 * message.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = 0;
			try {
				long downloadSize = downloadUpdateFile(url);
				Log.i("cai", "" + downloadSize / 1024);
				// Success is signalled only when the return value is 100, meaning the final read
				// completed a known length or the length was unknown. Any other value sends
				// nothing, so neither the final notification nor stopSelf follows.
				if (downloadSize == 100) {
					updateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 1;
				updateHandler.sendMessage(message);
			}
		}
	}

	@SuppressLint("WorldReadableFiles")
	public long downloadUpdateFile(String downloadUrl) throws Exception {
		// Holds the last percent reported, which is also the return value.
		int down_step = 0;// 提示step
		int totalSize = 0;// 总大小
		long downloadCount = 0;// 已经下载好的大小
		InputStream inputStream = null;
		FileOutputStream fos = null;

		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(downloadUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setReadTimeout(20000);
			// getContentLength gives -1 when the server sends no length; then no progress is
			// reported and the result is set to 100 after the loop.
			totalSize = httpURLConnection.getContentLength();
			// Only 404 is raised here as a failure; the exception reaches updateRunnable, which
			// reports what 1.
			if (httpURLConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			inputStream = httpURLConnection.getInputStream();
			fos = new FileOutputStream(updateDir + File.separator + fileName);

			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
				downloadCount += length;
				// Progress is reported when no step has been recorded yet, when the new percent is
				// at least two above the last one, or when the count reaches the length. Example
				// with a length of 102400 and full 1024-byte reads: read one gives 1% and is
				// reported since down_step is 0. Read two gives 2% and is skipped because 2 - 1 is
				// not above 1. Read three gives 3% and is reported. The last read reaches 100%.
				// The product is computed in long, so large files do not overflow before dividing.
				if (totalSize > 0 && (down_step == 0
						|| (int) (downloadCount * 100 / totalSize) - 1 > down_step
						|| downloadCount == totalSize)) {
					// Marks an update in progress at each reported step, so the flag is only set
					// once a length is known and bytes have arrived.
					preferenceUtil.setUpdate(true);
					down_step = (int) (downloadCount * 100 / totalSize);
					
					Intent intent2 = new Intent();
					Log.i("79980009-09-", "" + down_step);
					intent2.putExtra(
							"com.quarinia.fenghuangss.update_version_down", down_step);
					intent2.setAction("com.quarinia.fenghuangss.service");
					// Sends the percent under the action "com.quarinia.fenghuangss.service" only
					// when the start intent allowed broadcasting.
					if (service) {
						sendBroadcast(intent2);
					}
				
					PendingIntent pendingIntent = PendingIntent.getActivity(
							getApplicationContext(), 0, intent2, 0);


					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
								CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
						updateNotificationManager.createNotificationChannel(notificationChannel);

						updateNotification = builder.setAutoCancel(true)
								.setChannelId(CHANNEL_ID)
								.setLargeIcon(decodeResource)
								.setSmallIcon(R.drawable.ic_launcher)
								.setContentIntent(pendingIntent)
								.setContentTitle("正在更新 " + appName)
								.setContentText("已下载 " + down_step + "%").build();
					} else {
						updateNotification = builder.setAutoCancel(true)
								.setLargeIcon(decodeResource)
								.setSmallIcon(R.drawable.ic_launcher)
								.setContentIntent(pendingIntent)
								.setContentTitle("正在更新 " + appName)
								.setContentText("已下载 " + down_step + "%").build();
					}

					// Runs on the worker thread; reposting id 101 replaces the progress text in
					// place.
					updateNotificationManager.notify(101, updateNotification);
				}
			}
			// With an unknown length the loop reported nothing, so reaching the end of the stream
			// counts as a complete download.
			if (totalSize <= 0) {
				down_step = 100;
			}
		}finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return down_step;
	}

	// 安装下载后的软件
	private void setInstall() {
		// From Android O the app needs the user's permission to install packages; without it only
		// a toast appears and the file stays available through the notification's install intent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			boolean installAllowed = getPackageManager().canRequestPackageInstalls();
			if (!installAllowed) {
				try {
					// 提示用户去设置中开启未知来源安装权限
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext() , "安装应用需要打开未知来源权限，请去设置中开启权限",Toast.LENGTH_LONG).show();  //需要在UI线程执行
						}
					});
				}catch (Exception e){}
			} else {
				//有安装未知来源应用的权限，执行正常安装逻辑
				installApk(updateDir + File.separator + fileName);
			}
		} else {
			installApk(updateDir + File.separator + fileName);
		}

	}

	/**
	 * Builds an ACTION_VIEW intent for the package file; NEW_TASK is needed because the activity
	 * is started from a service. Any exception, such as a path outside the FileProvider's
	 * configured roots, ends the method without starting anything.
	 */
	private void installApk(String filePath) {
		// 执行动作
		File file = new File(filePath);
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		Uri data = null;

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				data = FileProvider.getUriForFile(getApplicationContext(), "com.quarinia.fenghuangss.myprovider", file);
				installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} else {
				data = Uri.fromFile(file);
			}
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(data,
					"application/vnd.android.package-archive");

			startActivity(installIntent);
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag however the service ends, so a stop from outside does not leave it set.
		preferenceUtil.setUpdate(false);
	}

	/**
	 * Reports whether a service whose class name equals serviceName is among at most 40 running
	 * services from ActivityManager; an empty list gives false.
	 */
	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;

		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> myList = myAM
				.getRunningServices(40);

		if (myList.size() <= 0) {

			return false;
		}
		int index = 0;
		for (index = 0; index < myList.size(); index++) {
			String mName = myList.get(index).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
	/**
	 * Opens the system screen where the user lets this app install unknown packages; the
	 * annotation limits it to Android O and later.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		startActivity(intent);
	}
}
