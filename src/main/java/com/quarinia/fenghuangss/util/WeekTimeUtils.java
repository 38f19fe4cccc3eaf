/*
 * Turns a timestamp string into a short label relative to the device's current day, comparing it
 * with local midnight and then with the start of the current week.
 */
package com.quarinia.fenghuangss.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间显示：今天显示时分，昨天显示"昨天"，本周内显示星期，更早显示日期
 */
public class WeekTimeUtils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"; any other form is returned unchanged.
     */
    public static String getTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        // today becomes midnight at the start of the current day, so diff measures how far before
        // today the target lies.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long diff = today.getTimeInMillis() - target.getTimeInMillis();
        // Any time from midnight on, future times included, is shown as HH:mm.
        if (diff <= 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Up to one full day before midnight counts as yesterday, e.g. 23:00 on the previous day
        // gives a diff of one hour.
        if (diff <= dayMillis) {
            return "昨天";
        }
        Calendar weekStart = (Calendar) today.clone();
        // The week start follows the default locale's first day of the week, Sunday or Monday
        // depending on the device.
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        if (!target.before(weekStart)) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence minus one to index
            // WEEKS.
            return WEEKS[target.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
