/*
 * Shows the photo posts fetched for one id passed in the launching intent, one post per page of a
 * vertical pager. onCreate sets up the views and reads the LOGIN preferences, then conn posts the
 * id to the service with this activity as listener. The success and failure callbacks wrap their
 * results in Messages for mHandler. On the thread that created the activity, mHandler hides the
 * refresh indicators and either passes a non-empty list to setPatList, which builds a fresh
 * VerticalPagerAdapter, or shows the error in a toast. The onUpdate listener drives the
 * pull-to-refresh indicator, and the coordinate helpers convert between screen fractions and
 * pixels.
 */
package com.selrelio.newversion;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.VerticalPagerAdapter;
import com.example.view.VerticalViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.BaseActivity;
import com.telnefen.qiuheti.LoginActivity;
import com.telnefen.qiuheti.R;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.Contanst;
import com.telnefen.util.PopSearchDialog;
import com.telnefen.util.Tools;
import com.telnefen.view.TouchMoveButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushLooksActivity extends BaseFragmentActivity implements
		ServiceListener {

	public DisplayImageOptions options;
	public ProgressDialog mDialog;
	public VerticalViewPager mDirectionalViewPager;

	public ImageView aheadphoto, bheadphoto;
	public RelativeLayout rl_screen;
	ProgressBar progress, progress_stop;

	RelativeLayout advertisementLayout;
	public TextView tv_screen;
	ImageView reflash;
	private RelativeLayout mAtitle;
	private RelativeLayout mBtitle;
	String patId;
	ArrayList<PatListBean> curList;

	PatListBean bean;

	public static boolean isPush = false;
	int zanstate, zanNum, zanNum1, zanjudge;
	int choice_which;
	/**
	 * Selects which menu entry gets its marker in showdialog_old: 0 newest, 1 my, 3 hot, 4 near.
	 * Any other value leaves the markers as the layout has them.
	 */
	int connIndex;
	/**
	 * Login state read from the "istourists" preference, default "1". The dialog code treats "1"
	 * as a visitor who is sent to LoginActivity and "0" as a signed-in user.
	 */
	public static String userStates;
	int which;
	TouchMoveButton touchMoveButton;
	private String lable = "";
	private String lableName = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_menu);
		// Null when the intent has no "patid" extra; conn forwards it unchanged.
		patId = getIntent().getStringExtra("patid");
		Tools.getLog(0, "aaa", "aid idididid === == " + patId);
		// Round-cornered (radius 50) RGB_565 bitmaps use half the memory of ARGB_8888. The default
		// head photo stands in for both an empty URI and a failed load.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.user_headphoto)
				.displayer(new RoundedBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.user_headphoto).build();

		reflash_text = (TextView) findViewById(R.id.reflash_text);
		reflash = (ImageView) findViewById(R.id.takepicture);

		rl_screen = (RelativeLayout) findViewById(R.id.rl_screen);
		rl_screen.setVisibility(View.VISIBLE);
		aheadphoto = (ImageView) findViewById(R.id.aheadphoto);
		bheadphoto = (ImageView) findViewById(R.id.bheadphoto);
		advertisementLayout = (RelativeLayout) findViewById(R.id.advertisementLayout);
		advertisementLayout.setVisibility(View.GONE);
		tv_screen = (TextView) findViewById(R.id.tv_screen);
		SharedPreferences settings = getBaseContext().getSharedPreferences(
				"LOGIN", MODE_PRIVATE);
		userStates = settings.getString("istourists", "1");
		// Together with the "返回" (back) text and the screen_back icon set below, tapping this bar
		// closes the activity.
		rl_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progress = (ProgressBar) findViewById(R.id.progress);
		progress_stop = (ProgressBar) findViewById(R.id.progress_stop);
		userName = settings.getString("userName", "自己");
		connIndex = 3;
		tv_screen.setVisibility(View.VISIBLE);
		reflash.setVisibility(View.VISIBLE);
		reflash.setImageResource(R.drawable.screen_back);
		tv_screen.setVisibility(View.VISIBLE);
		tv_screen.setText("返回");
		mDirectionalViewPager = (VerticalViewPager) findViewById(R.id.pager);
		// The reply arrives later through getJOSNdataSuccess or getJOSNdataFail, not as a return
		// value.
		conn(patId);

	}

	// 获取同一标签下的拍中图片list
	private void getLabelList(int index, String choice, int currentPage,
			String patCreateTime) {
		Tools.getLog(0, "aaa", "choice ======== " + choice);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("token", UserID));
			// The type sent is the index shifted down by five, so index 5 sends "0" and index 7
			// sends "2".
			params.add(new BasicNameValuePair("type", index - 5 + ""));
			params.add(new BasicNameValuePair("pageLimit", "20"));
			params.add(new BasicNameValuePair("chooice", choice + ""));
			params.add(new BasicNameValuePair("currentPage", currentPage + ""));
			params.add(new BasicNameValuePair("patcreatetime", patCreateTime
					+ ""));
		} catch (Exception e) {
		}
		Service
				.getService("/version1/PatsPageByLable", null, null, this)
				.addList(params).request("POST");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Moves the view up by curY pixels over 1000 ms, starting after a 300 ms delay, with easing at
	 * both ends. Fill-after is not set, so the view returns to its layout position when the
	 * animation ends. The animation is returned so the caller can attach a listener.
	 */
	private Animation rightAnim(View view, float curY) {
		Animation animation = null;
		animation = new TranslateAnimation(0, 0, 0, -curY);
		animation.setDuration(1000);
		animation.setStartOffset(300);
		animation.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator));
		view.startAnimation(animation);
		return animation;
	}

	private void showdialog_old() {
		SharedPreferences settings = getBaseContext().getSharedPreferences(
				"LOGIN", MODE_PRIVATE);
		// This local copy shadows the static field and is re-read from preferences each time the
		// dialog opens.
		String userStates = settings.getString("istourists", "1");
		final PopSearchDialog selectDialog = new PopSearchDialog(this,
				R.style.dialog);
		Window win = selectDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		selectDialog.setCanceledOnTouchOutside(true);

		selectDialog.show();
		android.view.View.OnClickListener listener = new View.OnClickListener() {
			// Belongs to the listener and keeps its value between clicks. A visitor tapping "my",
			// or a tap on feedback, leaves it unchanged: the first such tap keeps 0, so connIndex
			// becomes 0 and conn runs again. Only the back entry (5) skips the reload.
			int which = 0;

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_share_back:
					which = 5;
					break;
				case R.id.near:
					which = 4;
					MobclickAgent.onEvent(PushLooksActivity.this, "fujin");
					break;
				case R.id.my:
					if (userStates != null && "0".equals(userStates)) {
						which = 1;

					} else if ("1".equals(userStates)) {
						Intent in = new Intent(PushLooksActivity.this,
								LoginActivity.class);
						startActivity(in);
					}
					MobclickAgent.onEvent(PushLooksActivity.this, "wode");
					break;
				case R.id.hot:
					which = 3;
					break;
				case R.id.newest:
					which = 0;
					MobclickAgent.onEvent(PushLooksActivity.this, "zuixin");
					break;
				case R.id.ll_feedback:
					// 意见反馈
					agent.sync();
					agent.startFeedbackActivity();
					break;
				default:
					break;
				}
				if (which != 5) {
					connIndex = which;
					// conn sends only the token and patid, so the new connIndex changes just which
					// marker the next dialog shows.
					conn(patId);
				}
				selectDialog.dismiss();
			}
		};
		selectDialog.hot.setOnClickListener(listener);
		selectDialog.near.setOnClickListener(listener);
		selectDialog.my.setOnClickListener(listener);
		selectDialog.back.setOnClickListener(listener);
		selectDialog.newest.setOnClickListener(listener);
		selectDialog.feedback.setOnClickListener(listener);
		// "注册" (register) is shown for visitors. A signed-in user sees the stored name, default
		// "自己". Any other state keeps the layout text.
		if ("1".equals(userStates)) {
			selectDialog.name.setText("注册");

		} else if ("0".equals(userStates)) {
			selectDialog.name.setText(userName);
		}
		switch (connIndex) {
		case 0:
			selectDialog.iv_newest.setVisibility(View.VISIBLE);
			selectDialog.iv_hot.setVisibility(View.INVISIBLE);
			selectDialog.iv_my.setVisibility(View.INVISIBLE);
			selectDialog.iv_near.setVisibility(View.INVISIBLE);
			break;
		case 1:
			selectDialog.iv_my.setVisibility(View.VISIBLE);
			selectDialog.iv_newest.setVisibility(View.INVISIBLE);
			selectDialog.iv_hot.setVisibility(View.INVISIBLE);
			selectDialog.iv_near.setVisibility(View.INVISIBLE);
			break;
		case 3:
			selectDialog.iv_hot.setVisibility(View.VISIBLE);
			selectDialog.iv_my.setVisibility(View.INVISIBLE);
			selectDialog.iv_newest.setVisibility(View.INVISIBLE);
			selectDialog.iv_near.setVisibility(View.INVISIBLE);
			break;
		case 4:
			selectDialog.iv_near.setVisibility(View.VISIBLE);
			selectDialog.iv_hot.setVisibility(View.INVISIBLE);
			selectDialog.iv_my.setVisibility(View.INVISIBLE);
			selectDialog.iv_newest.setVisibility(View.INVISIBLE);
			break;

		}
		selectDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {

					}

				});

	}

	VerticalViewPager.OnUpdate onUpdate = new VerticalViewPager.OnUpdate() {

		@SuppressLint("NewApi")
		@Override
		public void getUpdate(float offY) {
			// Cleared on every drag update, so refresh is armed only while the latest offset is
			// past the threshold.
			isTouchReflash = false;
			Tools.getLog(0, "aaa", "offY ==== " + offY);
			if (isNotUpdate || offY == 0) {
			} else {
				if (offY <= 0) {
					progress.setVisibility(View.GONE);
					progress_stop.setVisibility(View.GONE);
					reflash_text.setVisibility(View.GONE);
				} else {
					reflash_text.setVisibility(View.VISIBLE);

					// The threshold is a sixth of the screen height, using integer division. On a
					// 1920-pixel screen it is 320: offY 400 shows "松开刷新" (release to refresh) with
					// the spinner and caps offYf at 320, while offY 200 shows "下拉刷新" (pull to
					// refresh) and stores 200.
					if (offY > (BaseActivity.ScreenHeight / 6)) {
						offYf = (float) (BaseActivity.ScreenHeight / 6);
						reflash_text.setText("松开刷新");
						progress.setVisibility(View.VISIBLE);
						progress_stop.setVisibility(View.GONE);
						isTouchReflash = true;
					} else {
						offYf = offY;
						reflash_text.setText("下拉刷新");
						progress.setVisibility(View.GONE);
						progress_stop.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	};
	int position = 0;
	float offYf;
	Timer mTimer;
	ValueAnimator bounceAnim = null;
	String userName;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	final String[] data = { "最新", "自己", "附近", "最热", "最新" };
	final int[] array = { R.drawable.userinformation_image };

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			progress.setVisibility(View.GONE);
			progress_stop.setVisibility(View.GONE);
			reflash_text.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				switch (msg.arg1) {
				// Only the PATSBYID reply is applied. An empty or null list is dropped, so the
				// current pages stay on screen.
				case Contanst.PATSBYID:
					ArrayList<PatListBean> list = (ArrayList<PatListBean>) msg.obj;
					if (list != null && list.size() > 0) {
						setPatList((ArrayList<PatListBean>) msg.obj);
					}
					break;
				}
				break;
			case 1:

				int connType = msg.arg1;
				String message = (String) msg.obj;
				Tools.getLog(0, "aaa", "message = " + message);
				Toast.makeText(PushLooksActivity.this, message,
						Toast.LENGTH_LONG).show();

				break;
			case 2:
				mTimer.cancel();
				break;
			}
		};
	};
	int[][] sign = { { 140, 200 }, { 245, 340 }, { 340, 500 } };

	boolean isNotUpdate;

	/**
	 * Posts the token and the given patid to /version1/patsById. The reply's connType decides
	 * whether mHandler applies it.
	 */
	private void conn(String patid) {
		SharedPreferences settings = getBaseContext().getSharedPreferences(
				"LOGIN", MODE_PRIVATE);
		settings.getString("longitude", "-1");
		settings.getString("latitude", "-1");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("token", UserID));
			params.add(new BasicNameValuePair("patid", patid));
		} catch (Exception e) {
		}
		Service.getService("/version1/patsById", null, null, this)
				.addList(params).request("POST");
	}

	/**
	 * Each call builds a new dialog. mHandler dismisses whichever one mDialog refers to when the
	 * next reply arrives.
	 */
	public void showProgressDialog(String message) {
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(message);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	@Override
	public void getJOSNdataSuccess(Object bean, String sccmsg, int connType) {
		Tools.getLog(0, "aaa", "getJOSNdataSuccessgetJOSNdataSuccess");
		Message msg = new Message();
		msg.what = 0;
		msg.obj = bean;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}

	@Override
	public void getJOSNdataFail(String errcode, String errmsg, int connType) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = errmsg;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}

	/**
	 * Adding 0.5 before truncating rounds positive values to the nearest pixel: 24 dp at density
	 * 2.0 gives 48.5, which becomes 48.
	 */
	public int Dp2Px(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	VerticalPagerAdapter adapter;
	private Bitmap ahead, bhead;

	/**
	 * Returns the pager to the first page and clears the previous list, which the old adapter
	 * still refers to, before a new adapter takes the new list. zanjudge and zanNum1 come from the
	 * first post. mHandler only passes non-empty lists here.
	 */
	private void setPatList(ArrayList<PatListBean> list) {
		mDirectionalViewPager.setCurrentItem(0);
		if (curList != null) {
			curList.clear();

		}
		curList = list;

		if (curList.size() > 0) {
			bean = curList.get(0);
			zanjudge = bean.getZanstate();
			zanNum1 = bean.getZannum();
		} else {
			Toast.makeText(this, "您还没发布照片~", Toast.LENGTH_SHORT).show();
		}
		progress.setVisibility(View.GONE);
		progress_stop.setVisibility(View.GONE);
		reflash_text.setVisibility(View.GONE);
		adapter = new VerticalPagerAdapter(getSupportFragmentManager(), curList,
				this);
		mDirectionalViewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	boolean isTouchReflash = false;

	// 坐标与屏幕尺寸比例之间的换算

	public int[] getAXY(String x, String y) {
		int[] result = new int[2];
		
		int heighty = BaseActivity.ScreenHeight;
		int widthx = BaseActivity.ScreenWidth;
		
		result[0] = (int) (Float.parseFloat(x) * widthx);
		result[1] = (int) (Float.parseFloat(y) * heighty);
		return result;
	}

	public String[] sendAXY(int x, int y) {
		String[] result = new String[2];
		
		int heighty = BaseActivity.ScreenHeight;
		int widthx = BaseActivity.ScreenWidth;
		
		// Fractions of the screen, e.g. x 540 on a 1080-wide screen gives "0.5". This is the
		// inverse of getAXY.
		result[0] = String.valueOf((float) x / widthx);
		result[1] = String.valueOf((float) y / heighty);
		return result;
	}

	/**
	 * Same as getAXY but against half the screen height: "0.5","0.5" on 1080x1920 gives 540 and
	 * 480.
	 */
	public int[] getBXY(String x, String y) {
		int[] result = new int[2];

		
		int heighty = BaseActivity.ScreenHeight / 2;
		int widthx = BaseActivity.ScreenWidth;
		
		result[0] = (int) (Float.parseFloat(x) * widthx);
		result[1] = (int) (Float.parseFloat(y) * heighty);
		return result;
	}

	/**
	 * Inverse of getBXY: y 480 on a 1920-high screen gives "0.5". A zero screen size yields
	 * "Infinity" or "NaN" instead of throwing, because this is float division.
	 */
	public String[] sendBXY(int x, int y) {
		String[] result = new String[2];
		
		int heighty = BaseActivity.ScreenHeight / 2;
		int widthx = BaseActivity.ScreenWidth;
		
		result[0] = String.valueOf((float) x / widthx);
		result[1] = String.valueOf((float) y / heighty);
		return result;
	}

	/**
	 * Chooses among three cases, and their order matters. If either coordinate is below 0.2, the
	 * initX/initY fallback is used, even when the other coordinate is a pixel value. Otherwise, if
	 * either coordinate is above 1.0, both are taken as pixels. Otherwise both are fractions
	 * scaled by ScreenWidth. Example with width 1080, CameraScreenHeight 1920 and coordinates 0.5,
	 * 0.8: the left margin is 540, the upper top margin is 864 - (1080 - 960) = 744, and the lower
	 * one is 864 + 960 = 1824.
	 */
	private RelativeLayout.LayoutParams getLayoutParams(float alabelginx,
			float alabelginy, int initX, int initY, boolean isUp,
			boolean isHead) {
		RelativeLayout.LayoutParams alabelparams;
		// A head label is 50 dp tall and any other label 24 dp, converted with DENSITY.
		if (isHead) {
			alabelparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * DENSITY));
		} else {
		alabelparams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * DENSITY));
		}
		if (alabelginx < 0.2f || alabelginy < 0.2f) {
			if (isUp) {
				alabelparams.setMargins(initX, initY, 0, 0);
			} else {
				alabelparams.setMargins(initX, CameraScreenHeight / 2 + initY,
						0, 0);
			}
		} else if (alabelginx > 1.0f || alabelginy > 1.0f) {
			if (isUp) {
				alabelparams.setMargins((int)(alabelginx), (int)(alabelginy), 0,
						0);
			} else {
				alabelparams.setMargins((int)(alabelginx),
						(int) (CameraScreenHeight / 2 + alabelginy), 0, 0);
			}
		} else {
			if (isUp) {
				alabelparams.setMargins((int) (ScreenWidth * alabelginx),
						(int) (ScreenWidth * alabelginy
								- (ScreenWidth - CameraScreenHeight / 2)), 0, 0);
			} else {
				alabelparams.setMargins((int) (ScreenWidth * alabelginx),
						(int) (ScreenWidth * alabelginy + CameraScreenHeight / 2),
						0, 0);
			}
		}
		return alabelparams;
	}

}
