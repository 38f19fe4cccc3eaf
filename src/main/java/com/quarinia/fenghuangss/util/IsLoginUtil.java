package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarinia.fenghuangss.login.LoginActivity;

/**
 * 登录判断：本地保存的UID不为空即为已登录，否则打开登录页面。
 */
public class IsLoginUtil {

    /**
     * @return true when a UID is stored; otherwise opens LoginActivity (with the "login" extra,
     * as the screens' own login checks do) and returns false.
     */
    public static boolean login(Context context) {
        // Only the stored UID counts; the server is not asked.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getInstance(context).getUID())) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("login", true);
        // Adapters and views may hand in a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // false tells the caller to stop, since the login screen is already opening.
        return false;
    }
}
