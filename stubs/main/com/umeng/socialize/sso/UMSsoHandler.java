/*
 * Stand-in for Umeng social sharing (com.umeng.socialize), not served: a sign-in/share service
 * that lets the app run; called members only.
 * The base of the platform handlers.
 */
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void addToSocialSDK() {
	}
}
