/*
 * Holds app-wide constants and shared state: request status codes, preference keys, and server
 * endpoint paths. It also pairs those paths with integer codes of matching names, keeps mutable
 * static fields for the current user's session, and has a helper that turns numeric strings into
 * rounded ints.
 */
package com.telnefen.util;

import java.text.DecimalFormat;

/**
 * 常量类
 * 
 */
public class Contanst {

	public static final int BEST_INFO_OK = 0; // 请求数据全部放回
	public static final int BEST_INFO_FAIL = 1; // 请求数据失败
	public static final int BEST_INFO_TIMER = 2; // 请求数据进行中
	public static final boolean isDebug = true;

	/**
	 * These static fields are mutable and live only in memory, so every class in the process sees
	 * the same values until the process ends.
	 */
	public static boolean isCameraPublish=false;//是否已经发布了

	public static String pushID = "";

	public static String userID = "";

	public static String userTokan = "";

	public static String userNikeName = "";

	public static String userName = "";

	public static String userStates = "";

	public static String photo = "";

	public final static String REG_ID = "REG_ID";
	// 自动登陆
	public final static String AUTO_LOGIN = "auto_login";
	// twitter
	public final static String TWITTER_REG = "TWITTER_REG";
	// facebook
	public final static String FACEBOOK_REG = "FACEBOOK_REG";
	// 新的preference
	public final static String SETTING_PREFER = "SETTING_PREFER";
	/**
	 * MyLocationDialog passes this as the first argument to Service.getService for its place
	 * search request.
	 */
	public static final String POI_LOCATION = "ok";

	public static final String HTTP_SUCCESS = "1";

	/**
	 * httpURL配置 ---------
	 */
	public static final String HTTP_INITUSER = "/version1/initUser";// 登陆序号
	public static final String HTTP_REGISTER = "/version1/registeruser1";// 获取用户信息
	public static final String HTTP_VERIFYCODE = "registeruser";// 验证验证码
	public static final String HTTP_TESTUSERNAME = "/version1/initusername";// 检验nikeName是否存在

	// 首页列表
	public static final String HTTP_PAGEPATS = "/SSOVersion/PatsPage";
	// 发布视瓶
	public static final String HTTP_UPLOADPATS = "/version2/createPat";
	// 同步通讯录
	public static final String HTTP_UPLOADCONTACT = "uploadContact";
	// 发送邮件
	public static final String HTTP_SENDVERIFY = "sendVerify";
	// 赞
	public static final String HTTP_ZAN = "praise";
	// 更新用户信息
	public static final String HTTP_UPDATEUSERINFO = "updateUserInfo";
	// 添加好友
	public static final String HTTP_ADDFRIEND = "addFriend";
	// 历史消息
	public static final String HTTP_GETHISTORYMESSAGE = "getHistoryMessage";
	public static final String HTTP_PATSBYID = "/version1/patsById";
	public static final String HTTP_PATSPAGEBYLABLE = "/version1/PatsPageByLable";
	public static final String HTTP_ADVERTIS = "/version1/advertis";
	public static final String HTTP_SSO_INITUSER = "SSOVersion/initUser";
	public static final String HTTP_OBTAINIMAGEBYID = "SSOVersion/ObtainImageById";
	public static final String HTTP_PAGECOMMENT = "SSOVersion/pageComment";
	public static final String HTTP_ADDCOMMENT = "version3/addCommecnt";

	/**
	 * Integer codes whose names match the endpoint constants above; no constant here uses the
	 * value 2.
	 */
	public static final int INITUSER = 0;
	public static final int REGISTER = 1;
	public static final int ADDFRIEND = 3;
	public static final int SENDVERIFY = 4;
	public static final int VERIFYCODE = 5;
	public static final int UPLOADCONTACT = 6;
	public static final int PAGEPATS = 7;
	public static final int ZAN = 8;
	public static final int UPLOADPATS = 9;
	public static final int PATSBYID = 10;
	public static final int PATSPAGEBYLABLE = 11;
	public static final int LOCATION = 12;
	public static final int TESTUSERNAME = 13; // 检测nikename是否存在或者重复
	public static final int ADVERTIS = 14;
	public static final int SSO_INITUSER = 15;
	public static final int OBTAINIMAGEBYID= 16;
	public static final int PAGECOMMENT= 17;
	public static final int ADDCOMMENT=18;
	// 相册
	public static final String[] LOGIN_IMAGEURL = new String[] { "10479", "10013",
			"6106", "5739", "10587", "5700", "9931" };

	/**
	 * This is an instance method, so it needs a Contanst object to call. It returns -1 for null,
	 * empty or non-matching input; otherwise it parses the text as a double, rounds it to a whole
	 * number string and parses that. A real input of "-1" therefore cannot be told apart from a
	 * rejected one.
	 */
	public int StringToInt(String sts){
		int til=-1;
		// The pattern accepts an optional sign followed by digits with an optional fraction, such
		// as "+12.5", or a bare fraction, such as ".5". Exponents, spaces and grouping commas are
		// rejected.
		if (sts != null && !sts.equals("")&&sts.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$")) {
			// The pattern "0" rounds with DecimalFormat's default HALF_EVEN mode: "2.5" becomes
			// "2", "3.5" becomes "4", ".5" becomes "0", and "-1.7" becomes "-2".
			DecimalFormat df = new DecimalFormat(
					"0");
			String til_1=df.format(Double.parseDouble(sts));
			// Integer.parseInt throws NumberFormatException when the rounded value falls outside
			// the int range, for example "3000000000".
			til=Integer.parseInt(til_1);
		}
		return til;
		
	}
	

  
}
