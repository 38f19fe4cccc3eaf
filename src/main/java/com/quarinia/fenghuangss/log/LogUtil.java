/*
 * Thin wrappers over android.util.Log that print only while the public isDebug flag is true. Any
 * caller can change the flag at runtime.
 */
package com.quarinia.fenghuangss.log;

import android.util.Log;

/**
 * 日志工具：统一经android.util.Log输出，可用isDebug整体关闭
 */
public class LogUtil {
    public static boolean isDebug = true;

    public static void logd(String tag, String msg) {
        if (isDebug) {
            // String.valueOf prints a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
