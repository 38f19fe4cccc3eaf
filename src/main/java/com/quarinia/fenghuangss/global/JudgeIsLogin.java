/*
 * Returns whatever IsLoginUtil.login reports for the given context, so both login checks always
 * agree.
 */
package com.quarinia.fenghuangss.global;

import android.content.Context;

import com.quarinia.fenghuangss.util.IsLoginUtil;

/**
 * 判断是否登录：本地保存的UID不为空即为已登录，否则打开登录页面（与IsLoginUtil相同）。
 */
public class JudgeIsLogin {

    public static boolean isLogin(Context context) {
        return IsLoginUtil.login(context);
    }
}
