/*
 * Gathers permission name strings as constants under Manifest.permission, so code can refer to a
 * field instead of repeating the literal.
 */
package com.telnefen.qiuheti;

public final class Manifest {
    public static final class permission {
		public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		public static final String JPUSH_MESSAGE="com.telnefen.qiuheti.permission.JPUSH_MESSAGE";
		public static final String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
	}
}
