/*
 * Runs a vertically paged feed of posts fetched page by page from the server, with a bottom tab
 * bar, pull-down refresh and an APK download that reports progress in a notification. conn posts a
 * request through Service. Results come back through the ServiceListener callbacks, which pass
 * them as Messages to mHandler. mHandler hands page results to setPatList, which either replaces
 * the list when isReflash is set or appends a page and advances curPage. Pager scroll callbacks
 * and the onUpdate and onUpReflash hooks share isTouchReflash, isNotUpdate and lastPosition to
 * decide when to refresh, load more, or hide the title and bottom bars. downloadFile reports
 * progress through advertisHandler, which rebroadcasts it to DataReceiver for the notification.
 */
package com.selrelio.newversion;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.VerticalPagerAdapter;
import com.example.view.VerticalViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.telnefen.bean.PatListBean;
import com.telnefen.bottombar.BottomBar;
import com.telnefen.bottombar.BottomBarOnClickListener;
import com.telnefen.qiuheti.BaseActivity;
import com.telnefen.qiuheti.R;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.Contanst;
import com.telnefen.util.MyUMSDK;
import com.telnefen.util.Tools;
import com.telnefen.view.TouchMoveButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Server callbacks never touch views directly. They are packed into Messages and handled by
 * mHandler.
 */
