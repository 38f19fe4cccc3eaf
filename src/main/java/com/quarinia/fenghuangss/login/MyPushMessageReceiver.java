/*
 * Receives Baidu push callbacks for binding, pass-through messages, notification arrival and
 * clicks, and tag and unbind results; the tag, unbind and message callbacks only log or parse. On
 * a successful bind while a guid and uid are stored, it posts the channelId to the server's push
 * path. A notification's custom content is parsed into the noticeBean field, and the steps after
 * it read that field. Arrival sends one or two broadcasts, and a click appends a timestamped line
 * to pushUtils.logStringCache and then opens either the course theme detail screen or the index
 * screen. isBackground picks the branch in both paths and returns true when the app process is
 * visible or in the foreground.
 */
package com.quarinia.fenghuangss.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.NoticeBean;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.index.IndexActivity;
import com.quarinia.fenghuangss.log.LogUtil;
import com.quarinia.fenghuangss.net.GsonUtils;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver： onBind处理绑定结果；onMessage接收透传消息；
 * onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationArrived在通知到达时回调；onNotificationClicked在通知被点击时回调；
 * onUnbind是解绑的回调。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();
    /**
     * Set from the context on each onBind call, so it is null until the first bind callback
     * reaches this receiver instance.
     */
    private SharePreferenceUtil sharedPreferences;
    /**
     * Written by onNotificationClicked and onNotificationArrived from the custom content JSON,
     * then read by updateContent and the arrival broadcast, so it must be parsed before those
     * steps run.
     */
    private NoticeBean noticeBean;

    /**
     * 绑定请求的结果回调。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, final String channelId, String requestId) {
        String responseString = "--------------onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + "channelId=" + channelId
                + " requestId=" + requestId;
        LogUtil.logd(TAG, responseString);
        Log.e("wodetongzhi", "111111111111111");
        Log.e("wodetongzhi", responseString);
        // Fetched before the check below because the guid and uid tests read from it.
        sharedPreferences = SharePreferenceUtil.getInstance(context);
        // 绑定成功且已登录时，把channelId上传到服务器
        if (errorCode == 0 && !StringUtils.isNullOrEmpty(sharedPreferences.getGUID())
                && !StringUtils.isNullOrEmpty(sharedPreferences.getUID()) && !StringUtils.isNullOrEmpty(channelId)) {
            // Body of the upload: guid, uid, the channelId from this callback and a fixed
            // deviceType of "3"; all three string values are non-empty here because of the guard
            // above.
            Map<String, String> params = new HashMap<String, String>();
            params.put("guid", "" + sharedPreferences.getGUID());
            params.put("uid", "" + sharedPreferences.getUID());
            params.put("channelId", "" + channelId);
            params.put("deviceType", "3");
            // Posts the params as JSON to HttpPath.push and parses the reply into BaseModel; the
            // result only feeds log lines, so nothing in this receiver depends on the upload
            // succeeding.
            HttpResponseUtils.getInstace(context, null).postJson(
                    HttpPath.push, params, BaseModel.class,
                    new PostCommentResponseListener() {
                        @Override
                        public void requestCompleted(Object object)
                                throws JSONException {
                            // A null response is logged with the same message as a status 0 reply
                            // and ends the callback before the cast below.
                            if (object == null) {
                                LogUtil.logd(TAG,
                                        "--------------------------------" + channelId + "上传成功推送++++++++++++++++++++++++++++++="
                                );
                                return;
                            }

                            BaseModel respl = (BaseModel) object;

                            // Only status 0 is logged; any other status leaves no trace here.
                            if (respl.getStatus() == 0) {
                                LogUtil.logd(TAG,
                                        "--------------------------------" + channelId + "上传成功推送++++++++++++++++++++++++++++++="
                                );
                            }

                        }
                    }
            );

        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "--------------------------透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        LogUtil.logd(TAG, messageString);
        Log.e("wodetongzhi", "222222222222222222");

        // 读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                // Malformed custom content throws JSONException, which is caught below and
                // printed, so it never escapes the push callback.
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    String myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "--------------------------通知点击 title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        LogUtil.logd(TAG, notifyString);
        Log.e("wodetongzhi", "33333333333333333");

        // 读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    String myvalue = customJson.getString("mykey");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Parsed before updateContent because that method reads noticeBean to choose which screen
        // to open.
        noticeBean = GsonUtils.json2Bean(customContentString, NoticeBean.class);

        // The log line built above becomes the content of the timestamped entry in the shared
        // cache.
        updateContent(context, notifyString);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {

        LogUtil.logd("mynoticece", "-----------------------onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString);

        // Replaces any bean left from an earlier notification, so the broadcast extras below
        // always describe this arrival.
        noticeBean = GsonUtils.json2Bean(customContentString, NoticeBean.class);
        // Sent on every arrival, with no extras, whatever the app's state.
        Intent photourl = new Intent("recievebaidu");
        Context appcontext = context.getApplicationContext();
        // The application context sends the broadcast, so delivery does not depend on this
        // receiver's short-lived context.
        appcontext.sendBroadcast(photourl);
        // 应用处于前台或可见时，再广播通知内容
        if (isBackground(context)) {
            // Sent only when isBackground returns true (process visible or foreground); without a
            // parsed bean the intent goes out with no id, title or type.
            Intent indexphotourl = new Intent("qrecievebaidu");
            if (noticeBean != null) {
                indexphotourl.putExtra("id", noticeBean.getPostId());
                indexphotourl.putExtra("title", noticeBean.getTitle());
                indexphotourl.putExtra("type", noticeBean.getType());
            }
            Context appcontextq = context.getApplicationContext();
            appcontextq.sendBroadcast(indexphotourl);
        }

        // 读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    String myvalue = customJson.getString("mykey");
                    // Logs the mykey value only when the custom content is valid JSON and that key
                    // is present and not null.
                    Log.e("mynoticece", "value=====" + myvalue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "--------------------------onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.logd(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "----------------------------------onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.logd(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "-------------------------onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtil.logd(TAG, responseString);
    }

    /**
     * 解绑的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "----------------------onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtil.logd(TAG, responseString);
    }

    /**
     * Appends one entry to the shared log cache and then launches a screen chosen from noticeBean
     * and the process state.
     */
    private void updateContent(Context context, String content) {
        LogUtil.logd(TAG, "----------------------updateContent");

        // Concatenating with an empty string turns the cache into a String; each later entry is
        // put on a new line after the existing text.
        String logText = "" + pushUtils.logStringCache;

        if (!logText.equals("")) {
            logText += "\n";
        }

        // Time-only stamp with hyphens, e.g. a click at 14:05:09 on cache "a" leaves "a\n14-05-09:
        // " followed by the content.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date()) + ": ";
        logText += content;

        pushUtils.logStringCache = logText;


        Log.e("wodeno", "00000000000" + content);

        // The detail screen opens only when the process is visible or foreground, a bean was
        // parsed and its type is "1"; for example type "2" in the foreground, or any type while
        // backgrounded, falls through to IndexActivity.
        if (isBackground(context) && noticeBean != null && "1".equals(noticeBean.getType())) { //应用处于前台或可见且类型为1时，打开详细页面
            Intent intent = new Intent(context.getApplicationContext(), CourseThemeDetailActivity.class);//要去的activity
            if (noticeBean != null) {
                intent.putExtra("id", noticeBean.getPostId());
                intent.putExtra("title", noticeBean.getTitle());
                // A receiver is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
                // start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Log.e("wodeno", "00000000000");
            }
        } else {//默认唤起主页面
            //打开应用
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), IndexActivity.class);
            // Same flag requirement as the detail branch, since this start also comes from outside
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
            Log.e("wodeno", "111111111111");
        }
    }


    /**
     * 判断app进程是否处于前台或可见状态
     */
    public static boolean isBackground(Context context) {
        // Finds the process whose name equals the package name and returns true only for
        // IMPORTANCE_VISIBLE or IMPORTANCE_FOREGROUND; the first matching process decides the
        // result.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.logi(context.getPackageName(), "------------------------------------处于hou台" + appProcess.processName);
                    return false;
                } else {
                    LogUtil.logi(context.getPackageName(), "----------------------------------处于qian台"
                            + appProcess.processName);
                    return true;
                }
            }
        }
        // No process with this package's name was found, which counts as not visible.
        return false;
    }

}
