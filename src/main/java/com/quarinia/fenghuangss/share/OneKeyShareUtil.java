/*
 * Builds and opens a ShareSDK one-key share panel. The panel's link is either a course link or the
 * general share link. Images are attached when given, and an OneKeyShareCallback is created from
 * the award, click and title values.
 */
package com.quarinia.fenghuangss.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.net.HttpPath;

public class OneKeyShareUtil {
    /**
     * The share body comes from path. content and active_type are not read here.
     */
    public static void showShare(Context context, String title,
                                 String content, String path,
                                 String shareImagePath,
                                 String shareImageUrl,
                                 boolean isCourse,
                                 String active_type,
                                 String getAward,
                                 String onClick,
                                 String cId) {
        Log.i("image", "-----------shareImageUrl--------->>" + shareImageUrl);
        String shareURL = HttpPath.shareURL;
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.ic_launcher, "凤凰师轩");
        oks.setTitle(title);
        // Links are set only when HttpPath.shareURL is non-empty. For a course, cId is appended
        // directly, so cId "42" gives coureShareURL followed by "42".
        if (!TextUtils.isEmpty(shareURL)) {
            if (isCourse) {
                oks.setTitleUrl(HttpPath.coureShareURL + cId);
                oks.setUrl(HttpPath.coureShareURL + cId);
            } else {
                oks.setTitleUrl(shareURL);
                oks.setUrl(HttpPath.shareURL);

            }
        }
        oks.setText(path);
        // A local image path and a remote image URL are each attached only when non-empty, so
        // either, both or neither may be sent.
        if (!TextUtils.isEmpty(shareImagePath))
            oks.setImagePath(shareImagePath);
        if (!TextUtils.isEmpty(shareImageUrl))
            oks.setImageUrl(shareImageUrl);

        oks.setSite("凤凰师轩");
        oks.setSiteUrl(HttpPath.shareURL);
        // Shares go straight out without the editing screen.
        oks.setSilent(true);//  允许直接分享到不出现编辑画面
        OneKeyShareCallback oneKeyShareCallback = new OneKeyShareCallback(context, getAward,
                onClick, title);
        oks.setCallback(oneKeyShareCallback);
        oks.show(context);
    }

}
