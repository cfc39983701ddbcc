/*
 * Writes a log line through android.util.Log, but only while Contanst.isDebug is set.
 */
package com.telnefen.util;

import android.util.Log;

/**
 * 日志工具：level 0 debug, 1 info, 2 warn, 3 error
 */
public class Tools {

	public static void getLog(int level, String tag, String msg) {
		if (Contanst.isDebug) {
			// DEBUG is 3, so level 0 logs at DEBUG and level 3 at ERROR (6); any higher level is
			// capped at ASSERT (7).
			Log.println(Math.min(Log.DEBUG + level, Log.ASSERT), tag, String.valueOf(msg));
		}
	}
}
