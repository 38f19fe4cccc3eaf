package com.quarinia.fenghuangss.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * True for null, "" and strings made only of blanks (spaces, tabs, line breaks).
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input)) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only these four characters count as blank; any other character makes the string
            // non-empty.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * True for null and "".
     */
    public static boolean isNullOrEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", e.g. "2017-03-05 10:20:30" gives "2017-03-05". A
     * value in another form is returned unchanged, null as "".
     */
    public static String formatDataToSimpleData(String date) {
        // Blank strings also give "".
        if (isEmpty(date)) {
            return "";
        }
        // parse reads only a leading match, so text after the seconds is ignored. A date without
        // the time fails and is returned as it is.
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date d = full.parse(date);
            // A new formatter is made on each call, because SimpleDateFormat is not thread-safe
            // and this method is static.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
