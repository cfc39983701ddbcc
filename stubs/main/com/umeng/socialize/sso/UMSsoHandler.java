/*
 * Stand-in for Umeng social sharing (com.umeng.socialize), not served: a sign-in/share service
 * that lets the app run; called members only.
 * The base of the platform handlers.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void addToSocialSDK() {
	}

	/** The platform's answer to its sign-in screen. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
