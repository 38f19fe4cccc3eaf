/*
 * Receives the outcome of a ShareSDK share and turns each of the three outcomes into a toast on
 * the main thread. Only a completed share goes on to addShare, which posts the share record to the
 * server after the toast is shown. The four constructor values are kept unchanged for that one
 * request, so one instance describes one shared item.
 */
package com.quarinia.fenghuangss.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享结果回调
 * Set by OneKeyShareUtil on every share. A finished share is recorded on the server (AddShare) with
 * the shared item's id (getAward), its type (onClick: 1 resource, 2 information, 3 course, 4 post or
 * book chapter, 6 book...) and the share title, for a logged-in user. ShareSDK calls back off the
 * main thread, so the toasts are posted to it.
 */
public class OneKeyShareCallback implements PlatformActionListener {
    private static final String TAG = "OneKeyShareCallback";

    private Context context;
    private String getAward;
    private String onClick;
    private String title;
    /**
     * Bound to the main looper, so the toasts and the record request start on the UI thread
     * whichever thread ShareSDK calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public OneKeyShareCallback(Context context, String getAward, String onClick, String title) {
        this.context = context;
        this.getAward = getAward;
        this.onClick = onClick;
        this.title = title;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // platform may be null here, and then an empty name is logged.
        Log.i(TAG, "share complete: " + (platform != null ? platform.getName() : ""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                // addShare runs after the toast and returns quietly when no one is logged in, so
                // the user sees success either way.
                addShare();
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, final Throwable t) {
        Log.e(TAG, "share error", t);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 记录分享
     */
    private void addShare() {
        SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance(context);
        // Nothing is recorded without a stored UID or without the item id; onClick and title are
        // passed on as they are, even when empty.
        if (TextUtils.isEmpty(preferenceUtil.getUID()) || TextUtils.isEmpty(getAward)) {
            return;
        }
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.mobel_AddShare,
                HttpPostParams.getInstance().mobel_AddShare(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        getAward, onClick, title),
                BaseData.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        // A null response is ignored, and the returned status is only logged, so a
                        // failed record never reaches the user.
                        if (response == null) {
                            return;
                        }
                        BaseData data = (BaseData) response;
                        Log.i(TAG, "AddShare status " + data.getStatus());
                    }
                });
    }
}
