/*
 * Registration screen where a user picks a head image and a user name, accepts the licence
 * checkbox, and is then signed up with a server. Tapping the login view checks the inputs locally,
 * then posts the name. Server replies reach the ServiceListener callbacks, which post them to
 * mHandler so all UI work runs on the main thread. A name-check success loads the saved qht.jpg,
 * encodes it with PictureUtil and posts it with the device token and name. A register success
 * stores the user in the "LOGIN" preferences and closes the screen. The login background is
 * recomputed by the same three-part test in three places.
 */
package com.telnefen.qiuheti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.service.XieYiActivity;
import com.telnefen.util.Contanst;
import com.telnefen.util.FileURl;
import com.telnefen.util.NotificationUtil;
import com.telnefen.util.PictureUtil;
import com.telnefen.util.Tools;
import com.telnefen.view.ImmListenerLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements ServiceListener so that Service requests started here report back through
 * getJOSNdataSuccess and getJOSNdataFail.
 */
public class LoginActivity extends BaseActivity implements ServiceListener {
	ImmListenerLayout outLayout;
	/**
	 * Filled from the name field on each login tap, so the later registration request sends the
	 * name that passed the local checks.
	 */
	String sUserName = "";
	/**
	 * Sent as the "token" parameter on registration: the telephony device id, or the stored
	 * "LOGIN" token when the device id is null.
	 */
	String Imei;
	EditText registerinfo_username;
	LinearLayout rl1;
	ImageView iv_takeheadimage, iv_headimage, login_back;
	TextView tv_login;
	TextView unline;
	/**
	 * Values written to arg1 of a MSG_RESIZE message to say whether the layout grew or shrank.
	 */
	private final static int BIGGER = 1, SMALLER = 2;
	private final static int MSG_RESIZE = 1;
	private String Patid;
	private String fangxiang;
	private String photoId;
	private PatListBean bean;
	private byte[] bitmapByte;
	int offY;
	private int cameraIndex;
	boolean isHead;
	boolean isYanZheng;

	/**
	 * Stays empty until a camera result arrives while external storage is mounted; the login
	 * background only switches to its active drawable once this is non-empty.
	 */
	private String path = "";
	private String isNameOK = "";

	private InputHandler mInputHandler = new InputHandler();

