/*
 * Stand-in for Umeng social sharing (com.umeng.socialize), not served: a sign-in/share service
 * that lets the app run; called members only.
 * The share service: postShare reports the share to the listener (onStart at once, onComplete
 * with status 200 on the main thread), as the SDK does once the platform answers.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private final SocializeEntity entity = new SocializeEntity();
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMImage media) {
	}

	/** The older SDK's share without an editor (ActivityCamera): answers as postShare does. */
	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		postShare(context, platform, listener);
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SnsPostListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(platform, 200, entity);
			}
		});
	}
}
