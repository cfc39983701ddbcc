package com.telnefen.qiuheti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有界面的基类：屏幕尺寸、图片加载器和加载框
 */
public class BaseActivity extends Activity {
	public static int ScreenWidth;
	public static int ScreenHeight;
	public static float DENSITY;
	/** 相机界面可用的高度：屏幕高度减去状态栏 */
	public int CameraScreenHeight;
	public DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenWidth = dm.widthPixels;
		ScreenHeight = dm.heightPixels;
		DENSITY = dm.density;
		CameraScreenHeight = ScreenHeight - getStatusBarHeight();
	}

	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}
}
