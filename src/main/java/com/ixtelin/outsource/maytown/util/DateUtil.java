/*
 * Converts between strings and dates with fixed SimpleDateFormat patterns, shifts dates by whole
 * 24-hour days, compares calendar days and labels elapsed time in Chinese units. Every formatter
 * is built fresh per call, so no formatter is shared between calls or threads. Parse failures
 * print a stack trace; the parse methods then return null, while convertDateFormat returns its
 * input unchanged. Weekday names come from a string-array resource read through the Context passed
 * in.
 */
package com.ixtelin.outsource.maytown.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixtelin.outsource.maytown.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Formatters are created without a Locale, so they use the device default; the annotation silences
 * lint about that.
 */
@SuppressLint("SimpleDateFormat")
/**
 * 字符串、日期转换操作辅助类
 * 
 */
public class DateUtil {

	public static String SHORT_DATETIME_FORMAT = "MM-dd HH:mm:ss";
	public static String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static String DATETIME_WIDE_FORMAT = "yyyy-MM-dd    HH:mm:ss";
	private static String COMPACT_DATETIME_FORMAT = "yyyyMMddHHmmss";
	private static String DATE_FORMAT = "yyyy-MM-dd";
	private static String CHINESE_DATE_FORMAT = "yyyy年MM月dd日";
	private static String TIME_FORMAT = "HH:mm";
	private static String COMPACT_DATE_FORMAT = "yyyyMMdd";
	private static final long DAY_MILLIS = 1000L * 60L * 60L * 24L;
	private static final long MINUTE_MILLIS = 1000L * 60L;
	private static final long HOUR_MILLIS = 1000L * 60L * 60L;
	/**
	 * A month counts as 31 days and a year as 12 such months, 372 days; only formatRelativeDate
	 * uses them.
	 */
	private static final long MONTH_MILLIS = 1000L * 60L * 60L * 24L * 31L;
	private static final long YEAR_MILLIS = 1000L * 60L * 60L * 24L * 31L * 12L;

