package com.telnefen.qiuheti;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.Tools;

import java.util.Hashtable;

/**
 * 应用：初始化图片加载器，并用设备号登录（SSOVersion/initUser），结果存入 Contanst
 */
public class QHTApplication extends Application implements ServiceListener {
	private static QHTApplication instance;
	private String token;

	public static QHTApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		token = getDeviceToken();
		Hashtable<String, String> mp = new Hashtable<String, String>();
		if (token != null) {
			mp.put("token", token);
		}
		Service.getService("SSOVersion/initUser", mp, null, this).request(
				"POST");
	}

	/** 设备号；没有时用 LOGIN 里保存的 token（与 LoginActivity 相同） */
	private String getDeviceToken() {
		String id = null;
		try {
			id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (SecurityException e) {
			Tools.getLog(2, "aaa", "no device id: " + e.getMessage());
		}
		return id != null ? id : getSharedPreferences("LOGIN",
				Context.MODE_PRIVATE).getString("token", null);
	}

	public String getToken() {
		return token;
	}

	public void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void getJOSNdataSuccess(Object result, String retcode, int type) {
		Tools.getLog(0, "aaa", "initUser ok: " + retcode);
	}

	@Override
	public void getJOSNdataFail(String retcode, String statuCode, int type) {
		Tools.getLog(2, "aaa", "initUser failed: " + statuCode);
	}
}
