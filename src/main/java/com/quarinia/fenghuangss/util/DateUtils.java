/*
 * Static helpers convert between "yyyy-MM-dd HH:mm:ss" strings, epoch milliseconds and Calendar
 * objects, and compare or describe the gap between two such timestamps. The string-based methods
 * (getWeekDay, daysAfter, differenceText) parse through getCalendar, and the latter two first
 * check both inputs with the strict isDate. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls. One method reads the current time from the Date header of an
 * HTTP response.
 */
package com.quarinia.fenghuangss.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Durations in milliseconds; a month is taken as 31 days and a year as twelve such months.
	 */
	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年

	/** 得到今天的格式化时间 */
	public static String getTodayString(String format) {
		Date today = new Date();
		return new SimpleDateFormat(format).format(today);
	}

	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 格式化日期 */
	public static String formatDate(String date) {
		Calendar cal = getCalendar(date);
		if (cal == null)
			return null;
		Date newDate = new Date(cal.getTimeInMillis());

		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		return sdf.format(newDate);
	}
	/** 格式化日期 */
	public static String formatDate(long date) {
		Date newDate = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		return sdf.format(newDate);
	}

	/** 获取格式化后的时间 日期 */
	public static String getFormatDateTime(long dateStr) {
		return new SimpleDateFormat("MM-dd").format(dateStr);
	}
	/** 获取格式化后的时间 时 */
	public static String getFormatHourTime(long dateStr) {
		return new SimpleDateFormat("HH:mm").format(dateStr);
	}

	/**
	 * Renders a duration as minutes'seconds''centiseconds, each part padded to two digits; e.g.
	 * 65432 ms gives ms 432→43, ss 65, mi 1, ss 5, so "01'05''43", while 5432 ms gives "05''43"
	 * with no minute part.
	 */
	public static String getFormatTime(long time) {

		long ms = time % 1000;
		long ss = time / 1000;
		long mi = ss / 60;
		ss = ss % 60;
		ms = ms / 10;

		String strMs = new StringBuilder().append("00").append(ms).toString();
		// Padding with "00" and keeping the last two characters zero-fills single digits but also
		// drops any higher digits.
		strMs = strMs.substring(strMs.length() - 2);

		String strSs = new StringBuilder().append("00").append(ss).toString();
		strSs = strSs.substring(strSs.length() - 2);

		String strMi = new StringBuilder().append("00").append(mi).toString();
		strMi = strMi.substring(strMi.length() - 2);

		String mTime = "";

		if (mi > 0)
			mTime = mTime + strMi + "'";
		mTime = mTime + strSs + "''";
		mTime = mTime + strMs;

		return mTime;
	}

	/** 获取星期几 */
	public static int getWeekDay(String date) {
		Calendar cal = getCalendar(date);
		// Returns the Calendar constant, 1 for Sunday through 7 for Saturday.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 默认时间格式是yyyy-MM-dd HH:mm:ss
	 */
	public static Calendar getCalendar(String date) {
		return getCalendar(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** 获取日历实例 */
	public static Calendar getCalendar(String date, String format) {
		// A null or blank string gives null rather than a calendar.
		if (date == null || date.trim().equals(""))
			return null;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		sdf.setLenient(false);
		try {
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and the returned calendar still holds
			// the current time.
			e.printStackTrace();
		}
		return cal;
	}

	/**
	 * 默认时间格式是yyyy-MM-dd HH:mm:ss
	 */
	public static boolean isDate(String dateStr) {
		return isDate(dateStr, "yyyy-MM-dd HH:mm:ss");
	}

	/** 判断是否是合法时间格式串 */
	public static boolean isDate(String dateStr, String format) {
		if (isNull(dateStr))
			return false;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		try {
			// Any exception from parsing or formatting, including a null format, makes the result
			// false.
			sdf.format(sdf.parse(dateStr));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/** 判断是否为空串 */
	public static boolean isNull(String param) {
		if (param == null || (param != null && param.length() == 0))
			return true;
		return false;
	}

	/** 判断date1是否在date2之前 */
	public static boolean isDateBefore(String date1, String date2) {
		try {
			SimpleDateFormat df = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
			// This formatter is lenient by default; unparseable input prints a stack trace and
			// falls through to false.
			return df.parse(date1).before(df.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 判断date1是否在date2之后 */
	public static boolean isDateAfter(String date1, String date2) {
		try {
			SimpleDateFormat df = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
			return df.parse(date1).after(df.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 得到网站时间 */
	public static String getNetDate(String format) {
		try {
			URL url = new URL("http://www.bjtime.cn");
			URLConnection uc = url.openConnection();
			uc.connect();
			// getDate reads the Date response header and gives 0 if the header is absent.
			long ld = uc.getDate();
			Date date = new Date(ld);
			return new SimpleDateFormat(format).format(date);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An empty string signals that the connection or URL failed.
		return "";
	}

	/** date2比date1多的天数 */
	public static int daysAfter(String date1, String date2) {
		if (!isDate(date1) || !isDate(date2))
			return 0;
		Calendar cal1 = getCalendar(date1);
		Calendar cal2 = getCalendar(date2);

		// Rounds to the nearest whole day; a 36-hour gap gives 1.5, which rounds to 2.
		float days = Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 3600 * 24f));
		return new Float(days).intValue();
	}

	/**
     * <ul>判断时间是否属于（几分钟|几小时|几天）内或几天前
     * <li>若date2比date1多3天以内,则按照"几分钟|几小时|几天"显示
     * <li>若date2比date1多3天以上,则显示date1的日期部分
     * </ul>
     * 
     * @param date1
     *            基准时间,需要符合格式 yyyy-MM-dd HH:mm:ss
     * @param date2
     *            参照时间,需要符合格式 yyyy-MM-dd HH:mm:ss
     */
	public static String differenceText(String date1, String date2) {
		if (!isDate(date1) || !isDate(date2))
			return null;
		Calendar cal1 = getCalendar(date1);
		Calendar cal2 = getCalendar(date2);
		String DIFFERENCE = null;
		long diff = cal2.getTimeInMillis() - cal1.getTimeInMillis();
		// Each division is integer division on longs, so the value is already truncated before
		// rounding; a gap of 2 days 20 hours gives days 2.
		float days = Math.round(diff / day);
		float hours = Math.round(diff / hour);
		float minutes = Math.round(diff / minute);
		// Gaps up to three whole days produce relative text; within the same day the largest
		// nonzero unit among hours and minutes is used, and under one minute gives "刚刚".
		if (days <= 3) {
			DIFFERENCE = (int) days + "天前";
			if (days == 0) {
				if (hours > 0) {
					DIFFERENCE = (int) hours + "小时前";
				} else {
					if (minutes > 0) {
						DIFFERENCE = (int) minutes + "分钟前";
					} else {
						DIFFERENCE = "刚刚";
					}
				}
			}
		} else {
			// Beyond three days only the date part before the space in date1 is returned.
			DIFFERENCE = date1.split(" ")[0];
		}
		return DIFFERENCE;
	}

}
