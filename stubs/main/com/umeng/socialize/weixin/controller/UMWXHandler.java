/*
 * Stand-in for Umeng social sharing (com.umeng.socialize), not served: a sign-in/share service
 * that lets the app run; called members only.
 * The WeChat handler (friends, or the circle with setToCircle(true)).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
