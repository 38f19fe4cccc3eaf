/*
 * Collects small helpers used across screens: network type checks on the system's active
 * connection, a password pattern test, and conversions of text and units.
 */
package com.quarinia.fenghuangss.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 当前是否连接Wi-Fi
     */
    public static boolean isWifiEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected active network of type Wi-Fi counts, so mobile data gives false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 密码只能由6到12位的数字、字母组成
     */
    public static boolean checkPassword(String password) {
        // The whole string must match, so "abc123" passes, while "abc12" (five characters) and
        // "abc_123" fail.
        return password != null && password.matches("^[0-9A-Za-z]{6,12}$");
    }

    /**
     * Re-encodes the text through the given charset; an unknown charset gives the text unchanged.
     */
    public static String charSetString(String str, String charset) {
        if (str == null) {
            return null;
        }
        try {
            // Characters the charset cannot encode are replaced while getting the bytes, so the
            // result can differ from str.
            return new String(str.getBytes(charset), charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /** dp转px */
    public static int dp2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
