/*
 * Holds the WeChat credentials that PopShareDialog passes to UMWXHandler, and the one Umeng social
 * service that all shares use.
 */
package com.telnefen.util;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享服务
 */
public class MyUMSDK {
	/** 微信开放平台的 AppID 和 AppSecret（发布前填入） */
	public static final String WX_APPID = "";
	public static final String WX_APPSECRET = "";

	/**
	 * Created once when the class loads; share content and media set on it stay until they are set
	 * again.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
}
