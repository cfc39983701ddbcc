/*
 * Sets up the app when it starts: it initialises the image loader, finds a device token and posts
 * it to SSOVersion/initUser. The application listens for that request's result itself, and on
 * success it saves Contanst.photo under "photo" in the LOGIN preferences. getInstance and getToken
 * give access to the instance and to the token chosen in onCreate.
 */
package com.telnefen.qiuheti;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.Contanst;
import com.telnefen.util.Tools;

import java.util.Hashtable;
import java.util.UUID;

/**
 * 应用：初始化图片加载器，并用设备号登录（SSOVersion/initUser），结果存入 Contanst，头像存入 LOGIN 的 photo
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
		// Set first, so code run during the rest of start-up can already reach the application.
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		// Computed once; getToken returns this value for the whole process.
		token = getDeviceToken();
		Hashtable<String, String> mp = new Hashtable<String, String>();
		mp.put("token", token);
		Service.getService("SSOVersion/initUser", mp, null, this).request(
				"POST");
	}

	/**
	 * 设备号；没有时用 LOGIN 里保存的 token（LoginActivity 也这样读），都没有时生成一个并保存
	 */
	private String getDeviceToken() {
		String id = null;
		try {
			// May be refused without phone permission, or return null; both cases fall through to
			// the saved token.
			id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (SecurityException e) {
			Tools.getLog(2, "aaa", "no device id: " + e.getMessage());
		}
		SharedPreferences settings = getSharedPreferences("LOGIN",
				Context.MODE_PRIVATE);
		if (id == null) {
			id = settings.getString("token", null);
		}
		if (id == null) {
			// Only the generated UUID is saved, so later launches without a device id reuse it
			// instead of making a new one.
			id = UUID.randomUUID().toString();
			settings.edit().putString("token", id).commit();
		}
		return id;
	}

	public String getToken() {
		return token;
	}

	public void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the window that holds editText.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void getJOSNdataSuccess(Object result, String retcode, int type) {
		Tools.getLog(0, "aaa", "initUser ok: " + retcode);
		if (Contanst.HTTP_SUCCESS.equals(retcode)) {
			// Stores whatever Contanst.photo holds when this success arrives.
			getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit()
					.putString("photo", Contanst.photo).commit();
		}
	}

	@Override
	public void getJOSNdataFail(String retcode, String statuCode, int type) {
		// A failure is only logged; start-up goes on without a retry.
		Tools.getLog(2, "aaa", "initUser failed: " + statuCode);
	}
}