	/**
	 * Appends 23:59:59 to a yyyy-MM-dd string and parses it with DATETIME_FORMAT; text that does
	 * not match, including null, yields null.
	 */
	public static Date parseEndOfDay(String dateStr) {
		DateFormat dateFormat = new SimpleDateFormat(DATETIME_FORMAT);
		Date date = null;
		try {
			dateStr += " 23:59:59";
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Only the string length is checked: 5 gives "05", 12 stays "12", and -5 stays "-5".
	 */
	public static String padTwoDigits(int i) {
		String ret = null;
		ret = String.valueOf(i);
		if (ret.length() == 1) {
			ret = "0" + ret;
		}
		return ret;
	}

	/**
	 * Null input returns null without parsing; a mismatch prints the stack trace and also returns
	 * null.
	 */
	public static Date parseDateWithPattern(String dateStr, String pattern) {
		Date date = null;
		DateFormat dateFormat = null;
		if (dateStr != null) {
			dateFormat = new SimpleDateFormat(pattern);
			try {
				date = dateFormat.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public static Date parseDate(String dateStr) {
		return parseDateWithPattern(dateStr, DATE_FORMAT);
	}

	public static String formatDate(Date date) {
		DateFormat formater = null;
		if (date != null) {
			formater = new SimpleDateFormat(DATE_FORMAT);
			return formater.format(date);
		} else {
			return null;
		}
	}
	
	public static String formatCompactDate(Date date){
		DateFormat formater = null;
		if (date != null) {
			formater = new SimpleDateFormat(COMPACT_DATE_FORMAT);
			return formater.format(date);
		} else {
			return null;
		}
	}
	
	public static String formatDateTime(long timestamp) {
		DateFormat formater = new SimpleDateFormat(DATETIME_FORMAT);
		return formater.format(new Date(timestamp));
	}
	
	
	public static String formatDateTimeFromDate(Date datetime) {
		if (datetime != null) {
			DateFormat formater = new SimpleDateFormat(DATETIME_FORMAT);
			return formater.format(datetime);
		}else{
			return null;
		}
	}
	
	public static String formatWideDateTime(long timestamp){
		DateFormat formater = new SimpleDateFormat(DATETIME_WIDE_FORMAT);
		return formater.format(new Date(timestamp));
	}
	
	/**
	 * Has no null check, so date must be non-null.
	 */
	public static String formatWideDateTimeFromDate(Date date){
		DateFormat formater = new SimpleDateFormat(DATETIME_WIDE_FORMAT);
		return formater.format(date);
	}
	
	/**
	 * Null gives the literal "Time", and formatDateOrPlaceholder below gives "date is null"; both
	 * return text, not null.
	 */
	public static String formatTime(Date time) {
		DateFormat formater = null;
		if (time != null) {
			formater = new SimpleDateFormat(TIME_FORMAT);
		} else {
			return "Time";
		}
		return formater.format(time);
	}

	/**
	 * Appends the localized weekday in full-width parentheses; the Chinese-pattern variant below
	 * uses ASCII parentheses.
	 */
	public static String formatDateWithWeekday(Date date, Context context) {
		if (date != null) {
			DateFormat formater = new SimpleDateFormat(DATE_FORMAT);
			String result = formater.format(date);
			Calendar c = new GregorianCalendar();
			c.setTime(date);
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			result += "（" + weekdayName(weekday, context) + "）";
			return result;
		}else{
			return null;
		}
	}
	
	public static String formatChineseDateWithWeekday(Date date, Context context) {
		if (date != null) {
			DateFormat formater = new SimpleDateFormat(CHINESE_DATE_FORMAT);
			String result = formater.format(date);
			Calendar c = new GregorianCalendar();
			c.setTime(date);
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			result += "(" + weekdayName(weekday, context) + ")";
			return result;
		}else{
			return null;
		}
	}
	
	/**
	 * position 1 moves one 24-hour day ahead and 2 moves two; any other value keeps today. Output
	 * is the weekday, two tabs, then yyyy-MM-dd.
	 */
	public static String formatDayLabel(int position, Context context) {
		Date today = new Date(System.currentTimeMillis());
		if (position == 1) {
			today = nextDay(today);
		}
		if(position == 2){
			today = nextDay(nextDay(today));
		}
		DateFormat formater = new SimpleDateFormat(DATE_FORMAT);
		String result = formater.format(today);
		Calendar c = new GregorianCalendar();
		c.setTime(today);
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		return weekdayName(weekday, context) + "\t\t" + result;
	}
	
	public static String formatDateOrPlaceholder(Date date) {
		DateFormat formatter = new SimpleDateFormat(DateUtil.DATE_FORMAT);
		if (date != null) {
			return formatter.format(date);
		} else {
			return "date is null";
		}
	}
	
	public static String weekdayOf(Date date, Context context){
		if (date == null) {
			return null;
		}else{
			Calendar c = new GregorianCalendar();
			c.setTime(date);
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			return weekdayName(weekday, context);
		}
	}
	
	/**
	 * DAY_OF_WEEK 1 (Sunday) to 7 (Saturday) maps to days[0] to days[6], so the array must start
	 * with Sunday and hold seven entries; any other number gives an empty string.
	 */
	public static String weekdayName(int weekday, Context context){
		String weekdayName = "";
		String[] days = context.getResources().getStringArray(
				R.array.days_of_week);
		switch (weekday) {
		case 1:
			weekdayName = days[0];
			break;
		case 2:
			weekdayName = days[1];
			break;
		case 3:
			weekdayName = days[2];
			break;
		case 4:
			weekdayName = days[3];
			break;
		case 5:
			weekdayName = days[4];
			break;
		case 6:
			weekdayName = days[5];
			break;
		case 7:
			weekdayName = days[6];
			break;
		default:
			break;
		}
		return weekdayName;
	}

	/**
	 * pattern must be a valid SimpleDateFormat pattern, or the constructor throws
	 * IllegalArgumentException.
	 */
	public static String formatNow(String pattern) {
		DateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(new Date());
	}
	
	/**
	 * Exactly 24 hours back; nextDay and addDays below step the same way, and all three return the
	 * current moment for a null date.
	 */
	public static Date previousDay(Date date) {
		if (date != null){
			long lastDayLong = date.getTime() - DAY_MILLIS;
			return new Date(lastDayLong);
		}
		else{
			return new Date();
		}
		
	}
	
	public static Date nextDay(Date date){
		if (date != null) {
			long nextDayLong = date.getTime() + DAY_MILLIS;
			return new Date(nextDayLong);
		} else {
			return new Date();
		}
	}
	
	/**
	 * 24L makes the product long, so a large i cannot overflow int; a negative i moves backward.
	 */
	public static Date addDays(Date date, int i){
		if (date != null) {
			long nextDayLong = date.getTime() + i * 24L * 60 * 60 * 1000;
			return new Date(nextDayLong);
		} else {
			return new Date();
		}
	}
	
	/**
	 * Compares year, then month, then day-of-month, not the instant: it returns true when the date
	 * falls on a day before today. date must be non-null.
	 */
	public static boolean isBeforeToday(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar past = Calendar.getInstance();
		past.setTime(date);
		int dayDistance = now.get(Calendar.DAY_OF_MONTH) - past.get(Calendar.DAY_OF_MONTH);
		int monthDistance = now.get(Calendar.MONTH) - past.get(Calendar.MONTH);
		int yearDistance = now.get(Calendar.YEAR) - past.get(Calendar.YEAR);
		// && binds tighter than ||: a later current year decides alone, then a later month, and
		// the day only within the same month; e.g. same year, earlier month but larger day still
		// gives true.
		if (yearDistance > 0 || yearDistance == 0 && (monthDistance > 0 || monthDistance == 0 && dayDistance > 0)) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The method returns true when tar falls on base's day or an earlier one, comparing year,
	 * then month, then day-of-month.
	 */
	public static boolean isNotAfterDay(Date tar, Date base){
		Calendar tarDay = Calendar.getInstance();
		Calendar baseDay = Calendar.getInstance();
		tarDay.setTime(tar);
		baseDay.setTime(base);
		int dayDistance = tarDay.get(Calendar.DAY_OF_MONTH)
				- baseDay.get(Calendar.DAY_OF_MONTH);
		int monthDistance = tarDay.get(Calendar.MONTH) - baseDay.get(Calendar.MONTH);
		int yearDistance = tarDay.get(Calendar.YEAR) - baseDay.get(Calendar.YEAR);
		// Equal days give dayDistance 0, so the same day counts.
		if (yearDistance < 0 || yearDistance == 0 && (monthDistance < 0
				|| monthDistance == 0 && dayDistance <= 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Blank or unparsable input (read as DATETIME_FORMAT) returns false; otherwise year and
	 * day-of-year must match now.
	 */
	public static boolean isToday(String dateTimeSting){
		Calendar now = Calendar.getInstance();
		Calendar past = Calendar.getInstance();
		Date date = null;
		boolean isToday = false;
		if (dateTimeSting != null && dateTimeSting.trim().length() > 0) {
			date = DateUtil.parseDateWithPattern(dateTimeSting,
					DateUtil.DATETIME_FORMAT);
			if (date != null) {
				past.setTime(date);
				now.setTime(new Date());
				int dayDistance = now.get(Calendar.DAY_OF_YEAR)
						- past.get(Calendar.DAY_OF_YEAR);
				int monthDistance = now.get(Calendar.MONTH)
						- past.get(Calendar.MONTH);
				int yearDistance = now.get(Calendar.YEAR)
						- past.get(Calendar.YEAR);
				if (yearDistance == 0 && monthDistance == 0
						&& dayDistance == 0) {
					isToday = true;
				}
			}
		}
		return isToday;
	}
	
	/**
	 * Counts days inclusively as whole elapsed days plus one and compares that with the length of
	 * start's month; a 30-day gap starting in a 30-day month gives 31 > 30, so true. Both dates
	 * must be non-null.
	 */
	public static boolean isSpanOverMonth(Date start, Date end) {
		Calendar cs = Calendar.getInstance();
		cs.setTime(start);
		Calendar ce = Calendar.getInstance();
		ce.setTime(end);
		long l = end.getTime() - start.getTime();
		int dateSpan = (int) (l / 60 / 60 / 24 / 1000) + 1;
		int maxDayInMonth = daysInMonth(cs.get(Calendar.YEAR), cs.get(Calendar.MONTH));
		return dateSpan > maxDayInMonth;
	}
	
	/**
	 * month is zero-based. Rolling day 1 back by one wraps within the month to its last day
	 * without changing the month, e.g. month 1 in a leap year gives 29.
	 */
	public static int daysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, 1);
		cal.roll(Calendar.DATE, -1);
		int maxDate = cal.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * Steps back from now by one day fewer than the previous month's length, keeping the time of
	 * day: a 30-day month means 29 days back. In January the -1 month is normalised by the lenient
	 * Calendar to December of the previous year.
	 */
	public static Date previousMonthStart() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		int numDaysInLastMonth = daysInMonth(cal.get(cal.YEAR),
				cal.get(cal.MONTH) - 1);
		long lastMonthStartLong = cal.getTimeInMillis() - (numDaysInLastMonth - 1)
				* 24 * 3600 * 1000L;
		return new Date(lastMonthStartLong);
	}
	
	public static String formatRelativeTime(String dateTimeString) {
		Date date = parseDateWithPattern(dateTimeString, DATETIME_FORMAT);
		return formatRelativeDate(date);
	}
	
	/**
	 * Uses the largest unit the gap exceeds and floors the count: 90 minutes exceeds HOUR_MILLIS
	 * only, giving 1 hour; 40 days exceeds the 31-day MONTH_MILLIS, giving 1 month. A gap of a
	 * minute or less, or a future date, falls to the final branch.
	 */
	public static String formatRelativeDate(Date date) {
		if (date == null) {
			return null;
		}
		long currentTime = new Date().getTime();
		long deltaTime = currentTime - date.getTime();
		String result = null;
		if (deltaTime > YEAR_MILLIS) {
			long y = deltaTime / YEAR_MILLIS;
			result = "" + y + "年前";
		} else if (deltaTime > MONTH_MILLIS) {
			long m = deltaTime / MONTH_MILLIS;
			result = "" + m + "个月前";
		} else if (deltaTime > DAY_MILLIS) {
			long d = deltaTime / DAY_MILLIS;
			result = "" + d + "天前";
		} else if (deltaTime > HOUR_MILLIS) {
			long h = deltaTime / HOUR_MILLIS;
			result = "" + h + "小时前";
		} else if (deltaTime > MINUTE_MILLIS) {
			long m = deltaTime / MINUTE_MILLIS;
			result = "" + m + "分钟前";
		} else {
			result = "刚刚";
		}
		return result;
	}
	
	/**
	 * Reads dateStr as DATETIME_FORMAT and rewrites it in format; a parse failure returns the
	 * original string, and null passes through.
	 */
	public static String convertDateFormat(String dateStr, String format) {
		if (dateStr != null) {
			Date date;
			try {
				date = new SimpleDateFormat(DATETIME_FORMAT).parse(dateStr);
				dateStr = new SimpleDateFormat(format).format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dateStr;
	}
}
