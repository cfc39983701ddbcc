/*
 * Formats an epoch-millisecond time as a date plus hour and minute, in the JVM's default time
 * zone.
 */
package com.telnefen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtil {

	/** 毫秒时间显示为 "yyyy-MM-dd HH:mm" */
	public static String getTimes(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date(time));
	}
}
