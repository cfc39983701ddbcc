/*
 * Shows a vertically paged list of photo posts for the category or label passed in the starting
 * intent. Each page is requested through Service, and the reply comes back through the
 * ServiceListener callbacks. Those callbacks post it to mHandler, and setPatList then either
 * replaces curList or appends to it, depending on isReflash. The pager reports pull distances to
 * onUpdate and onupReflash, which drive the refresh hint and reload page 1. Reaching the last item
 * requests the next page. The isReflash flag must be set before conn is called, because conn and
 * setPatList both read it, and patCreateTime is sent with every request.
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
import android.view.MotionEvent;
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
import com.telnefen.qiuheti.QHTApplication;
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
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QhtSecondActivity extends BaseFragmentActivity implements ServiceListener {
	public VerticalViewPager mDirectionalViewPager;
	public TextView tv_screen;
	public RelativeLayout rl_screen;
	public ImageView aheadphoto;
	public ImageView bheadphoto;
	public DisplayImageOptions options;
	public ProgressDialog mDialog;
	public static boolean isPush;
	ImageView reflash;
	int pageNum;
	String userName;
	ArrayList<PatListBean> curList;
	ProgressBar progress, progress_stop;
	private QHTApplication mApplication;
	int which;
	int choice_which;
	private Bitmap bhead;
	private Bitmap ahead;
	private RelativeLayout mAtitle;
	private RelativeLayout mBtitle;
	float offYf;
	/**
	 * Fixed pairs of pixel-like values; nothing shown here reads them.
	 */
	int[][] sign = new int[][] { { 140, 200 }, { 245, 340 }, { 340, 500 } };
	// 广告
	RelativeLayout advertisementLayout;

	int zanstate;
	int zanNum;
	int zanNum1;
	int curPage = 1;
	int position = 0;
	/**
	 * Read from the "istourists" preference in onCreate, defaulting to "1".
	 */
	public static String userStates;
	int zanjudge;
	PatListBean bean;
	ValueAnimator bounceAnim = null;
	int connIndex;
	Timer mTimer;
	private String lable = "";
	TouchMoveButton touchMoveButton;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	final int[] array = { R.drawable.userinformation_image };
	private String lableName = "";
	private boolean isLabel = false;
	/**
	 * Set by onUpdate once the pull passes the release threshold; the idle branch of the page
	 * listener reads it to decide whether to reload page 1.
	 */
	boolean isTouchReflash = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.showImageForEmptyUri(R.drawable.user_headphoto)// 设置图片Uri为空或是错误的时候显示的图片
				.displayer(new RoundedBitmapDisplayer(50))// 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.user_headphoto)// 设置图片加载/解码过程中错误时候显示的图片
				.build();

		reflash_text = (TextView) findViewById(R.id.reflash_text);
		reflash = (ImageView) findViewById(R.id.takepicture);
		rl_screen = (RelativeLayout) findViewById(R.id.rl_screen);// 返回
		rl_screen.setVisibility(View.VISIBLE);
		aheadphoto = (ImageView) findViewById(R.id.aheadphoto);
		bheadphoto = (ImageView) findViewById(R.id.bheadphoto);
		advertisementLayout = (RelativeLayout) findViewById(R.id.advertisementLayout);
		advertisementLayout.setVisibility(View.GONE);

		tv_screen = (TextView) findViewById(R.id.tv_screen);

		SharedPreferences settings = getBaseContext().getSharedPreferences(
				"LOGIN", MODE_PRIVATE);
		// "1" is the default when the preference is missing; showdialog_old treats "1" as a
		// not-registered user and "0" as a logged-in one.
		userStates = settings.getString("istourists", "1");

		rl_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				QhtSecondActivity.this.finish();
			}
		});
		progress = (ProgressBar) findViewById(R.id.progress);
		progress_stop = (ProgressBar) findViewById(R.id.progress_stop);

		userName = settings.getString("userName", "自己");
		// Set before the first conn so that conn clears patCreateTime and the first reply replaces
		// the list instead of being appended.
		isReflash = true;
		// With no "connIndex" extra this falls back to 0, which conn sends as type 0 to the
		// PatsPage endpoint; values above 4 go to the label endpoint.
		connIndex = getIntent().getIntExtra("connIndex", 0);
		lableName = getIntent().getStringExtra("lableName");
		lable = getIntent().getStringExtra("lable");

		reflash.setVisibility(View.VISIBLE);
		reflash.setImageResource(R.drawable.screen_back);
		tv_screen.setVisibility(View.VISIBLE);
		tv_screen.setText(lableName);
		conn(connIndex, 1);
		curPage = 1;

		mDirectionalViewPager = (VerticalViewPager) findViewById(R.id.pager);
		mDirectionalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			boolean isScrolled = false;

			@Override
			public void onPageSelected(int position) {
			}

			// 在第一页向后滑动时，停止下拉刷新提示的更新
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mDirectionalViewPager.getCurrentItem() == 0) {
					if (positionOffset > 0) {

						isNotUpdate = true;
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case VerticalViewPager.SCROLL_STATE_DRAGGING:
					isScrolled = false;
					break;
				case VerticalViewPager.SCROLL_STATE_SETTLING:
					isScrolled = true;
					break;
				case VerticalViewPager.SCROLL_STATE_IDLE:
					// A new timer starts at each idle, after the previous one is cancelled. A
					// touch-down cancels it, or else after 3000 ms a what=2 message cancels it on
					// the main thread.
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTimer = new Timer();
					// The touch listener is installed again at each idle so that it refers to the
					// newest timer. Returning false lets the pager still handle the touch itself.
					mDirectionalViewPager.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							event.getAction();
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// On ACTION_DOWN, stops parent views from intercepting the gesture
								// and cancels the pending timer.
								mDirectionalViewPager.requestDisallowInterceptTouchEvent(true);
								mTimer.cancel();
								break;
							}
							return false;
						}
					});
					// 3秒后通过Handler取消计时器
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 2;
							mHandler.sendMessage(message);
						}
					};
					mTimer.schedule(task, 3000);
					// Reloads only on the first page, and only if the last drag ended without a
					// settling fling; isTouchReflash holds the pull state last set by onUpdate.
					if (mDirectionalViewPager.getCurrentItem() == 0
							&& !isScrolled) {
						Tools.getLog(0, "aaa",
								"diyigediyigediyigediyigediyige  ====== "
										+ isTouchReflash);
						if (isTouchReflash) {
							isReflash = true;
							conn(connIndex, 1);
							curPage = 1;
							position = 0;
						} else {
							progress.setVisibility(View.GONE);
							progress_stop.setVisibility(View.GONE);
							reflash_text.setVisibility(View.GONE);
						}
					} else {
						// 到底部判断
						if (mDirectionalViewPager.getCurrentItem() == curList
								.size() - 1) {
							if (curList.size() >= pageNum) {
								Toast.makeText(QhtSecondActivity.this, "已经到底了",
										Toast.LENGTH_LONG).show();
							} else {
								// The request asks for curPage + 1; curPage itself advances only
								// when setPatList appends that reply.
								conn(connIndex, curPage + 1);
							}
						}
						if (curList.size() <= 0 || curList == null) {
							return;
						}
						bean = curList.get(mDirectionalViewPager
								.getCurrentItem());
						// Stored 1-based, so the first item gives position 1.
						position = mDirectionalViewPager.getCurrentItem() + 1;
						zanstate = bean.getZanstate();
						zanNum = bean.getZannum();
					}
					isNotUpdate = false;
					break;
				default:
					break;
				}
			}
		});

		mDirectionalViewPager.setOnUpReflash(onupReflash);
		mDirectionalViewPager.setOnUpdate(onUpdate);

	}

	/**
	 * Requests a page of posts for a label. The server type is index minus 5, so connIndex 7 sends
	 * type 2. choice carries the label string from the intent, and patCreateTime pins later pages
	 * to the first refresh.
	 */
	private void getLabelList(int index, String choice, int currentPage,
			String patCreateTime) {
		Tools.getLog(0, "aaa", "choice ======== " + choice);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("token", UserID));
			list.add(new BasicNameValuePair("type",
					String.valueOf(index - 5)));
			list.add(new BasicNameValuePair("pageLimit", "20"));
			list.add(new BasicNameValuePair("chooice", String.valueOf(choice)));
			list.add(new BasicNameValuePair("currentPage", String.valueOf(currentPage)));
			list.add(new BasicNameValuePair("patcreatetime", String.valueOf(patCreateTime)));
		} catch (Exception e1) {
		}
		Service.getService("/version1/PatsPageByLable", null, null, this)
				.addList(list).request("POST");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only the first. When the static isPush flag is set and the
		// intent has a "patid", the post is opened in PushLooksActivity.
		String id = getIntent().getStringExtra("patid");
		Tools.getLog(0, "aaa", "isPush ==== " + isPush);
		Tools.getLog(0, "aaa", "id ==== " + id);
		if (isPush && id != null) {
			Intent intent = new Intent(this, PushLooksActivity.class);
			intent.putExtra("patid", id);
			startActivity(intent);
		}
	}

	/**
	 * Moves the view upward by off pixels over 1000 ms, after a 300 ms delay, with
	 * accelerate-decelerate easing. The started animation is returned so the caller can attach
	 * listeners.
	 */
	private Animation rightAnim(View left, float off) {
		Animation leftToRight = new TranslateAnimation(0, 0, 0, -off);
		leftToRight.setDuration(1000);
		leftToRight.setStartOffset(300);
		leftToRight.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator));
		left.startAnimation(leftToRight);
		return leftToRight;
	}

	@SuppressWarnings("unused")
	private void showdialog_old() {
		String state = getBaseContext().getSharedPreferences("LOGIN", MODE_PRIVATE)
				.getString("istourists", "1");
		final PopSearchDialog selectDialog = new PopSearchDialog(this,
				R.style.dialog);
		final Window win = selectDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.show();
		// 监听任务
		View.OnClickListener listener = new View.OnClickListener() {
			// The field starts at 0, so a tap on a view that no case matches reloads "newest". The
			// value is kept between taps because the listener is shared.
			int which;

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_share_back:
					which = 5;
					break;
				// 显示最新
				case R.id.newest:
					which = 0;
					MobclickAgent.onEvent(QhtSecondActivity.this, "zuixin");
					break;
				// 显示热门
				case R.id.hot:
					which = 3;
					break;

				// 显示附近
				case R.id.near:
					which = 4;

					MobclickAgent.onEvent(QhtSecondActivity.this, "fujin");
					break;
				// 显示我的
				case R.id.my:
					which = 1;
					MobclickAgent.onEvent(QhtSecondActivity.this, "wode");
					break;
				case R.id.ll_feedback:

					agent.sync();
					agent.startFeedbackActivity();
					break;
				default:
					break;
				}
				// The value 5 marks the back row, which only dismisses the dialog. Any other
				// choice becomes connIndex and reloads page 1 from scratch.
				if (which != 5) {
					connIndex = which;
					isReflash = true;
					isLabel = false;
					conn(which, 1);
					curPage = 1;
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
		if ("1".equals(state)) {
			selectDialog.name.setText("注册");
		} else if ("0".equals(state)) {
			selectDialog.name.setText(userName);
		}

		// Shows the check mark next to the list now selected; other values of connIndex, including
		// label indexes, leave all marks as they are.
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
		case 4:
			selectDialog.iv_near.setVisibility(View.VISIBLE);
			selectDialog.iv_hot.setVisibility(View.INVISIBLE);
			selectDialog.iv_my.setVisibility(View.INVISIBLE);
			selectDialog.iv_newest.setVisibility(View.INVISIBLE);
			break;
		case 3:
			selectDialog.iv_hot.setVisibility(View.VISIBLE);
			selectDialog.iv_my.setVisibility(View.INVISIBLE);
			selectDialog.iv_newest.setVisibility(View.INVISIBLE);
			selectDialog.iv_near.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		// 监听
		selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	/**
	 * 请求照片列表，index大于4时按标签请求
	 */
	private void conn(int index, int currentPage) {
		// A refresh drops the stored creation time, so page 1 is fetched fresh rather than
		// relative to the old first post.
		if (isReflash)
			patCreateTime = "";
		SharedPreferences settings = getBaseContext().getSharedPreferences(
				"LOGIN", MODE_PRIVATE);
		// "-1" is sent for a coordinate that was never saved.
		String longitude = settings.getString("longitude", "-1");
		String latitude = settings.getString("latitude", "-1");
		if (index > 4) {
			// Passes the field connIndex rather than index, together with the label from the
			// intent.
			getLabelList(connIndex, lable, currentPage, patCreateTime);
		} else {
			Tools.getLog(0, "aaa", "currentPage ======== " + currentPage);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			try {
				list.add(new BasicNameValuePair("token", UserID));
				list.add(new BasicNameValuePair("type",
						String.valueOf(index)));
				list.add(new BasicNameValuePair("pageLimit", "20"));
				list.add(new BasicNameValuePair("currentPage",
						String.valueOf(currentPage)));
				list.add(new BasicNameValuePair("patcreatetime",
						String.valueOf(patCreateTime)));
				list.add(new BasicNameValuePair("longitude", longitude));
				list.add(new BasicNameValuePair("latitude", latitude));
			} catch (Exception e1) {
			}
			Service.getService("/SSOVersion/PatsPage", null, null, this)
					.addList(list).request("POST");
		}

	}

	/**
	 * Sends a praise for the given post id; the reply comes back through the same listener, but
	 * the handler acts only on the two list reply types.
	 */
	private void connzan(String patClick) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("token", UserID));
			list.add(new BasicNameValuePair("patid", patClick));
		} catch (Exception e1) {
		}
		Service.getService("praise", null, null, this).addList(list)
				.request("POST");

	}

	/**
	 * 显示等待对话框
	 * 
	 * @param msg
	 */
	public void showProgressDialog(String msg) {
		// A new dialog replaces the reference each time, so the handler dismisses only the most
		// recent one.
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	@Override
	public void getJOSNdataSuccess(Object bean, String sccmsg, int connType) {
		Tools.getLog(0, "aaa", "getJOSNdataSuccessgetJOSNdataSuccess");
		Message msg = new Message();
		// Message codes: 0 means success, with the list in obj and the request type in arg1.
		msg.what = 0;
		msg.obj = bean;
		msg.arg1 = connType;
		// Only the PAGEPATS and PATSPAGEBYLABLE replies carry a page count in sccmsg, and
		// Integer.parseInt throws if it isn't numeric. Other types leave arg2 at 0.
		if (connType == Contanst.PAGEPATS || connType == Contanst.PATSPAGEBYLABLE) {
			msg.arg2 = Integer.parseInt(sccmsg);// 页数
		}

		mHandler.sendMessage(msg);

	}

	@Override
	public void getJOSNdataFail(String errcode, String errmsg, int connType) {
		Message msg = new Message();
		// Code 1 means failure, with the server message in obj.
		msg.what = 1;
		msg.obj = errmsg;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);

	}

	public int Dp2Px(float dp) {
		final float scale = getResources().getDisplayMetrics().density; // 获取当前像素密度
		// Adding 0.5 rounds to the nearest pixel, so 10 dp at density 1.5 gives 15.5, which
		// becomes 15.
		return (int) (dp * scale + 0.5f);

	}

	/** 处理结果 **/
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, including the timer's what=2, hides the progress dialog and the
			// pull-to-refresh hint before being handled.
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();

			progress.setVisibility(View.GONE);
			progress_stop.setVisibility(View.GONE);
			reflash_text.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// Only the two list request types are applied; replies for other request types,
				// such as praise, are ignored here.
				if (msg.arg1 == Contanst.PAGEPATS) {
					setPatList((ArrayList<PatListBean>) msg.obj);
					pageNum = msg.arg2;
				} else if (msg.arg1 == Contanst.PATSPAGEBYLABLE) {
					setPatList((ArrayList<PatListBean>) msg.obj);
					pageNum = msg.arg2;
				}
				break;
			case 1:
				int conn = msg.arg1;
				String message = (String) msg.obj;
				Tools.getLog(0, "aaa", "message = " + message);
				Toast.makeText(QhtSecondActivity.this, message,
						Toast.LENGTH_LONG).show();
				// Clearing the flag after a failure means the next successful reply is appended
				// instead of replacing the list.
				isReflash = false;
				break;
			case 2:
				mTimer.cancel();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static, so every instance of this activity shares it. It is set from the first post of a
	 * refresh and sent with each later page request.
	 */
	private static String patCreateTime = "";// 时间

	private void setPatList(ArrayList<PatListBean> data) {
		if (isReflash) {
			// The refresh branch jumps back to the first item, drops the old list and builds a new
			// adapter. An empty reply still installs an adapter, just with no pages.
			mDirectionalViewPager.setCurrentItem(0);
			if (curList != null)
				curList.clear();
			curList = data;
			if (curList.size() > 0) {
				bean = curList.get(0);
				// The first post's creation time becomes the reference time that later page
				// requests send.
				patCreateTime = bean.getPatcreatetime();
				zanjudge = bean.getZanstate();
				zanNum1 = bean.getZannum();
				try {
					bean.getAimgtime();
					bean.getBimgtime();

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(this, "您还没发布照片~", Toast.LENGTH_SHORT).show();
			}
			progress.setVisibility(View.GONE);
			progress_stop.setVisibility(View.GONE);
			reflash_text.setVisibility(View.GONE);
			adapter = new VerticalPagerAdapter(getSupportFragmentManager(),
					curList, this);
			mDirectionalViewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			isReflash = false;
		} else {
			// The append branch assumes curList and adapter already exist from an earlier refresh;
			// it counts one more loaded page and shows the new posts.
			curPage++;
			curList.addAll(data);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Turns stored fractional coordinates into pixels on the full screen; sendAXY performs the
	 * reverse conversion.
	 */
	public int[] getAXY(String axf, String ayf) {
		int[] axy = new int[2];
		int aheighty = BaseActivity.ScreenHeight;
		int awidthx = BaseActivity.ScreenWidth;
		// The inputs are fractions of the screen size, so "0.5" and "0.25" on 1080x1920 give 540
		// and 480.
		axy[0] = (int) (Float.parseFloat(axf) * awidthx);
		axy[1] = (int) (Float.parseFloat(ayf) * aheighty);
		return axy;
	}

	public String[] sendAXY(int axf, int ayf) {
		String[] axy = new String[2];
		int aheighty = BaseActivity.ScreenHeight;
		int awidthx = BaseActivity.ScreenWidth;
		// Fractions of the screen, so 540 on a 1080-wide screen gives "0.5".
		axy[0] = String.valueOf((float) axf / awidthx);
		axy[1] = String.valueOf((float) ayf / aheighty);
		return axy;
	}

	public int[] getBXY(String bxf, String byf) {
		int[] bxy = new int[2];
		// The B coordinates are measured against half the screen height, so "0.5" on a 1920-high
		// screen gives 480.
		int bheighty = BaseActivity.ScreenHeight / 2;
		int bwidthx = BaseActivity.ScreenWidth;
		bxy[0] = (int) (Float.parseFloat(bxf) * bwidthx);
		bxy[1] = (int) (Float.parseFloat(byf) * bheighty);
		return bxy;
	}

	public String[] sendBXY(int bxf, int byf) {
		String[] bxy = new String[2];
		int bheighty = BaseActivity.ScreenHeight / 2;
		int bwidthx = BaseActivity.ScreenWidth;
		// On a 1080x1920 screen, sendBXY(540, 480) gives "0.5" and "0.5", which getBXY maps back
		// to 540 and 480.
		bxy[0] = String.valueOf((float) bxf / bwidthx);
		bxy[1] = String.valueOf((float) byf / bheighty);
		return bxy;
	}

	/**
	 * isHead picks a 50 dp height and otherwise a 24 dp label height. isup places the label in the
	 * top half, and otherwise it is shifted down by half the camera height.
	 */
	private RelativeLayout.LayoutParams getLayoutParams(float xyf, float xyginy,
			int initx, int inity, boolean isup, boolean isHead) {
		RelativeLayout.LayoutParams alabelparams;
		if (isHead) {
			alabelparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * DENSITY));
		} else {
			alabelparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * DENSITY));// 标签

		}
		// If either value is below 0.2, the caller's initx and inity are used as the pixel
		// margins.
		if (xyf < 0.2 || xyginy < 0.2) {
			if (isup)
				alabelparams.setMargins(initx, inity, 0, 0);
			else {

				alabelparams.setMargins(initx, CameraScreenHeight / 2
						+ inity, 0, 0);

			}
		} else if (xyf > 1 || xyginy > 1) {
			if (isup)
				alabelparams.setMargins((int) (xyf), (int) (xyginy), 0, 0);
			else {
				alabelparams.setMargins((int) (xyf),
						(int) (CameraScreenHeight / 2 + xyginy), 0, 0);
			}
		} else {
			// Otherwise both fractions scale by ScreenWidth. With width 1080, camera height 1600
			// and 0.5 and 0.5, isup gives a left margin of 540 and a top margin of 540 - (1080 -
			// 800) = 260, and the lower half gives a top margin of 540 + 800 = 1340.
			if (isup)
				alabelparams.setMargins((int) (ScreenWidth * xyf),
						(int) (ScreenWidth * xyginy - (ScreenWidth - CameraScreenHeight
								/ 2)), 0, 0);
			else {
				alabelparams.setMargins((int) (ScreenWidth * xyf),
						(int) (ScreenWidth * xyginy + CameraScreenHeight / 2),
						0, 0);
			}

		}

		return alabelparams;
	}

	VerticalPagerAdapter adapter;

	// 下拉刷新
	VerticalViewPager.OnUpReflash onupReflash = new VerticalViewPager.OnUpReflash() {

		@Override
		public void getReflash(float dis) {
			// Called with the distance when the drag is released; upward (negative) drags do
			// nothing.
			if (dis < 0) {

			} else {
				// On a 1920-high screen a release past 480 pixels reloads page 1; shorter pulls
				// only hide the hint.
				if (dis > BaseActivity.ScreenHeight / 4) {
					// 已在这里刷新，回到静止时不再刷新一次
					isTouchReflash = false;
					isReflash = true;
					patCreateTime = "";
					conn(connIndex,1);
					curPage = 1;
				} else {
					progress.setVisibility(View.GONE);
					progress_stop.setVisibility(View.GONE);
					reflash_text.setVisibility(View.GONE);
				}

			}

		}
	};
	/**
	 * isReflash selects replace versus append in setPatList. isNotUpdate is set while scrolling
	 * away from the first page and stops onUpdate from showing the hint.
	 */
	boolean isReflash, isNotUpdate;
	/**
	 * 下拉过程中更新刷新提示
	 */
	VerticalViewPager.OnUpdate onUpdate = new VerticalViewPager.OnUpdate() {

		@SuppressLint("NewApi")
		@Override
		public void getUpdate(float dis) {
			// Cleared on every drag update, so a reload on idle only happens if the most recent
			// update passed the threshold.
			isTouchReflash = false;
			Tools.getLog(0, "aaa", "offY ==== " + dis);
			if (!isNotUpdate) {
				if (dis == 0)
					return;
				if (dis <= 0) {
					progress.setVisibility(View.GONE);
					progress_stop.setVisibility(View.GONE);
					reflash_text.setVisibility(View.GONE);
					return;
				} else {
					reflash_text.setVisibility(View.VISIBLE);
					// On a 1920-high screen the hint switches to "release to refresh" past 320
					// pixels and marks isTouchReflash. A release between 320 and 480 therefore
					// reloads through the idle branch of the page listener, not through
					// onupReflash.
					if (dis > BaseActivity.ScreenHeight / 6) {
						offYf = BaseActivity.ScreenHeight / 6;
						reflash_text.setText("松开刷新");
						progress.setVisibility(View.VISIBLE);
						progress_stop.setVisibility(View.GONE);
						isTouchReflash = true;
					} else {
						// offYf follows the pull up to that threshold and is capped there above
						// it.
						offYf = dis;
						reflash_text.setText("下拉刷新");
						progress.setVisibility(View.GONE);
						progress_stop.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	};
}
