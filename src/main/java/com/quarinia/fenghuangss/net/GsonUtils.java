/*
 * Wraps one shared Gson to turn JSON text into objects, either by class or by a generic Type. When
 * the text can't be parsed it logs the error and returns null.
 */
package com.quarinia.fenghuangss.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson解析工具：JSON字符串转Bean，解析失败返回null
 */
public class GsonUtils {
    private static final String TAG = "GsonUtils";
    private static final Gson gson = new Gson();

    /**
     * Malformed JSON, syntax errors included, returns null after a log line. A null input also
     * yields null, because Gson returns null for it.
     */
    public static <T> T json2Bean(String json, Class<T> clz) {
        try {
            return gson.fromJson(json, clz);
        } catch (JsonParseException e) {
            Log.e(TAG, "json2Bean " + clz.getName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * For generic types, e.g. a TypeToken's list type.
     */
    public static <T> T json2Bean(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e(TAG, "json2Bean " + type + ": " + e.getMessage());
            return null;
        }
    }
}
