package com.selrelio.newversion;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnefen.bottombar.BottomBar;
import com.telnefen.qiuheti.BaseActivity;
import com.telnefen.qiuheti.QHTApplication;
import com.umeng.fb.FeedbackAgent;

/**
 * 新版界面的基类：屏幕尺寸（也填 BaseActivity 的）、登录用的设备号、标题栏和意见反馈
 */
public class BaseFragmentActivity extends FragmentActivity {
	/** 每个请求的 token：应用登录时用的设备号 */
	public static String UserID;
	public static String Imei;
	public static int ScreenWidth;
	public static int ScreenHeight;
	public static float DENSITY;
	/** 屏幕高度减去状态栏 */
	public int CameraScreenHeight;
	public BottomBar bottomBar;
	public LinearLayout titleLayout;
	public TextView reflash_text;
	public FeedbackAgent agent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenWidth = BaseActivity.ScreenWidth = dm.widthPixels;
		ScreenHeight = BaseActivity.ScreenHeight = dm.heightPixels;
		DENSITY = BaseActivity.DENSITY = dm.density;
		CameraScreenHeight = ScreenHeight - getStatusBarHeight();
		UserID = Imei = QHTApplication.getInstance().getToken();
		agent = new FeedbackAgent(this);
	}

	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}
}
