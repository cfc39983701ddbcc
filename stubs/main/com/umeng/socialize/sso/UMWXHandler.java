/*
 * Stand-in for Umeng social sharing (com.umeng.socialize), not served: a sign-in/share service
 * that lets the app run; called members only.
 * The WeChat handler of the older SDK (ActivityCamera), which SocializeConfig.supportWXPlatform
 * and supportWXCirclePlatform hand out.
 */
package com.umeng.socialize.sso;

public class UMWXHandler extends UMSsoHandler {
	public void setWXTitle(String title) {
	}

	public void setCircleTitle(String title) {
	}
}
