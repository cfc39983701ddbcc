/*
 * Posts a notification carrying the app name and the given text. On Android O and later it first
 * creates the notification channel that the builder needs.
 */
package com.telnefen.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.telnefen.qiuheti.R;

/**
 * 通知栏提示
 */
public class NotificationUtil {
	private static final String CHANNEL = "qht";
	private static final int ID = 1;

	public static void calltop(Context context, String text) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second one, so this can
			// run on every call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// The fixed id makes each call replace the previous notification instead of adding one.
		manager.notify(ID, builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setTicker(text).build());
	}
}
