/*
 * Converts between GMT+8 wall-clock date strings and millisecond timestamps. getTimestampMillis
 * returns the current GMT+8 wall-clock time read as if it were GMT, in whole seconds.
 */
package com.image;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time-converter characters
 */
public final class TimeUtils {

	//得到毫秒时间戳
	public static long getTimestampMillis() {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat bartDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
		bartDateFormat.setTimeZone(timeZone);
		Date currentDate = new Date(currentTime);
		String stringDate = bartDateFormat.format(currentDate);

		// Parsed with the default zone and read back through a default-zone Calendar, so the
		// fields equal the GMT+8 wall-clock digits.
		SimpleDateFormat target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		Calendar cd = null;
		int year = 0, month = 0, day = 0, hour = 0, minute = 0, second = 0;
		long time1 = -1;
		try {
			date = target.parse(stringDate);
			//新建日历对象
			cd = Calendar.getInstance();
			cd.setTime(date);
			//获取日期时间分秒
			year = cd.get(Calendar.YEAR);
			month = cd.get(Calendar.MONTH) + 1;
			day = cd.get(Calendar.DATE);
			hour = cd.get(Calendar.HOUR_OF_DAY);
			minute = cd.get(Calendar.MINUTE);
			second = cd.get(Calendar.SECOND);

			Log.v("syn", "year = " + year + "month = " + month + "day = "
					+ day + "hour = " + hour + "minute = " + minute
					+ "second = " + second);

			Log.v("syn", "millTime = " + currentTime);

			long time = -1;
			TimeZone gmt = TimeZone.getTimeZone("GMT");
			Calendar calendar = new GregorianCalendar(gmt);
			// set keeps the calendar's current millisecond field, so time and time2 carry the same
			// leftover milliseconds.
			calendar.set(year, month - 1, day, hour, minute, second);
			time = calendar.getTimeInMillis();

			Log.v("syn", "time = " + currentTime);

			calendar.set(1970, 0, 2, 0, 0, 0);
			long time2 = calendar.getTimeInMillis();

			Log.v("syn", "time2 = " + time2);
			// time2 is 86400000 plus those milliseconds, so this cancels them: at 00:00:00.500 UTC
			// the result is the millis of 08:00:00.000 UTC that day. A parse failure returns -1.
			time1 = time - time2 + 86400000;
			Log.v("syn", "mtcTime = " + time1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time1;
	}

	// Time String Date Convert to Time Stamp parseDateToMillisString
	public static String parseDateToMillisString(String cancel_time) {

		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String cancelt = "";
		try {
			TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
			simpleFormat.setTimeZone(timeZone);
			// "1970-01-01 08:00:00" parses to 0; any failure, including null input, leaves the
			// empty string.
			Date temp = simpleFormat.parse(cancel_time);
			long time = temp.getTime();
			cancelt = new StringBuilder().append(time).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cancelt;
	}

};
