/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat, and
 * turns time gaps into day counts or short Chinese labels such as minutes or days ago. Each method
 * builds its own formatter from a caller's pattern or a fixed one, so no call depends on an
 * earlier one. Parse failures never reach the caller; depending on the method they come back as
 * null, "", -1 or 0. getWeekStr builds on getWeek, which builds on strToDate.
 */
package com.calrenor.driver.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具类
 */
@SuppressLint("SimpleDateFormat")
public class JSDateUtil {

	/**
	 * Shared slot; every method that uses it assigns a new formatter first, so no pattern carries
	 * over from one call to the next.
	 */
	private static SimpleDateFormat sdf;

	/**
	 * 格式化日期
	 * 
	 */
	public static String format1 = "yyyy-MM-dd HH:mm";
	/**
	 * format1 is stringToDate's fallback pattern; no method in this class reads format2.
	 */
	public static String format2 = "yyyy/MM/dd";

	/**
	 * 将字符串转为时间格式
	 * 
	 * @param format
	 * @param datestr
	 * @return
	 */
	public static Date stringToDate(String format, String datestr) {
		// Null comes back both for a null string and for a string that does not match the pattern.
		if (datestr == null) {
			return null;
		} else {
			if (format == null) {
				format = format1;
			}
			sdf = new SimpleDateFormat(format);
			Date date = null;
			try {
				date = sdf.parse(datestr);
			} catch (ParseException e) {
				date = null;
			}
			return date;
		}
	}

