/*
 * Stores and reads single strings in an app-private SharedPreferences file named "sp_cache".
 */
package com.quarinia.fenghuangss.im.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量缓存：字符串保存在独立的SharedPreferences文件中，未保存的键读出空字符串
 */
public class SPCache {
    private static final String FILE_NAME = "sp_cache";

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously before returning, so a read straight after sees the new
        // value.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
