/*
 * Converts between picker-wheel indices, Unix seconds and display text, with day boundaries taken
 * in Asia/Shanghai. parseTimeStampFromArray adds day, hour and ten-minute offsets to today's
 * midnight, and the label arrays supply the wheel text for those indices. The shortening helpers
 * turn milliseconds into seconds by cutting the decimal string to its first ten digits, not by
 * dividing.
 */
package com.jaltarex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PickTimeUtil {
	public static String[] dateArr = { " 今天 ", " 明天 ", " 后天 " };
	public static String[] hourArr = { " 0时 ", " 1时 ", " 2时 ", " 3时 ", " 4时 ",
			" 5时 ", " 6时 ", " 7时 ", " 8时 ", " 9时 ", " 10时 ", " 11时 ", " 12时 ",
			" 13时 ", " 14时 ", " 15时 ", " 16时 ", " 17时 ", " 18时 ", " 19时 ",
			" 20时 ", " 21时 ", " 22时 ", " 23时 " };
	/**
	 * Index i stands for i*10 minutes, which matches the minuteid*10*60 step in
	 * parseTimeStampFromArray.
	 */
	public static String[] minuteArr = { " 00分 ", " 10分 ", " 20分 ", " 30分 ",
			" 40分 ", " 50分 " };
	/**
	 * The hours start at 9 and wrap past midnight, so index i means hour (i+9)%24; the
	 * nine-o'clock dialog in WheelViewUtil undoes this shift before building a timestamp.
	 */
	public static String[] hourArr2 = { " 9时 ", " 10时 ", " 11时 ", " 12时 ",
			" 13时 ", " 14时 ", " 15时 ", " 16时 ", " 17时 ", " 18时 ", " 19时 ",
			" 20时 ", " 21时 ", " 22时 ", " 23时 ", " 0时 ", " 1时 ", " 2时 ", " 3时 ",
			" 4时 ", " 5时 ", " 6时 ", " 7时 ", " 8时 " };

	/**返回所选刻度对应的10位秒级时间戳*/
	public static Long parseTimeStampFromArray(int dateid, int hourid,
			int minuteid) {
		long baseTime = getTodayStartTime();
		// Example: dateid 1, hourid 14, minuteid 3 gives midnight + 86400 + 50400 + 1800 =
		// midnight + 138600 s, which is tomorrow at 14:30 Shanghai time.
		baseTime = baseTime + dateid * 24 * 3600;
		baseTime = baseTime + hourid * 3600;
		baseTime = baseTime + minuteid * 10 * 60;
		return baseTime;

	}

	/**
	 * 将10位秒级时间戳格式化成时间
	 */
	public static String getFormatTimeFromShort(long time) {
		// Appending "000" to the text multiplies by 1000; for example, 1500000000 seconds becomes
		// 1500000000000 ms.
		long longTime=Long.parseLong(Long.toString(time)+"000");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Date ct = new Date(longTime);
		return sdf.format(ct);
	}
	/**
	 * 将长的13位毫秒值转换成短的10位
	 */
	public static Long getShortTimeStamp(Long longtimestamp) {
		// Keeps the first ten characters, which equal seconds only for 13-digit millisecond
		// values. A string shorter than ten characters, including a null rendered as "null",
		// throws StringIndexOutOfBoundsException.
		String shortString = (longtimestamp + "").substring(0, 10);
		return Long.parseLong(shortString);
	}
	/**
	 * 将长的13位毫秒值转换成短的10位
	 */
	public static Long getShortTimeStamp3(Long longtimestamp) {
		String shortString = (longtimestamp + "").substring(0, 10);
		return Long.parseLong(shortString);
	}
	/**
	 * 将长的13位毫秒值转换成短的10位
	 * 并且默认在该时间点加上半个小时
	 */
	public static Long getShortTimeStampAfter30mins(Long longtimestamp) {
		String shortString = (longtimestamp + "").substring(0, 10);
		Long templ=Long.parseLong(shortString);
		// 1800 s is the added half hour.
		return templ+1800;
	}
	// 取得今天24:00 0分0秒 的10位秒级时间戳
	private static Long getTodayEndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		// Formatting to a day-only pattern and parsing it back in the same zone truncates the
		// present moment to Shanghai midnight.
		String dateTimeStr = sdf.format(new Date().getTime());
		Date ct = new Date();
		try {
			// If parsing fails, ct keeps the current time, so the result is "now" rather than
			// midnight.
			ct = sdf.parse(dateTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Adds one day in milliseconds before shortening to seconds.
		long todayEnd = ct.getTime() + 24 * 3600 * 1000;
		return getShortTimeStamp(todayEnd);
	}

	private static Long getTodayStartTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		String dateTimeStr = sdf.format(new Date().getTime());
		Date ct = new Date();
		try {
			ct = sdf.parse(dateTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getShortTimeStamp(ct.getTime());
	}

	private static Long getTodayStartTime2() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		String dateTimeStr = sdf.format(new Date().getTime());
		Date ct = new Date();
		try {
			ct = sdf.parse(dateTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getShortTimeStamp(ct.getTime());
	}
	/**获得当前时间的10位秒级时间戳*/
	public static Long getCurrentTime() {
		return getShortTimeStamp(System.currentTimeMillis());
	}

}