	/**
	 * -1 marks a failed parse of the 14-digit yyyyMMddHHmmss form, unlike the getTimeMillis
	 * methods, which return 0.
	 */
	public static long dataOne(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
	            Locale.CHINA);
		long millis =-1;
		try {
			Date date = dateFormat.parse(time);
			millis = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;

	}
	/**
	 * Reformats str from fromPattern to toPattern; returns null when str does not match fromPattern.
	 */
	public static String StrToStr(String fromPattern,String toPattern,String str){
		SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);  
		SimpleDateFormat toFormat = new SimpleDateFormat(toPattern);  
		String result =null;
		try {
			Date date = fromFormat.parse(str);
			result = toFormat.format(date); 
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return result;
	}

	
	public static String dateToString(String format, Date date) {
		sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 获取当前时间并格式化
	 * 
	 * @param format
	 * @return
	 */
	public static String curTimeToStrDate(String format) {
		sdf = new SimpleDateFormat(format);
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	/**
	 * 计算两个时间相隔的天数
	 * 
	 * @param begin
	 * @param end
	 * @return
	 */
	public static int countDays(Date begin, Date end) {
		// Adds one day at a time while begin is before end, so a partial last day counts as a
		// whole one: 10:00 one day to 09:00 two days later (47 hours) gives 2, and begin at or
		// after end gives 0.
		int count = 0;
		Calendar beginCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		beginCal.setTime(begin);
		endCal.setTime(end);
		while (beginCal.before(endCal)) {
			count++;
			beginCal.add(Calendar.DAY_OF_YEAR, 1);

		}
		return count;

	}

	/**
	 * 返回时间间隔的天数
	 * 
	 * @param startDate
	 *            Date
	 * @param endDate
	 *            Date
	 * @return int
	 */
	public static int getGapCount(Date startDate, Date endDate) {
		// Both times are cut to midnight in the default time zone, so only calendar days count:
		// 23:00 one day to 01:00 the next gives 1, and an end before the start gives a negative
		// count.
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);

		// Rounded, so a 23- or 25-hour day across a daylight-saving change still counts as one.
		return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime()
				.getTime()) / (1000.0 * 60 * 60 * 24));
	}

	/**
	 * 返回给定时间与当前时间相隔的大致描述
	 */

	public static String getNearTime(String startTime) {

		// Stays "" when startTime does not match yyyy-MM-dd HH:mm:ss, because the catch below does
		// nothing.
		String result = "";
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date start = sdf.parse(startTime);
			Date now = new Date();

			// 毫秒ms
			long diff = start.getTime() < now.getTime() ? now.getTime()
					- start.getTime() : start.getTime() - now.getTime();

			// diff is the absolute gap, so a future start gets the same labels as a past one; it
			// is split into whole days, then leftover hours, minutes and seconds.
			long diffDays = diff / (24 * 60 * 60 * 1000) ;//天数
			long diffHours = diff / (60 * 60 * 1000) - diffDays * 24; //小时
			long diffMinutes = diff / (60 * 1000) - diffDays * 24 * 60 - diffHours
					* 60; //分钟
			long diffSeconds = diff / 1000 - diffDays * 24 * 60 * 60 - diffHours
					* 60 * 60 - diffMinutes * 60;

			System.out.println(diffDays + "天" + diffHours + "小时" + diffMinutes
					+ "分钟" + diffSeconds + "秒");
			// countTime is the gap in whole minutes, and each label's upper bound is inclusive: 90
			// minutes falls in 61 to 120, giving 两小时前, and 3 days 4 hours 5 minutes is 4565
			// minutes, inside 2881 to 10080, giving 一星期前.
			long countTime = (diffDays * 24 * 60) + (diffHours * 60)
					+ diffMinutes;
			if (countTime <= 1) {
				result = "一分钟前";
			} else if (countTime > 1 && countTime <= 5) {
				result = "五分钟前";
			} else if (countTime > 5 && countTime <= 30) {
				result = "半小时前";
			} else if (countTime > 30 && countTime <= 60) {
				result = "一小时前";
			} else if (countTime > 60 && countTime <= 60 * 2) {
				result = "两小时前";
			} else if (countTime > 60 * 2 && countTime <= 60 * 24) {
				result = "一天前";
			} else if (countTime > 60 * 24 && countTime <= 60 * 24 * 2) {
				result = "两天前";
			} else if (countTime > 60 * 24 * 2 && countTime <= 60 * 24 * 7) {
				result = "一星期前";
			} else if (countTime > 60 * 24 * 7 && countTime <= 60 * 24 * 30) {
				result = "一个月前";
			} else if (countTime > 60 * 24 * 30
					&& countTime <= 60 * 24 * 30 * 6) {
				result = "六个月前";
			} else if (countTime > 60 * 24 * 30 * 6) {
				result = "很久以前";
			}

			diffDays = diff / (24 * 60 * 60 * 1000);
			diffHours = diff / (60 * 60 * 1000) - diffDays * 24;
			diffMinutes = diff / (60 * 1000) - diffDays * 24 * 60 - diffHours
					* 60;
			diffSeconds = diff / 1000 - diffDays * 24 * 60 * 60 - diffHours
					* 60 * 60 - diffMinutes * 60;

		} catch (ParseException e) {

		}

		return result;

	}

	public static String onGetTimeAgo(long time) {
		String result = "刚刚";
		// Minutes are truncated and not made absolute, so a future time gives 0 or less and keeps
		// 刚刚; the ranges below do not overlap, so at most one of them replaces the default.
		long minutes = (System.currentTimeMillis() - time) / (60 * 1000); //分钟
		if (minutes <= 0){
			result = "刚刚";
		}
		if (minutes > 0 && minutes < 60){
			result = String.valueOf(minutes) + "分钟前";
		}
		if (minutes < 24 * 60 && minutes >= 60){
			result = String.valueOf(minutes/60) + "小时前";
		}
		if (minutes >= 24 * 60 && minutes < 10080){
			result = String.valueOf(minutes/(24 * 60)) + "天前";
		}
		// Weeks cover 10080 (7 days) up to 43200 (30 days) minutes, then 30-day months start:
		// 20000 minutes gives 20000/10080 = 1, so 1周前, and 100000 gives 100000/43200 = 2, so 2个月前.
		if (minutes >= 10080 && minutes < 43200){
			result = String.valueOf(minutes/(7 * 24 * 60)) + "周前";
		}
		if (minutes >= 30*24*60 && minutes < 365*24*60){
			result = String.valueOf(minutes/(30*24*60)) + "个月前";
		}
		if (minutes >= 365*24*60){
			result = String.valueOf(minutes/(365*24*60)) + "年前";
		}
		return result;
}
	/**
	 * 获取时间戳（毫秒）
	 * 
	 * @param date
	 * @return
	 */
	public static long getTimeMillis(String date) {
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm",
	            Locale.CHINA);
		// 0 means the string did not match yyyy/MM/dd HH:mm; getTimeMillis2 and getTimeMillis3 do
		// the same for their own patterns.
		long millis = 0;
		try {
			millis = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return millis;

	}
	
	public static long getTimeMillis2(String date){
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
		long millis = 0;
		try {
			millis = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	/**
	 * 获取时间戳（毫秒）
	 * 
	 * @param date
	 * @return
	 */
	public static long getTimeMillis3(String date) {
		sdf = new SimpleDateFormat("yyyy-MM-dd",
	            Locale.CHINA);
		long millis = 0;
		try {
			millis = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return millis;

	}

	/**
	 * A pattern that the formatter constructor rejects is caught here and gives "" instead of an
	 * exception.
	 */
	public static String convertTime(long millis,String format){
		 
		Date date= new Date(millis);  
		String result="";
		try {
	        sdf = new SimpleDateFormat(format);  
	        result = sdf.format(date);  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 将短时间格式字符串转换为时间 yyyy-MM-dd
	 * 
	 * @param strDate
	 * @return
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// This parse overload returns null instead of throwing on a mismatch and ignores any text
		// after a matching date; getWeek depends on that null.
		return formatter.parse(strDate, pos);
	}

	/**
	 * 得到指定日期的星期名称
	 * 
	 * @param sdate
	 * @return
	 */
	public static String getWeek(String sdate) {
		// 再转换为时间
		Date date = strToDate(sdate);
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// English names, which getWeekStr turns into Chinese. A date that does not parse gives "".
		return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTime());
	}

	/**
	 * 得到指定日期的中文星期
	 * 
	 * @param sdate
	 * @return
	 */
	public static String getWeekStr(String sdate) {
		String week = getWeek(sdate);
		// getWeek gives English day names, or "" for a date that does not parse.
		if ("Sunday".equals(week)) {
			week = "星期日";
		} else if ("Monday".equals(week)) {
			week = "星期一";
		} else if ("Tuesday".equals(week)) {
			week = "星期二";
		} else if ("Wednesday".equals(week)) {
			week = "星期三";
		} else if ("Thursday".equals(week)) {
			week = "星期四";
		} else if ("Friday".equals(week)) {
			week = "星期五";
		} else if ("Saturday".equals(week)) {
			week = "星期六";
		}
		// Any other value, including "", comes back unchanged.
		return week;
	}
}
