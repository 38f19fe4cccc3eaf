/*
 * Runs the app's one-time background setup on the IntentService worker thread. start() queues an
 * intent. onHandleIntent then runs performInit, which configures the shared ImageLoader, creates
 * the local storage directories and pre-initialises the X5 web kernel, in that order. The isInit
 * flag is kept on the service instance, so only the first non-null intent handled by that instance
 * triggers setup. setNotifi posts a low-importance "initialising" notification and moves the
 * service into the foreground.
 */
package com.quarinia.fenghuangss.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.HttpClientImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 初始化服务
 */

public class InitializeService extends IntentService {

    /**
     * True for every newly created instance. It is cleared after the first non-null intent, so
     * later intents handled by the same instance skip setup. A recreated service starts again with
     * true.
     */
    private boolean isInit = true;

    private SharePreferenceUtil preferenceUtil;

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public InitializeService() {
        super("InitializeService");
    }
    /**
     * Catches any exception from startService and only prints it, so a refused start, such as the
     * IllegalStateException for background starts on Android O and later, never reaches the
     * caller.
     */
    public static void start(Context context){
        try {
            Intent intent = new Intent(context, InitializeService.class);
            context.startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This runs on the worker thread, not the main thread, so the setup below does not block
        // the UI.
        preferenceUtil = SharePreferenceUtil.getInstance(getApplicationContext());
        // A null intent skips setup and also leaves isInit true, so a later non-null intent still
        // performs it.
        if (null != intent) {
            if (isInit){
                performInit();
            }
            isInit = false; // 多次调用intent, 可能是重启的service或者startService, 只初始化一次
        }

    }

    private Bitmap decodeResource;
    /**
     * The same id is given to the builder and to the channel, so notifications built here land in
     * the channel created below.
     */
    final String CHANNEL_ID = "init_id_1";
    final String CHANNEL_NAME = "init_name_1";
    private Notification.Builder builder;
     /**
      * Decodes the launcher icon as the large icon, builds the notification, posts it with notify
      * under id 101, then passes it to startForeground under id 1.
      */
     private void setNotifi(){
         decodeResource = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
         updateNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
         builder = new Notification.Builder(this,CHANNEL_ID);
         Intent updateIntent = new Intent();
         PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0,
                 updateIntent, 0);
         // NotificationChannel exists only from API 26. On those versions the channel must be
         // registered before notifying. IMPORTANCE_LOW shows the notification without sound.
         if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
             NotificationChannel channel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_LOW);
             updateNotificationManager.createNotificationChannel(channel);
             updateNotification = builder.setAutoCancel(true).setChannelId(CHANNEL_ID).setLargeIcon(decodeResource).setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent).setContentTitle("后台初始化中... ").build();
         }else {

             updateNotification = builder.setAutoCancel(true).setLargeIcon(decodeResource).setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent).setContentTitle("后台初始化中... ").build();
         }
         // 发送通知
         updateNotificationManager.notify(101, updateNotification);
         startForeground(1,updateNotification);
     }
     /**
      * ImageLoader is configured first so that image requests made afterwards find it initialised.
      * Directory creation and the X5 kernel setup follow.
      */
     private void performInit() {
        initImageLoader(getApplicationContext());
        initFile();
        initQbSdk();
    }

    /**
     * The callback only logs whether the X5 view initialised. onCoreInitFinished is left empty.
     */
    private void initQbSdk() {

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.e("TAG"," x5内核初始化是否完成 "+arg0);

            }
        };
// x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  cb);

        // Lets the X5 kernel download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
    }

    /**
     * 初始化本地文件
     */
    private void initFile() {

        // Each path is created only when absent. mkdirs also creates missing parent directories,
        // and its boolean result is not checked.
        File file = new File(Contants.databaseDir);
        if (!file.exists()){
            file.mkdirs();
        }
        File file1 =new File(Contants.MyAvatarDir);
        if (!file1.exists()){
            file1.mkdirs();
        }
        File file2 =new File(Contants.PICTURE_GUIDE_PATH);
        if (!file2.exists()){
            file2.mkdirs();
        }
        File file3 =new File(Contants.PICTURE_PATH);
        if (!file3.exists()){
            file3.mkdirs();
        }
        File file4 =new File(Contants.PATH_VOICE);
        if (!file4.exists()){
            file4.mkdirs();
        }
    }

    /**
     * 初始化图片加载配置
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // The disc cache for images lives under a "bmobim/Cache" directory resolved by the
        // library's StorageUtils.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "bmobim/Cache");// 获取到缓存的目录地址
        ImageLoaderConfiguration config = null;

        // Timeouts are 20 000 ms to connect and 10 000 ms per read. Socket buffers are 8192 bytes,
        // redirects are not followed and stale-connection checks are skipped.
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, "some_randome_user_agent");

        // Maps plain http to port 80 and https to port 443 for the downloader's client.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // A thread-safe connection manager is needed because the loader's 3 download threads share
        // one DefaultHttpClient.
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so decoded images use half
        // the memory but lose transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Initialize ImageLoader with configuration.
        config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(options).writeDebugLogs()
                .imageDownloader(new HttpClientImageDownloader
                        (context,new DefaultHttpClient(manager,params))).build();
        // The loader uses 3 threads below normal priority. Its LIFO queue loads the most recently
        // requested images first. It keeps a weak-reference memory cache with one size per image
        // and an unbounded disc cache with MD5 file names. This must run before displayImage calls
        // such as the one in MySubscriptionAdapter.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Defers to IntentService, which queues the intent for onHandleIntent on the worker thread.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Both are assigned only in setNotifi.
     */
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