	/**
	 * Receives the resize messages posted from the OnResizeListener; it reads arg1 for MSG_RESIZE
	 * and passes every message on to Handler.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				int type = msg.arg1;
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	}


	CheckBox checkBox;
	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.getLog(0, "aaa", "11111111");
		setContentView(R.layout.login_activity);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(null)
				.showImageOnFail(null)
				.displayer(new RoundedBitmapDisplayer(400))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		// The "index" extra picks which extras to read: 0 reads only the bean, 1 also reads Patid,
		// photoId and the image bytes with direction "up", and 2 takes the direction from the
		// "bitmap" extra. Any other value leaves all of them null.
		cameraIndex = getIntent().getIntExtra("index", 0);
		switch (cameraIndex) {
		case 0:
			fangxiang = "null";
			bean = (PatListBean) getIntent().getSerializableExtra("bean");
			break;
		case 1:
			fangxiang = "up";
			Patid = getIntent().getStringExtra("Patid");
			photoId = getIntent().getStringExtra("photoId");
			bean = (PatListBean) getIntent().getSerializableExtra("bean");
			bitmapByte = getIntent().getByteArrayExtra("imageUrl");
			break;
		case 2:
			fangxiang = getIntent().getStringExtra("bitmap");
			Patid = getIntent().getStringExtra("Patid");
			photoId = getIntent().getStringExtra("photoId");
			bean = (PatListBean) getIntent().getSerializableExtra("bean");
			bitmapByte = getIntent().getByteArrayExtra("imageUrl");
			break;
		default:
			break;
		}
		outLayout = (ImmListenerLayout) findViewById(R.id.outLayout);
		outLayout
				.setOnResizeListener(new ImmListenerLayout.OnResizeListener() {

					@Override
					public void OnResize(int w, int h, int oldw, int oldh) {
						// Reports BIGGER unless the new height is below the old one; for example,
						// h=800 and oldh=1200 gives SMALLER.
						int change = BIGGER;
						if (h < oldh) {
							change = SMALLER;
						}
						Message msg = new Message();
						msg.what = MSG_RESIZE;
						msg.arg1 = change;
						mInputHandler.sendMessage(msg);
					}
				});
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		Imei = tm.getDeviceId();
		// With no device id, falls back to a token saved earlier under "LOGIN"/"token"; this can
		// still be null if nothing was saved.
		if (Imei == null) {
			SharedPreferences vspre = getBaseContext().getSharedPreferences(
					"LOGIN", Context.MODE_PRIVATE);
			Imei = vspre.getString("token", null);
		}
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		tv_login = (TextView) findViewById(R.id.btnLogin);
		iv_takeheadimage = (ImageView) findViewById(R.id.registerinfo_headimage);
		iv_headimage = (ImageView) findViewById(R.id.headimage);
		login_back = (ImageView) findViewById(R.id.login_back);
		registerinfo_username = (EditText) findViewById(R.id.registerinfo_username);
		unline = (TextView) findViewById(R.id.unline);
		unline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		checkBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						String sName = registerinfo_username.getText()
								.toString();
						// Login looks active only when the name is non-empty, the box is checked
						// and a head image path exists; the text watcher and onActivityResult
						// apply the same test.
						if (sName != null && sName.length() > 0 && isChecked
								&& path != null && path.length() > 0) {
							tv_login.setBackgroundResource(R.drawable.registerlogin_bg2);
						} else {
							tv_login.setBackgroundResource(R.drawable.registerlogin_bg);
						}
					}
				});

		iv_takeheadimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						CameraActivity.class);
				// Request code 444 opens the camera screen; onActivityResult checks the result
				// code against 444 or 111.
				startActivityForResult(intent, 444);
			}
		});
		login_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		unline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(LoginActivity.this,
						XieYiActivity.class);
				startActivity(in);
			}
		});
		registerinfo_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0 && checkBox.isChecked() && path != null && path.length() > 0) {
					tv_login.setBackgroundResource(R.drawable.registerlogin_bg2);
				} else {
					tv_login.setBackgroundResource(R.drawable.registerlogin_bg);
				}
			}
		});

		rl1 = (LinearLayout) findViewById(R.id.rl1);
		rightAnim(rl1);

		Tools.getLog(0, "aaa", "2222222");

		// On API levels above 10 the window starts with the soft keyboard hidden.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		tv_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sUserName = registerinfo_username.getText().toString();
				// Checks run in a fixed order (head image, then name, then licence), so only the
				// first missing item is reported, with a shake on the field concerned.
				if (!isHead) {
					initToast("请添加头像");
				} else 	if (sUserName.length() == 0) {
					initToast("请输入用户名");
					Animation shake = AnimationUtils.loadAnimation(
							LoginActivity.this, R.anim.shake);
					registerinfo_username.startAnimation(shake);
				} else if (!checkBox.isChecked()) {
					initToast("请阅读并同意许可协议");
					Animation shake = AnimationUtils.loadAnimation(
							LoginActivity.this, R.anim.shake);
					checkBox.startAnimation(shake);
				} else {
					conn(sUserName);
				}
			}
		});
	}

	/**
	 * Posts the name as the "name" form field to /version1/initusername; the reply comes back
	 * through the ServiceListener callbacks.
	 */
	private void conn(String userName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("name", (userName.toString())));
			Tools.getLog(0, "aaa", "username === " + sUserName);
		} catch (Exception e) {
		}
		Service.getService("/version1/initusername", null, null, this)
				.addList(params).request("POST");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Slides the view in from ScreenWidth to its own place over 1000 ms after a 300 ms delay with
	 * a bounce curve; fillAfter keeps it at the end position.
	 */
	private Animation rightAnim(View vUp) {
		Animation anim = new TranslateAnimation(ScreenWidth, 0, 0, 0);
		anim.setDuration(1000);
		anim.setStartOffset(300);
		Interpolator ins = android.view.animation.AnimationUtils
				.loadInterpolator(this, android.R.anim.bounce_interpolator);
		anim.setInterpolator(ins);
		anim.setFillAfter(true);
		vUp.startAnimation(anim);
		return anim;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Created on the main thread with the activity, so messages posted from service callbacks are
	 * handled where views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any progress dialog is dismissed first, whatever the reply turns out to be.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				if (msg.arg1 == Contanst.REGISTER) {
					SharedPreferences settings = getBaseContext()
							.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = settings.edit();
					// Only the exact strings "1" and "111" act here; any other register reply
					// leaves the screen open with nothing shown.
					if (msg.obj.equals("1")) {
						Tools.getLog(0, "aaa", "username ==== " + sUserName);
						// Stores Contanst.userName, not sUserName, and marks the user as not a
						// tourist before finishing.
						edit.putString("username", Contanst.userName);
						edit.putString("istourists", "0");
						edit.commit();
						Contanst.userStates = "0";
						
						LoginActivity.this.finish();
					} else if (msg.obj.equals("111")) {
						LoginActivity.this.finish();
					}
				} else if (msg.arg1 == Contanst.TESTUSERNAME) {
					// "1" means the name is free, so registration goes on; "10004" only shows a
					// taken-name toast.
					if (msg.obj.equals("1")) {
						initToast("该用户名可用");
						
						NotificationUtil.calltop(LoginActivity.this,
								"照片发送中...."); 
						// Reads the same qht.jpg that onActivityResult shows; if it cannot be
						// loaded, onLoadingFailed asks for a head image again.
						String path = "file://" + FileURl.GoodsIamgeURL + "qht.jpg";
						
						imageLoader.loadImage(path, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								initToast("请添加头像");
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								
								// The bitmap is encoded before it is recycled; the two lines
								// cannot swap, because the encoder still needs the pixels.
								String sPhoto = PictureUtil.save(loadedImage);
								loadedImage.recycle();
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								try {
									params.add(new BasicNameValuePair("token",
											Imei));
									params.add(new BasicNameValuePair(
											"username", sUserName));
									
									params.add(new BasicNameValuePair(
											"photo", sPhoto));
									
									Tools.getLog(0, "aaa", "username === " + sUserName);
									Tools.getLog(0, "aaa", "Imei === " + Imei);
								} catch (Exception e) {
								}
								// Sends the token, name and encoded photo to
								// /version1/registeruser1; its success returns through mHandler as
								// a REGISTER reply.
								Service.getService(
										"/version1/registeruser1", null,
										null, LoginActivity.this)
										.addList(params).request("POST");
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
					} else if (msg.obj.equals("10004")) {
						initToast("该用户名已存在");
					}
				}
				break;
			// Every failure shakes the name field and shows the server's error message; the
			// SENDVERIFY branch does nothing different.
			case 1:
				int type = msg.arg1;
				if (type == Contanst.SENDVERIFY) {

				} else {

				}
				Animation shake = AnimationUtils.loadAnimation(
						LoginActivity.this, R.anim.shake);
				registerinfo_username.startAnimation(shake);
				String message = (String) msg.obj;
				Tools.getLog(0, "aaa", "message = "+message);
				initToast(message);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getJOSNdataSuccess(Object bean, String sccmsg, int connType) {
		Tools.getLog(0, "aaa", "getJOSNdataSuccessgetJOSNdataSuccess");
		Message msg = new Message();
		msg.what = 0;
		msg.obj = sccmsg;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}

	@Override
	public void getJOSNdataFail(String errcode, String errmsg, int type) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = errmsg;
		msg.arg1 = type;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Tools.getLog(0, "aaa", "Activity.RESULT_OK === "+Activity.RESULT_OK);
		Tools.getLog(0, "aaa", "requestCode === "+resultCode);
		// Tests the result code, not the request code, so either 444 or 111 from the camera screen
		// counts as a taken head image.
		if (resultCode == 444 || resultCode == 111) {
			Tools.getLog(0, "aaa", "resultCoderesultCoderesultCode === "+resultCode);
			isHead = true;
			// isHead is already set, but without mounted external storage the path is not set and
			// the image is not shown.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = "file://" + FileURl.GoodsIamgeURL + "qht.jpg";
				Tools.getLog(0, "aaa", "path ======== "+path);
				imageLoader.displayImage(path, iv_headimage, options);
				String sName = registerinfo_username.getText()
						.toString();
				if (sName != null && sName.length() > 0 && checkBox.isChecked()
						&& path != null && path.length() > 0) {
					tv_login.setBackgroundResource(R.drawable.registerlogin_bg2);
				} else {
					tv_login.setBackgroundResource(R.drawable.registerlogin_bg);
				}
			}
		}
	}


	/**
	 * Shows a long toast with the custom toast layout, centred and raised 40 pixels, holding the
	 * given text.
	 */
	private void initToast(String sToast) {

		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		// 209 of 255 makes the toast background partly see-through.
		toastRoot.getBackground().setAlpha(209);
		TextView message = (TextView) toastRoot.findViewById(R.id.message);
		message.setText(sToast);
		Toast toast = new Toast(LoginActivity.this);
		toast.setGravity(Gravity.CENTER, 0, -40);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastRoot);
		toast.show();
	
	}
}