public class QhtMainActivity extends BaseFragmentActivity implements
		ServiceListener,BottomBarOnClickListener {
	/**
	 * Time of the previous back press. It starts at 0, so the first press always falls outside the
	 * 2000 ms window and only shows the toast.
	 */
	private long firstClickTime = 0;
	private long secondClickTime;

	/**
	 * Static flag consumed once by onResume. After it opens the pushed post it clears itself, so
	 * later resumes do not reopen it.
	 */
	public static boolean isPush = false;
	public VerticalViewPager mDirectionalViewPager;
	VerticalPagerAdapter adapter;
	/**
	 * When true, back must be pressed twice within 2000 ms to exit. When false, back finishes the
	 * activity.
	 */
	private static boolean isDoubleClickQuit = true;
	PatListBean bean;
	ArrayList<PatListBean> curList;
	/**
	 * Set from the count the server returns with each page. It is compared with curList.size() to
	 * tell whether another page exists.
	 */
	int pageNum;
	public DisplayImageOptions options;
	int zanNum, zanNum1;
	byte[] bitmapByte;

	ImageView myNull, myTabHead;
	File advertisFile;
	DataReceiver dataReceiver;
	TouchMoveButton touchMoveButton;

	RelativeLayout advertisementLayout, myTabLayout;
	ImageView advertisementImage, advertisementClose;
	public DisplayImageOptions advertisOptions;

	int choice_which;
	int which;

	/**
	 * Create time of the first post from the latest refresh. It is sent as patcreatetime for every
	 * type except 3 and is reset to an empty string on each refresh.
	 */
	private static String patCreateTime = "";
	TextView myTabUserName;

	int advertiscurrentPage;
	boolean advertisisReflash;

	int zanstate, zanjudge;
	/**
	 * Request type sent as "type". It starts as 3 or 8 depending on the launch tab and is later
	 * set from the tab mapping in onClick.
	 */
	int connIndex;
	/**
	 * isNotUpdate blocks the pull-refresh hint while the pager moves forward from the first page.
	 * isReflash makes the next page result replace the list instead of appending to it.
	 */
	boolean isNotUpdate, isReflash, isrepetition;
	int advertisIndex;
	ValueAnimator bounceAnim = null;
	final String[] data = { "最新", "自己", "附近", "最热", "最新" };
	final int[] array = { R.drawable.userinformation_image };
	int[][] sign = new int[][] { { 140, 200 }, { 245, 340 }, { 340, 500 } };
	private String fileName = "yintao.apk";
	public ProgressDialog mDialog;
	private Notification notif;

	private int totalSize; // 文件总大小

	private int downloadedSize; // 已下载的文件大小
	/**
	 * Last percentage that was broadcast. Progress is rebroadcast only when it has grown by at
	 * least 5 points since this value.
	 */
	private int ncount = 0;
	private int count = 0; // 已下载的百分比
	/**
	 * Broadcast intent whose action matches DataReceiver's filter. The same instance is reused,
	 * and its extras are overwritten for each progress message.
	 */
	private Intent intent;
	private NotificationManager manger;
	/**
	 * Advanced only when an appended page arrives, and reset to 1 on every refresh.
	 */
	int curPage = 1;  //    当前页数
	/**
	 * Page index at the last idle state. Comparing it with the new index tells the scroll
	 * direction.
	 */
	int lastPosition = 0;
	
	
	String userPhoto;
	String[] bottomTitle = { "推荐", "最新", "附近", "我的" };
	int[] titleBg = { R.drawable.tab_select, R.drawable.tab_select,
			R.drawable.tab_select, R.drawable.tab_my_select };
	
	/**
	 * Views are looked up and the bottom bar is built before the tab focus is set and the first
	 * request is sent. The handler later hides the progress views, and the tab setup needs
	 * bottomBar.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		initBottomBar();
		// Same action that onStart registers DataReceiver for, so the download progress broadcasts
		// reach the notification code.
		intent = new Intent("com.shanshan.doService");
		// Avatar options: a rounded display, and the default head photo when the URI is empty or
		// loading fails.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.user_headphoto)
				.displayer(new RoundedBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.user_headphoto).build();
		advertisOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading2_1) // 设置图片在下载期间显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.showImageForEmptyUri(R.drawable.loading2_1) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(null) // 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.delayBeforeLoading(200)// 载入图片前稍做延时
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		reflash_text = (TextView) findViewById(R.id.reflash_text);

		advertisementLayout = (RelativeLayout) findViewById(R.id.advertisementLayout);
		advertisementImage = (ImageView) findViewById(R.id.advertisementImage);
		advertisementClose = (ImageView) findViewById(R.id.advertisementClose);
		myNull = (ImageView) findViewById(R.id.imageNull);
		SharedPreferences settings = getBaseContext().getSharedPreferences(
				"LOGIN", MODE_PRIVATE);
		progress = (ProgressBar) findViewById(R.id.progress);
		progress_stop = (ProgressBar) findViewById(R.id.progress_stop);
		myTabLayout = (RelativeLayout) findViewById(R.id.myTabLayout);
		userPhoto = settings.getString("photo", "");
		inituserBar();
		isReflash = true;
		// A launch tab of 0, or no extra at all, loads type 3 with the first tab focused. Any
		// other value loads type 8 with the second tab focused.
		int tabIndex = getIntent().getIntExtra("tabIndex", 0);
		if(tabIndex == 0){
			connIndex = 3;
			bottomBar.setFocusPosition(0);
		}else{
			bottomBar.setFocusPosition(1);
			connIndex = 8;
		}
		// First load is a refresh of page 1, so its result replaces the list.
		advertisConn(connIndex, 1, true);
		curPage = 1;
		mDirectionalViewPager = (VerticalViewPager) findViewById(R.id.pager);
		mDirectionalViewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
					// Becomes true once the pager settles from a fling and false again when a new
					// drag starts. An idle state reached by settling onto page 0 therefore does
					// not count as a pull release.
					boolean isScrolled = false;
					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// A positive offset on page 0 means the user is moving to the next page.
						// Setting isNotUpdate stops onUpdate from showing the pull hint during
						// that move.
						if (mDirectionalViewPager.getCurrentItem() == 0) {
							if (positionOffset > 0) {
								isNotUpdate = true;
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						switch (state) {
						case VerticalViewPager.SCROLL_STATE_IDLE:
							// A new touch listener is installed on each idle state. On ACTION_DOWN
							// it asks the parent not to intercept. It returns false, so the pager
							// still handles the event.
							mDirectionalViewPager.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v,
										MotionEvent event) {
									event.getAction();
									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:
										mDirectionalViewPager
												.requestDisallowInterceptTouchEvent(true);
										break;
									}
									return false;
								}
							});
							// Refreshes only when three things hold: the pager is on page 0, it
							// was not reached by settling, and onUpdate's last call left
							// isTouchReflash true because the pull passed a sixth of the screen
							// height.
							if (mDirectionalViewPager.getCurrentItem() == 0&&!isScrolled) {
								Tools.getLog(0, "aaa",
										"diyigediyigediyigediyigediyige  ====== "+isTouchReflash);
								if (isTouchReflash) {
									isReflash = true;
									advertisConn(connIndex, 1, true);
									curPage = 1;
									lastPosition = 0;
								} else {
									progress.setVisibility(View.GONE);
									progress_stop.setVisibility(View.GONE);
									reflash_text.setVisibility(View.GONE);
								}
							} else {
								// Reaching the last item either shows the end toast or loads the
								// next page with isReflash false, so the result is appended.
								// Example: pageNum 45 and 40 items after two pages of 20; at index
								// 39 page 3 is requested.
								if (mDirectionalViewPager.getCurrentItem() == curList
										.size() - 1) {
									if (curList.size() >= pageNum) {
										Toast.makeText(QhtMainActivity.this,
												"已经到底了", Toast.LENGTH_LONG).show();
									} else {
										advertisConn(connIndex, curPage + 1, false);
									}
								}
								// 列表为空时直接结束，不重置 isNotUpdate
								if (curList.size() <= 0 || curList == null) {
									break;
								}
								int position = mDirectionalViewPager
										.getCurrentItem();
								bean = curList.get(position);
								
								// Moving to a later item slides the title up 400 px and hides both
								// bars when the animation ends. Moving back slides it from -400 to
								// 0 and shows them. Neither animation runs if the bars are already
								// in the target state.
								if (lastPosition < position) {
									Log.i("aaa", "// 向下滑动       8 ======== "
											+ titleLayout.getVisibility());
									if (titleLayout.getVisibility() != View.GONE) {
										rightAnim(titleLayout,0,-400).setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
												
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
												
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												titleLayout.setVisibility(View.GONE);
												bottomBar.setVisibility(View.GONE);
												
											}
										});
									}
								} else if (lastPosition > position) {
									Log.i("aaa", "// 向上滑动");
									if (titleLayout.getVisibility() != View.VISIBLE) {
										rightAnim(titleLayout,-400,0).setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
												
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
												
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												Log.i("aaa", "向上滑动  onAnimationEndonAnimationEndonAnimationEndonAnimationEnd onAnimationEnd");
												titleLayout.setVisibility(View.VISIBLE);
												bottomBar.setVisibility(View.VISIBLE);
											}
										});
									}
								}
								
								// Stored after the direction check so the next idle state compares
								// against this page.
								lastPosition = position;
								advertisementLayout.setVisibility(View.GONE);
							}
							// Cleared on every idle state except the empty-list early exit.
							isNotUpdate = false;
							break;
						// A new drag resets isScrolled, so a later release on page 0 can refresh
						// again.
						case VerticalViewPager.SCROLL_STATE_DRAGGING:
							isScrolled = false;
							break;
						case VerticalViewPager.SCROLL_STATE_SETTLING:
							isScrolled = true;
							break;
						}
					}
				});
		// onUpReflash fires a refresh on a long pull. onUpdate tracks the pull distance for the
		// hint and sets isTouchReflash.
		mDirectionalViewPager.setOnUpReflash(onupReflash);
		mDirectionalViewPager.setOnUpdate(onUpdate);
	}

	@SuppressWarnings("deprecation")
	private void initBottomBar(){
		Log.i("kkk", "initBottomBar");
		bottomBar = (BottomBar) this.findViewById(R.id.titleTab);
		titleLayout.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.setBottomBarOnClickListener(this);
		bottomBar.addItems(bottomTitle,0,titleBg);
	}
	
	
	/**
	 * Shows the nickname stored in Contanst and the avatar from the saved "photo" preference,
	 * using the rounded avatar options.
	 */
	private void inituserBar() {
		myTabLayout = (RelativeLayout) findViewById(R.id.myTabLayout);
		myTabUserName = (TextView) findViewById(R.id.myTabUserName);
		myTabHead = (ImageView) findViewById(R.id.myTabHead);
		
		
		myTabUserName.setText(Contanst.userNikeName);
		Log.i("kkk", "userPhoto ============= "+userPhoto);
		Log.i("kkk", "Contanst.userNikeName ============= "+Contanst.userNikeName);
		ImageLoader.getInstance().displayImage(userPhoto, myTabHead, options);

	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// 只注册一次，onDestroy 时注销
		if (dataReceiver == null) {
			dataReceiver = new DataReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.shanshan.doService");
			registerReceiver(dataReceiver, filter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dataReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String id = getIntent().getStringExtra("patid");
		Tools.getLog(0, "aaa", "isPush ==== "+isPush);
		Tools.getLog(0, "aaa", "id ==== "+id);
		if(isPush&&id!=null){
			Intent in = new Intent(QhtMainActivity.this,PushLooksActivity.class);
			in.putExtra("patid", id);
			startActivity(in);
			isPush = false;
		}
	}

	/**
	 * Translates the view vertically in absolute pixels, waits 300 ms, then animates for 200 ms.
	 * The animation is started before it is returned, and callers attach their end listener to the
	 * returned object.
	 */
	private Animation rightAnim(View view,float startY,float stopY) {
		TranslateAnimation a = new TranslateAnimation(Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, startY,Animation.ABSOLUTE, stopY);
		a.setDuration(200);
		a.setStartOffset(300);
		a.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator));
		a.setRepeatCount(0);
		view.startAnimation(a);
		return a;
	}

	private void advertisConn(int index, int currentPage, boolean isReflash) {
		conn(index, currentPage, isReflash);
	}

	/**
	 * A refresh clears patCreateTime and sets isReflash. A load-more call leaves isReflash as it
	 * is. Saved location defaults to "-1" when none is stored. The reply arrives through
	 * getJOSNdataSuccess or getJOSNdataFail.
	 */
	private void conn(int index, int currentPage, boolean isReflash) {
		if (isReflash) {
			patCreateTime = "";
			this.isReflash = isReflash;
		}
		SharedPreferences settings = getBaseContext().getSharedPreferences(
				"LOGIN", MODE_PRIVATE);

		String longitude = settings.getString("longitude", "-1");
		String latitude = settings.getString("latitude", "-1");
		Tools.getLog(0, "aaa", "currentPage ======== " + currentPage);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("token", UserID));
			params.add(new BasicNameValuePair("type", index + ""));
			params.add(new BasicNameValuePair("pageLimit", 20 + ""));
			params.add(new BasicNameValuePair("currentPage", currentPage + ""));
			// Type 3 requests omit patcreatetime. All other types send it, as an empty string
			// right after a refresh.
			if (index != 3)
				params.add(new BasicNameValuePair("patcreatetime",
						patCreateTime + ""));
			params.add(new BasicNameValuePair("longitude", longitude));
			params.add(new BasicNameValuePair("latitude", latitude));
		} catch (Exception e) {
		}

		Service.getService("/SSOVersion/PatsPage", null, null, this).addList(
				params).request("POST");
	}

	public void showProgressDialog(String msg) {
		// mHandler dismisses this dialog when the next result or error is handled.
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
		msg.what = 0;
		msg.obj = bean;
		msg.arg1 = connType;
		if (connType == Contanst.PAGEPATS || connType == Contanst.PATSPAGEBYLABLE) {
			msg.arg2 = Integer.parseInt(sccmsg);
		}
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			progress.setVisibility(View.GONE);
			progress_stop.setVisibility(View.GONE);
			reflash_text.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				Contanst.isCameraPublish = false;
				if (msg.arg1 == Contanst.PAGEPATS) {
					ArrayList<PatListBean> list = (ArrayList<PatListBean>) msg.obj;
					setPatList(list);
					pageNum = msg.arg2;
				} else if (msg.arg1 == Contanst.PATSPAGEBYLABLE) {
					ArrayList<PatListBean> list = (ArrayList<PatListBean>) msg.obj;
					if(list!=null){
						setPatList((ArrayList<PatListBean>) msg.obj);
					}
					pageNum = msg.arg2;
				}
				break;
			case 1:
				Contanst.isCameraPublish = false;
				String message = (String) msg.obj;
				int arg1 = msg.arg1;
				Tools.getLog(0, "aaa", "message = " + message);
				Toast.makeText(QhtMainActivity.this, message, Toast.LENGTH_LONG)
						.show();
				// After an error isReflash is false, so the next page result that arrives is
				// appended instead of replacing the list.
				isReflash = false;
				break;
			}

		}
	};

	/**
	 * Rounds half up. Example: density 2.0 and 10 dp gives 20.5, which truncates to 20.
	 */
	public int Dp2Px(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * On refresh the pager jumps to page 0, the old list is emptied and replaced, the first post's
	 * create time becomes patCreateTime, and a new adapter is set. Otherwise the page is appended
	 * and curPage grows by one, for example from 1 to 2 when the second page arrives.
	 */
	private void setPatList(ArrayList<PatListBean> list) {
		if (isReflash) {
			mDirectionalViewPager.setCurrentItem(0);
			if (curList != null)
				curList.clear();
			curList = list;
			// An empty refresh shows the empty image and a toast, but still installs an adapter
			// over the empty list.
			if (curList.size() > 0) {

				myNull.setVisibility(View.GONE);
				bean = curList.get(0);
				patCreateTime = bean.getPatcreatetime();
				advertisementLayout.setVisibility(View.GONE);
				if (!bean.getPatbimgid().equals("-1")) {
					float x = Float.parseFloat(bean.getBphotoorginx());
					float y = Float.parseFloat(bean.getBphotoorginy());

				}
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
				myNull.setVisibility(View.VISIBLE);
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
			curPage++;
			curList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns fractions of the full screen into pixels. Example: x "0.5" on a 1080 px wide screen
	 * gives 540. sendAXY does the inverse.
	 */
	public int[] getAXY(String x, String y) {
		int[] i = new int[2];
		int heighty = BaseActivity.ScreenHeight;
		int widthx = BaseActivity.ScreenWidth;
		i[0] = (int) (Float.parseFloat(x) * widthx);
		i[1] = (int) (Float.parseFloat(y) * heighty);

		return i;
	}

	public String[] sendAXY(int x, int y) {
		String[] str = new String[2];
		int heighty = BaseActivity.ScreenHeight;
		int widthx = BaseActivity.ScreenWidth;
		str[0] = String.valueOf((float) x / widthx);
		str[1] = String.valueOf((float) y / heighty);

		return str;
	}

	/**
	 * Same as getAXY but scaled to half the screen height. Example: y "0.25" with a 1920 px screen
	 * height gives 960 × 0.25 = 240. sendBXY does the inverse.
	 */
	public int[] getBXY(String x, String y) {
		int[] i = new int[2];
		int heighty = BaseActivity.ScreenHeight / 2;
		int widthx = BaseActivity.ScreenWidth;
		i[0] = (int) (Float.parseFloat(x) * widthx);
		i[1] = (int) (Float.parseFloat(y) * heighty);

		return i;
	}

	public String[] sendBXY(int x, int y) {
		String[] str = new String[2];
		int heighty = BaseActivity.ScreenHeight / 2;
		int widthx = BaseActivity.ScreenWidth;
		str[0] = String.valueOf((float) x / widthx);
		str[1] = String.valueOf((float) y / heighty);

		return str;
	}

	/**
	 * With double-press quit on, a second back press within 2000 ms ends the process through
	 * System.exit(0). Otherwise it shows a toast, stores the time and consumes the key. With it
	 * off, finish() runs and the key still reaches super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isDoubleClickQuit) {
				secondClickTime = System.currentTimeMillis();
				if (secondClickTime - firstClickTime < 2000) {
					System.exit(0);
				} else {
					Toast.makeText(this, "再按一次返回键退出应用",
							Toast.LENGTH_SHORT).show();
					firstClickTime = secondClickTime;
				}
				return true;
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	public static boolean isDoubleClickQuit() {
		return isDoubleClickQuit;
	}

	public static void setDoubleClickQuit(boolean isDoubleClickQuit) {
		QhtMainActivity.isDoubleClickQuit = isDoubleClickQuit;
	}

	/**
	 * Row height is 50 dp for a head label and 24 dp otherwise. Either coordinate below 0.2 uses
	 * initX and initY. Either above 1 is taken as pixels. Otherwise both are fractions of
	 * ScreenWidth. Lower-half labels add CameraScreenHeight / 2.
	 */
	private android.widget.RelativeLayout.LayoutParams getLayoutParams(
			float alabelginx, float alabelginy, int initX, int initY,
			boolean isUp, boolean isHead) {
		RelativeLayout.LayoutParams alabelparams;
		if (isHead) {
			alabelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					(int) (50 * DENSITY));
		} else {
			alabelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					(int) (24 * DENSITY));
		}
		// Checked first, so x 0.1 with y 5 falls into this branch, not the pixel branch.
		if (alabelginx < (float) 0.2 || alabelginy < (float) 0.2) {
			if (isUp) {
				alabelparams.setMargins(initX, initY, 0, 0);
			} else {
				alabelparams.setMargins(initX,
						CameraScreenHeight / 2 + initY, 0, 0);
			}
		} else if (alabelginx > 1 || alabelginy > 1) {
			if (isUp) {
				alabelparams.setMargins((int) alabelginx, (int) alabelginy, 0, 0);
			} else {
				alabelparams
						.setMargins((int) alabelginx,
								(int) (CameraScreenHeight / 2 + alabelginy), 0, 0);
			}
		} else {
			// Example: x and y of 0.5, ScreenWidth 1080 and CameraScreenHeight 1600 give a left
			// margin of 540. The top margin is 540 - (1080 - 800) = 260 for the upper half, and
			// 540 + 800 = 1340 for the lower half.
			if (isUp) {
				alabelparams.setMargins((int) (ScreenWidth * alabelginx),
						(int) (ScreenWidth * alabelginy - (ScreenWidth - CameraScreenHeight / 2)),
						0, 0);
			} else {
				alabelparams.setMargins((int) (ScreenWidth * alabelginx),
						(int) (ScreenWidth * alabelginy + CameraScreenHeight / 2), 0, 0);
			}
		}

		return alabelparams;
	}

	/**
	 * Writes to a fixed path, creating the update directory if it is missing. Chunks of 256 bytes
	 * are copied until read returns 0 or -1. A malformed URL or an IO error returns null. A
	 * response code of 400 or more shows a toast and still returns the file.
	 */
	protected File downLoadFile(String httpUrl) {

		File tmpFile = new File("/sdcard/update");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}

		final File file = new File("/sdcard/update/updata.apk");

		try {
			URL url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[256];
				conn.connect();
				double count = 0;
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
				} else {
					while (count <= 100) {
						if (is != null) {
							int numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								fos.write(buf, 0, numRead);
							}
						} else {
							break;
						}
					}
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		return file;
	}

	/**
	 * 打开一个文件
	 */
	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		// The new-task flag and the Android package MIME type hand the file to whichever app
		// handles ACTION_VIEW for packages.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String type = "application/vnd.android.package-archive";
		// 设置intent的file与MimeType
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	/**
	 * Saves to the external storage root under fileName. totalSize comes from Content-Length.
	 * Message 0 is sent at the start, 1 after each chunk and 2 at the end. Any exception returns
	 * null.
	 */
	public File downloadFile(String httpUrl) {
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection urlConnection;
			urlConnection = (HttpURLConnection) url.openConnection();

			String PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
			File file = new File(PATH, fileName);
			FileOutputStream fileOutput = new FileOutputStream(PATH + fileName);
			InputStream inputStream = urlConnection.getInputStream();
			totalSize = urlConnection.getContentLength();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			sendMessage(0, file);// 开始下载
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				sendMessage(1, file);// 下载中
			}
			sendMessage(2, file);// 下载完成
			fileOutput.close();
			inputStream.close();
			return file;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the completion message, flag 2, carries the file, which the handler then opens.
	 */
	public void sendMessage(int flag, File file) {
		Message msg = new Message();
		msg.what = flag;
		if (flag == 2) {
			msg.obj = file;
		}
		advertisHandler.sendMessage(msg);
	}

	/**
	 * Case 0 resets the counters and broadcasts the start. Case 1 computes the percentage; for
	 * example, 512000 of 2048000 bytes gives 25. Because ncount is set to count inside the loop,
	 * its body runs at most once per message.
	 */
	private Handler advertisHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				count = 0;
				ncount = 0;
				downloadedSize = 0;
				intent.putExtra("msg", msg.what);
				intent.putExtra("totalSize", totalSize);
				intent.putExtra("downloadedSize", downloadedSize);
				sendBroadcast(intent);
				break;
			case 1:
				count = (downloadedSize * 100 / totalSize);
				while (count - ncount >= 5) {// 每增长5%更新一次进度条
					ncount = count;
					intent.putExtra("msg", msg.what);
					intent.putExtra("totalSize", totalSize);
					intent.putExtra("downloadedSize", downloadedSize);
					sendBroadcast(intent);
				}
				break;
			case 2:
				Toast.makeText(QhtMainActivity.this, "婴淘已完成！请稍等...",
						Toast.LENGTH_SHORT).show();
				intent.putExtra("msg", msg.what);
				// The file is opened before the completion broadcast is sent.
				openFile((File) msg.obj);
				sendBroadcast(intent);
				break;
			}
		}
	};

	/**
	 * Builds a fresh notification with the progress layout for each broadcast. Case 0 only fills
	 * the views and never posts them. Cases 1 and 2 post under id 0, so each one replaces the
	 * last.
	 */
	private class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			PendingIntent pIntent;
			int msg = intent.getIntExtra("msg", 0);
			totalSize = intent.getIntExtra("totalSize", 0);
			downloadedSize = intent.getIntExtra("downloadedSize", 0);
			manger = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notif = new Notification();
			pIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
			notif.contentView = new RemoteViews(context.getPackageName(),
					R.layout.show_progress);
			int count = 0;
			switch (msg) {
			case 0:
				notif.contentView.setProgressBar(R.id.progressBar, totalSize,
						0, false);
				notif.contentView.setTextViewText(R.id.text, "0%");
				break;
			case 1:
				count = (downloadedSize * 100 / totalSize);
				notif.icon = R.drawable.ic_launcher;
				notif.tickerText = "新通知";
				notif.when = System.currentTimeMillis();
				notif.contentIntent = pIntent;
				notif.contentView.setTextViewText(R.id.text, count + "%");
				notif.contentView.setProgressBar(R.id.progressBar, totalSize,
						downloadedSize, false);
				manger.notify(0, notif);
				break;
			case 2:
				Toast.makeText(context, "文件下载完成！", Toast.LENGTH_SHORT).show();
				notif.icon = R.drawable.ic_launcher;
				notif.contentView.setTextViewText(R.id.text, "文件下载完成!");
				notif.contentView.setProgressBar(R.id.progressBar, totalSize,
						downloadedSize, false);
				manger.notify(0, notif);
				break;
			}
		}

	}

	@Override
	public void onClick(int which) {
		
		switch(which){
		case 0:
			this.which = 3;
			myTabLayout.setVisibility(View.GONE);
			break;
		case 1:
			this.which = 0;
			myTabLayout.setVisibility(View.GONE);
			MobclickAgent.onEvent( this, "zuixin");
			break;
		case 2:
			this.which = 4;
			myTabLayout.setVisibility(View.GONE);
			MobclickAgent.onEvent( this, "fujin");
			break;
		case 3:
			this.which = 1;
			myTabLayout.setVisibility(View.VISIBLE);
			MobclickAgent.onEvent( this, "wode");
			break;
		}
		
		connIndex = this.which;
		isReflash = true;
		advertisConn(this.which, 1, true);
		curPage = 1;	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理 SSO 授权回调 */
		UMSsoHandler ssoHandler = MyUMSDK.mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	VerticalViewPager.OnUpReflash onupReflash = new VerticalViewPager.OnUpReflash() {
		// A negative offset is ignored. A pull past a quarter of the screen height, for example
		// 480 px on a 1920 px screen, refreshes at once. Shorter pulls just hide the indicators.
		public void getReflash(float offY) {
			if (offY < 0) {
				return;
			} else if (offY > BaseActivity.ScreenHeight / 4) {
				// 已在这里刷新，回到静止时不再刷新一次
				isTouchReflash = false;
				isReflash = true;
				patCreateTime = "";
				advertisConn(connIndex, 1, true);
				curPage = 1;
			} else {
				progress.setVisibility(View.GONE);
				progress_stop.setVisibility(View.GONE);
				reflash_text.setVisibility(View.GONE);
			}

		}

	};

	/**
	 * Written by onUpdate and read when the pager becomes idle. Only the most recent onUpdate call
	 * decides its value.
	 */
	boolean isTouchReflash = false;

	VerticalViewPager.OnUpdate onUpdate = new VerticalViewPager.OnUpdate() {
		@SuppressLint("NewApi")
		public void getUpdate(float offY) {
			
			isTouchReflash = false;
			Tools.getLog(0, "aaa", "offY ==== " + offY);
			if (isNotUpdate || offY == 0) {
				return;
			}
			if (offY <= 0) {
				progress.setVisibility(View.GONE);
				progress_stop.setVisibility(View.GONE);
				reflash_text.setVisibility(View.GONE);
				return;
			}

			reflash_text.setVisibility(View.VISIBLE);
			if (offY > BaseActivity.ScreenHeight / 6) {
				offYf = BaseActivity.ScreenHeight / 6;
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
	};
	ProgressBar progress, progress_stop;
	/**
	 * Pull distance, capped at a sixth of the screen height.
	 */
	float offYf;
	
}
