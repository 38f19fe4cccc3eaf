/*
 * Formats the current time and parses time strings with caller-supplied patterns. Each call builds
 * its own SimpleDateFormat in the default locale, so calls share no formatter state. Parse
 * failures either propagate or become null, depending on the method.
 */
package com.quarinia.fenghuangss.im.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：当前时间格式化、时间字符串与毫秒值/Date互转
 */
public class TimeUtil {

    /**
     * 按格式返回当前时间，如 getCurrentTime("yyyy-MM-dd HH:mm:ss")
     */
    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 时间字符串转毫秒值；不符合格式时抛出ParseException
     */
    public static long stringToLong(String time, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
    }

    /**
     * 时间字符串转Date；不符合格式时返回null
     */
    public static Date stringToDate(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            // The error is only printed. Callers must check for null.
            e.printStackTrace();
            return null;
        }
    }
}
