/*
 * Lets the user place two square photos one above the other, drag name, place and caption labels
 * over them, and upload the pair as one combined post. onCreate reads the mode byte isDown, both
 * bitmaps and an optional PatListBean from the launching intent. initViewParams then lays out the
 * labels from stored fractional or pixel coordinates and wires the send, back, swap and rotate
 * buttons. The touch listener drags labels through touchMove, and remberLocation turns each
 * dragged spot into layout margins; the swap button changes isDown, the label texts, the positions
 * and the bitmaps together. conn reads every label's current left/top, converts them with sendBXY
 * and posts to /version2/createPat, and the ServiceListener callbacks reach the UI through
 * mHandler, which shows either a success banner or a toast and re-enables the buttons.
 */
package com.telnefen.qiuheti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.Contanst;
import com.telnefen.util.ImageTool;
import com.telnefen.util.NotificationUtil;
import com.telnefen.util.PictureUtil;
import com.telnefen.util.PopShareDialog;
import com.telnefen.util.TimeUtil;
import com.telnefen.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class LiveCameraActivity2 extends BaseActivity implements ServiceListener {
	private static final String TAG = "aaa";
	/**
	 * Default pixel margins for the title (row 0), address (row 1) and caption (row 2) labels.
	 * getLayoutParams uses them whenever a stored coordinate is zero or negative, adding half the
	 * camera screen height to the y value for views flagged as lower.
	 */
	int[][] sign = { { 100, 100 }, { 300, 300 }, { 500, 500 } };
	ImageView upImage;
	ImageView downImage;
	ImageView bheadphoto;
	ImageView aheadphoto;
	private RelativeLayout atitle_move, btitle_move, aAddressLayout,
			bAddressLayout;
	private EditText afeel_move, bfeel_move;
	private TextView bname_move, baddress_move,
			btime_move, aname_move, atime_move,
			aaddress_move;
	private String filepath = "";
	private int cameraPosition = 0;
	/**
	 * photoBitmap is decoded from the file path in the "newImage" extra and curBitmap from the
	 * "imageUrl" byte array. Which one sits in upImage depends on isDown, and both are recycled in
	 * onDestroy.
	 */
	Bitmap photoBitmap;
	Bitmap curBitmap;
	/**
	 * Rotation counters: each advances by one per tap on a rotate button and wraps from 3 back to
	 * 0. Only curBitmapDegree is uploaded, as aangle or bangle, and only in modes 0 and 1.
	 */
	int curBitmapDegree;
	int photoBitmapDegree;
	int updatafeel;
	private ImageView shutter, right, position;
	String contentUrl = "http://203.0.113.10:92/sharePat?patid=";
	/**
	 * Layout mode read from the intent. In 0 the bean's side a is kept and the new photo is side
	 * b; in 1 the new photo is side a beside the bean's side b. Modes 2 and 3 send two new photos,
	 * with 3 uploading curBitmap as a and 2 uploading photoBitmap as a. The swap button toggles 0
	 * with 1 and 2 with 3.
	 */
	byte isDown = 3;
	/**
	 * Set when the send button starts an upload and cleared by mHandler on success or failure.
	 * While it is set, the send, back, swap and rotate buttons ignore clicks, so the mode and the
	 * bitmaps stay fixed during a request.
	 */
	boolean noClick = false;
	/**
	 * Decided on ACTION_UP in touchMove: true when the gesture counts as a tap rather than a drag.
	 */
	boolean isclick;
	/**
	 * Set by the touch listener before each event: false for the two title views and true for the
	 * caption and address views. Only views with it true react to a tap.
	 */
	boolean islistener;

	InputMethodManager imm;
	private String address;

	// 拍场用到参数
	private PatListBean bean;
	AlertDialog postDialog;
	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();
	private final int MAX_PIC_LENGTH = 20000;
	private final int SAMPLE_SIZE = 14;
	private String latitude, longitude;
	AlertDialog selectDialog;
	boolean isConn, right_ispai;
	/**
	 * justX/justY hold the raw screen point of ACTION_DOWN for the tap test. lastX/lastY hold the
	 * previous raw point, so each ACTION_MOVE applies only the delta since the last event.
	 */
	int justX, justY, lastX, lastY;
	SharedPreferences settings;
	private RelativeLayout rl_sendsuccess;
	private TextView tv_postnewload;
	boolean right_nopai;
	/**
	 * patId is copied from the bean only in modes 0 and 1 and is sent by conn as the "code"
	 * parameter.
	 */
	String patId, photoId;
	/**
	 * Text shown on the a and b labels. Between modes 0 and 1 the swap button exchanges the a and
	 * b values, so each text follows its photo to the other half.
	 */
	String aright_name, aright_location, aright_feel, aright_time;
	String bright_name, bright_location, bright_feel, bright_time;
	/**
	 * Last known pixel positions of the six label views. They are seeded from sign and refreshed
	 * from getLeft/getTop every time the swap button runs.
	 */
	int aright_titlex, aright_titley, aright_locationx, aright_locationy,
			aright_feelx, aright_feely;
	int bright_titlex, bright_titley, bright_locationx, bright_locationy,
			bright_feelx, bright_feely;
	/**
	 * URLs of the round avatars on the a and b title labels; they are exchanged together with the
	 * names when switching between modes 0 and 1.
	 */
	String aheadImage;
	String bheadImage;

	ImageView camera_photo_turn,camera_photo_turn_down;
	
	/**
	 * Reads the extras first, because initViewParams depends on isDown and the bean. It then fills
	 * the views for the mode and attaches the drag listener to the labels the user may move. A
	 * missing extras bundle or a missing "imageUrl" array throws a NullPointerException here. In
	 * mode 1 the lower image is not set in the switch below, because initViewParams has already
	 * given it curBitmap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both sides start at the sign defaults; the swap button later overwrites these with live
		// positions.
		aright_titlex = sign[0][0];
		aright_titley = sign[0][1]; // 100

		aright_locationx = sign[1][0];
		aright_locationy = sign[1][1]; // 300

		aright_feelx = sign[2][0];
		aright_feely = sign[2][1]; // 500

		bright_titlex = sign[0][0];
		bright_titley = sign[0][1]; // 100

		bright_locationx = sign[1][0];
		bright_locationy = sign[1][1]; // 300

		bright_feelx = sign[2][0];
		bright_feely = sign[2][1]; // 500

		// Avatar options: corners rounded with radius 50, the default head drawable for empty or
		// failed URLs, RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), and memory plus
		// disk caching.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.user_headphoto)
				.displayer(new RoundedBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.user_headphoto).build();

		Bundle bundle = getIntent().getExtras();
		isDown = bundle.getByte("isDown");
		curBitmapDegree = bundle.getInt("curBitmapDegree");
		bean = (PatListBean) bundle.getSerializable("bean");
		// Only the modes that extend an existing post take its id; in modes 2 and 3 patId stays
		// null.
		if (isDown == 0 || isDown == 1) {
			patId = bean.getPatid();
			photoId = bundle.getString("photoId", "");
		}
		// The current photo arrives as encoded bytes inside the intent, while the new one is read
		// from the file path in "newImage". decodeFile yields null when that path cannot be
		// decoded.
		byte[] bis = getIntent().getByteArrayExtra("imageUrl");
		curBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		Log.i("aaa", "bundle.getString(newImage) ======== "+bundle.getString("newImage"));
		photoBitmap = BitmapFactory.decodeFile(bundle.getString("newImage"));
		setContentView(R.layout.camera_layout2);
		initUI();
		initViewParams();

		// Mode 0: the user's side is b, so only the b labels get the nickname and saved address
		// and become draggable. The a labels keep the bean content that initViewParams already
		// placed.
		switch (isDown) {// 自己拍的照片
		case 0:
			upImage.setVisibility(View.VISIBLE);
			upImage.setImageBitmap(curBitmap);

			downImage.setVisibility(View.VISIBLE);
			downImage.setImageBitmap(photoBitmap);

			bname_move.setText(Contanst.userNikeName);
			bright_name = Contanst.userNikeName;
			baddress_move.setText(address);
			bright_location = address;
			bfeel_move.setHint("输入");
			btitle_move.setVisibility(View.VISIBLE);
			bAddressLayout.setVisibility(View.VISIBLE);
			bfeel_move.setVisibility(View.VISIBLE);
			btitle_move.setOnTouchListener(listener);
			bAddressLayout.setOnTouchListener(listener);
			bfeel_move.setOnTouchListener(listener);
			break;
		// Mode 1 mirrors mode 0, with the user on side a above and the bean's photo below.
		case 1:
			upImage.setVisibility(View.VISIBLE);
			upImage.setImageBitmap(photoBitmap);

			aname_move.setText(Contanst.userNikeName);
			aaddress_move.setText(address);
			aright_name = Contanst.userNikeName;
			aright_location = address;
			afeel_move.setHint("输入");
			atitle_move.setVisibility(View.VISIBLE);
			aAddressLayout.setVisibility(View.VISIBLE);
			afeel_move.setVisibility(View.VISIBLE);
			atitle_move.setOnTouchListener(listener);
			aAddressLayout.setOnTouchListener(listener);
			afeel_move.setOnTouchListener(listener);
			break;
		// Modes 2 and 3 differ only in which bitmap is on top. Both label sets belong to the
		// current user, so both show the nickname and address and both are draggable.
		case 2:
			upImage.setVisibility(View.VISIBLE);
			upImage.setImageBitmap(photoBitmap);
			downImage.setVisibility(View.VISIBLE);
			downImage.setImageBitmap(curBitmap);

			bname_move.setText(Contanst.userNikeName);
			baddress_move.setText(address);
			bfeel_move.setHint("输入");

			aname_move.setText(Contanst.userNikeName);
			aaddress_move.setText(address);
			afeel_move.setHint("输入");

			atitle_move.setVisibility(View.VISIBLE);
			btitle_move.setVisibility(View.VISIBLE);

			aAddressLayout.setVisibility(View.VISIBLE);
			bAddressLayout.setVisibility(View.VISIBLE);

			afeel_move.setVisibility(View.VISIBLE);
			bfeel_move.setVisibility(View.VISIBLE);

			atitle_move.setOnTouchListener(listener);
			aAddressLayout.setOnTouchListener(listener);
			afeel_move.setOnTouchListener(listener);

			btitle_move.setOnTouchListener(listener);
			bAddressLayout.setOnTouchListener(listener);
			bfeel_move.setOnTouchListener(listener);
			break;
		case 3:

			upImage.setVisibility(View.VISIBLE);
			upImage.setImageBitmap(curBitmap);
			
			downImage.setVisibility(View.VISIBLE);
			downImage.setImageBitmap(photoBitmap);

			bname_move.setText(Contanst.userNikeName);
			baddress_move.setText(address);
			bfeel_move.setHint("输入");

			aname_move.setText(Contanst.userNikeName);
			aaddress_move.setText(address);
			afeel_move.setHint("输入");

			atitle_move.setVisibility(View.VISIBLE);
			btitle_move.setVisibility(View.VISIBLE);

			aAddressLayout.setVisibility(View.VISIBLE);
			bAddressLayout.setVisibility(View.VISIBLE);

			afeel_move.setVisibility(View.VISIBLE);
			bfeel_move.setVisibility(View.VISIBLE);

			atitle_move.setOnTouchListener(listener);
			aAddressLayout.setOnTouchListener(listener);
			afeel_move.setOnTouchListener(listener);

			btitle_move.setOnTouchListener(listener);
			bAddressLayout.setOnTouchListener(listener);
			bfeel_move.setOnTouchListener(listener);

			break;
		default:
			break;
		}
	}

	/**
	 * Binds the views and reads the saved location. address defaults to an empty string and
	 * longitude/latitude default to "-1" when nothing was stored, and conn sends these strings
	 * unchanged.
	 */
	private void initUI() {
		camera_photo_turn=(ImageView) findViewById(R.id.camera_photo_turn);
		camera_photo_turn_down=(ImageView) findViewById(R.id.camera_photo_turn_down);
		upImage = (ImageView) findViewById(R.id.Up);
		downImage = (ImageView) findViewById(R.id.Down);
		right = (ImageView) findViewById(R.id.right);
		position = (ImageView) findViewById(R.id.left);
		aheadphoto = (ImageView) findViewById(R.id.aheadphoto);
		bheadphoto = (ImageView) findViewById(R.id.bheadphoto);

		atitle_move = (RelativeLayout) findViewById(R.id.atitle_move);
		btitle_move = (RelativeLayout) findViewById(R.id.btitle_move);
		aAddressLayout = (RelativeLayout) findViewById(R.id.aAddressLayout);
		bAddressLayout = (RelativeLayout) findViewById(R.id.bAddressLayout);

		aname_move = (TextView) findViewById(R.id.aname_move);
		atime_move = (TextView) findViewById(R.id.atime_move);
		afeel_move = (EditText) findViewById(R.id.afeel_move);
		aaddress_move = (TextView) findViewById(R.id.aaddress_move);

		bname_move = (TextView) findViewById(R.id.bname_move);
		btime_move = (TextView) findViewById(R.id.btime_move);
		bfeel_move = (EditText) findViewById(R.id.bfeel_move);
		baddress_move = (TextView) findViewById(R.id.baddress_move);

		rl_sendsuccess = (RelativeLayout) findViewById(R.id.rl_sendsuccess);
		tv_postnewload = (TextView) findViewById(R.id.tv_postnewload);
		settings = getBaseContext().getSharedPreferences("LOGIN", MODE_PRIVATE);

		// All four callbacks return false. Because onCreateActionMode returns false, the selection
		// action mode is cancelled, so long-pressing the b caption opens no copy/paste bar.
		bfeel_move.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode arg0) {

			}

			@Override
			public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
				return false;
			}
		});
		// Reads the same "LOGIN" preferences again, this time through the activity itself, and
		// takes the location strings from them.
		settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		address = settings.getString("address", "");
		longitude = settings.getString("longitude", "-1");
		latitude = settings.getString("latitude", "-1");
	}
	//图片旋转
	public void photoTurn(){
		
	}
	
	/**
	 * Sizes both images as ScreenWidth squares and gives the upper one a top margin of
	 * CameraScreenHeight/2 - ScreenWidth, so its bottom edge lands at half the camera screen
	 * height. For example, width 1080 and height 1920 give 960 - 1080 = -120, which pushes the
	 * image 120 px above the top. For modes 0 and 1 it then positions the bean's existing labels,
	 * gives the user's side default spots, and wires all the buttons.
	 */
	private void initViewParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				BaseActivity.ScreenWidth, BaseActivity.ScreenWidth);
		layoutParams.setMargins(0, CameraScreenHeight / 2
				- BaseActivity.ScreenWidth, 0, 0);
		upImage.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				BaseActivity.ScreenWidth, BaseActivity.ScreenWidth);
		downImage.setLayoutParams(layoutParams1);

		shutter = (ImageView) findViewById(R.id.zan);

		// Mode 0: the bean's side a is shown as is. These parseFloat calls sit outside the try, so
		// a non-numeric aphotoorginx throws before the screen finishes setting up.
		if (isDown == 0) {
			float anameginx = Float.parseFloat(bean.getAphotoorginx());
			float anameginy = Float.parseFloat(bean.getAphotoorginy());
			// Only the avatar load and the timestamp parse are guarded; a non-numeric time leaves
			// atime_move unchanged.
			try {
				aright_time = bean.getAimgtime();
				aheadImage = bean.getAheadphoto();
				imageLoader.displayImage(aheadImage, aheadphoto, options);
				if (aright_time != null) {
					atime_move.setText(TimeUtil.getTimes(Long
							.parseLong(aright_time)));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			aright_name = bean.getAusernikename();
			aname_move.setText(aright_name);
			atitle_move.setLayoutParams(getLayoutParams(anameginx, anameginy,
					sign[0][0], sign[0][1], true, false));
			atitle_move.setVisibility(View.VISIBLE);
			aright_location = bean.getAloctation();
			// "-1" marks a post without a location, and the address label is then hidden.
			if (!aright_location.equals("-1")) {
				aaddress_move.setText(aright_location);
				float alabelginx = Float.parseFloat(bean.getAlocationorginx());
				float alabelginy = Float.parseFloat(bean.getAlocationorginy());
				aAddressLayout.setLayoutParams(getLayoutParams(alabelginx,
						alabelginy, sign[1][0], sign[1][1], true, true));
				aAddressLayout.setVisibility(View.VISIBLE);
			} else {
				aAddressLayout.setVisibility(View.GONE);
			}
			// The caption is trimmed, and an empty caption hides the caption view.
			aright_feel = bean.getAlable().trim();
			if (aright_feel != null && aright_feel.length() > 0) {
				afeel_move.setText(aright_feel);
				float alabelginx = Float.parseFloat(bean.getAlabelorginx());
				float alabelginy = Float.parseFloat(bean.getAlabelorginy());
				afeel_move.setLayoutParams(getLayoutParams(alabelginx,
						alabelginy, sign[2][0], sign[2][1], true, false));
				afeel_move.setVisibility(View.VISIBLE);

			} else {
				afeel_move.setVisibility(View.GONE);
			}

			// The user's side gets default positions, because passing -1, -1 to getLayoutParams
			// always falls back to initX/initY.
			btitle_move.setLayoutParams(getLayoutParams(-1, -1, sign[0][0],
					sign[0][1], true, false));

			bAddressLayout.setLayoutParams(getLayoutParams(-1, -1, sign[1][0],
					sign[1][1], true, true));

			bfeel_move.setLayoutParams(getLayoutParams(-1, -1, sign[2][0],
					sign[2][1], true, false));
		} else if (isDown == 1) {
			isDown = 1;
			float bnameginx = Float.parseFloat(bean.getBphotoorginx());
			float bnameginy = Float.parseFloat(bean.getBphotoorginy());

			try {
				bright_time = bean.getBimgtime();
				if (bright_time != null) {
					btime_move.setText(TimeUtil.getTimes(Long
							.parseLong(bright_time)));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			bright_name = bean.getBusernikename();
			bname_move.setText(bright_name);
			bheadImage = bean.getBheadphoto();
			imageLoader.displayImage(bheadImage, bheadphoto, options);
			btitle_move.setLayoutParams(getLayoutParams(bnameginx, bnameginy,
					sign[0][0], sign[0][1], true, false));
			btitle_move.setVisibility(View.VISIBLE);

			bright_location = bean.getBloctation();
			if (!bright_location.equals("-1")) {
				baddress_move.setText(bean.getBloctation());
				float blabelginx = Float.parseFloat(bean.getBlocationorginx());
				float blabelginy = Float.parseFloat(bean.getBlocationorginy());
				bAddressLayout.setLayoutParams(getLayoutParams(blabelginx,
						blabelginy, sign[1][0], sign[1][1], true, true));
				bAddressLayout.setVisibility(View.VISIBLE);
			} else {
				bAddressLayout.setVisibility(View.GONE);
			}

			bright_feel = bean.getBlable();
			if (bright_feel.trim() != null && bright_feel.length() > 0) {
				bfeel_move.setText(bright_feel);
				float blabelginx = Float.parseFloat(bean.getBlabelorginx());
				float blabelginy = Float.parseFloat(bean.getBlabelorginy());
				bfeel_move.setLayoutParams(getLayoutParams(blabelginx,
						blabelginy, sign[2][0], sign[2][1], true, false));
				bfeel_move.setVisibility(View.VISIBLE);

			} else {
				bfeel_move.setVisibility(View.GONE);
			}
			atitle_move.setLayoutParams(getLayoutParams(-1, -1, sign[0][0],
					sign[0][1], true, false));
			aAddressLayout.setLayoutParams(getLayoutParams(-1, -1, sign[1][0],
					sign[1][1], true, true));
			afeel_move.setLayoutParams(getLayoutParams(-1, -1, sign[2][0],
					sign[2][1], true, false));
		}
		Tools.getLog(0, TAG, "isDown ====] " + isDown);

		// Send button. It sets noClick before anything else, so a second tap before the reply
		// cannot start a duplicate upload. It then posts a sending notification through
		// NotificationUtil and calls conn.
		shutter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!noClick) {
					noClick = true;
					Tools.getLog(0, TAG, "isDown == " + isDown);
					NotificationUtil.calltop(LiveCameraActivity2.this, "照片发送中....");
					conn();
				}
			}
		});

		// Back button: finishes with RESULT_OK and "login" set to false, unless an upload is in
		// flight.
		position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!noClick) {
					Intent in = new Intent();
					in.putExtra("login", false);
					setResult(RESULT_OK, in);
					finish();
				}

			}
		});

		// Sets the same bitmaps for modes 0 and 1 that onCreate's switch assigns again afterwards.
		if (isDown == 1) {
			downImage.setImageBitmap(curBitmap);
			upImage.setImageBitmap(photoBitmap);
		} else if (isDown == 0) {
			upImage.setImageBitmap(curBitmap);
			downImage.setImageBitmap(photoBitmap);
		}

		// Swap button. Each case first snapshots getLeft/getTop of all six label views, then moves
		// each view to its counterpart's old spot, so the labels change halves together with the
		// photos. New LayoutParams objects are built on every click because each view needs its
		// own instance. A coordinate below 0.2, which for these int fields means zero or negative,
		// is treated as unset and replaced by a fixed fallback margin.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noClick) {
					Tools.getLog(0, TAG, "isDown = =" + isDown);
					RelativeLayout.LayoutParams atitlelayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
					RelativeLayout.LayoutParams aaddresslayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
					RelativeLayout.LayoutParams afeellayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
					RelativeLayout.LayoutParams btitlelayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
					RelativeLayout.LayoutParams baddresslayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
					RelativeLayout.LayoutParams bfeellayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
					// Name, time, place and avatar are swapped only between modes 0 and 1, because
					// in modes 2 and 3 both sides belong to the current user.
					switch (isDown) {
					case 0:// 此时切换为isDown==1;
						isDown = 1;

						String indexStr = aright_time;
						aright_time = bright_time;
						bright_time = indexStr;

						indexStr = aright_name;
						aright_name = bright_name;
						bright_name = indexStr;
						indexStr = aright_location;
						aright_location = bright_location;
						bright_location = indexStr;

						// Captions are read from the views rather than the fields, so text typed
						// since the last swap is kept. The old b caption becomes the a caption,
						// and the reverse.
						aright_feel = bfeel_move.getText().toString();
						bright_feel = afeel_move.getText().toString();
						String aheadImage2 = aheadImage;
						aheadImage = bheadImage;
						bheadImage = aheadImage2;
						imageLoader.displayImage(aheadImage, aheadphoto,options);
						imageLoader.displayImage(bheadImage, bheadphoto,options);
						// Snapshot of the live positions; these reflect any View.layout moves made
						// by touchMove.
						aright_titlex = atitle_move.getLeft();
						aright_titley = atitle_move.getTop();
						aright_locationx = aAddressLayout.getLeft();
						aright_locationy = aAddressLayout.getTop();
						aright_feelx = afeel_move.getLeft();
						aright_feely = afeel_move.getTop();

						bright_titlex = btitle_move.getLeft();
						bright_titley = btitle_move.getTop();
						bright_locationx = bAddressLayout.getLeft();
						bright_locationy = bAddressLayout.getTop();
						bright_feelx = bfeel_move.getLeft();
						bright_feely = bfeel_move.getTop();

						// The photos trade halves; the labels then follow them through the margin
						// changes below.
						upImage.setImageBitmap(photoBitmap);
						downImage.setImageBitmap(curBitmap);

						aname_move.setText(aright_name);
						aaddress_move.setText(aright_location);
						if (aright_feel != null && aright_feel.length() > 0) {
							afeel_move.setText(aright_feel);
							
						} else {
							afeel_move.setText("");
							afeel_move.setHint("输入");
						}
						// The a views take the b views' old spots, and the b views take the a
						// views' old spots.
						btitlelayout.setMargins(bright_titlex,
								bright_titley, 0, 0);
						atitle_move.setLayoutParams(btitlelayout);

						baddresslayout.setMargins(bright_locationx,
								bright_locationy, 0, 0);
						aAddressLayout.setLayoutParams(baddresslayout);

						bfeellayout.setMargins(bright_feelx,
								bright_feely, 0, 0);
						afeel_move.setLayoutParams(bfeellayout);

						aaddresslayout
								.setMargins(aright_locationx, aright_locationy, 0, 0);
						bAddressLayout.setLayoutParams(aaddresslayout);

						afeellayout.setMargins(bright_feelx,bright_feely, 0, 0);
						bfeel_move.setLayoutParams(afeellayout);
						// Title fallback: for example, btitle at left 0 gives 0 < 0.2, so the
						// moved title goes to (150, 50) instead of the corner.
						if(bright_titlex < 0.2 || bright_titley < 0.2){
							atitlelayout.setMargins(150, 50, 0, 0);
						}else{
							atitlelayout.setMargins(aright_titlex, aright_titley, 0, 0);
						}
						
						try {
							// A time of "-1" or null leaves btime_move as it was, and the parse is
							// guarded because the string comes from the bean.
							if (bright_time != null && !bright_time.equals("-1")) {
								btime_move.setText(TimeUtil
										.getTimes(Long.parseLong(bright_time)));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						bname_move.setText(bright_name);
						btitle_move.setLayoutParams(atitlelayout);
						// The address label is shown only for a real place; null, empty or "-1"
						// hide it.
						if (bright_location != null&& !bright_location.equals("-1") && bright_location.length() > 0) {
							baddress_move.setText(bright_location);
							if(bright_locationx < 0.2 || bright_locationy < 0.2){
								aaddresslayout.setMargins(200, 50, 0, 0);
							}else{
								aaddresslayout.setMargins(aright_locationx, aright_locationy, 0, 0);
							}
							bAddressLayout.setLayoutParams(aaddresslayout);
							bAddressLayout.setVisibility(View.VISIBLE);
						} else {
							bAddressLayout.setVisibility(View.GONE);
						}
						if (bright_feel != null && bright_feel.length() > 0) {
							bfeel_move.setText(bright_feel);
							if(bright_feelx < 0.2 || bright_feely < 0.2){
								afeellayout.setMargins(200,60, 0, 0);
							}else{
								afeellayout.setMargins(aright_feelx, aright_feely, 0, 0);
							}
							bfeel_move.setLayoutParams(afeellayout);
							bfeel_move.setVisibility(View.VISIBLE);
						} else {
							bfeel_move.setVisibility(View.GONE);
						}
						// After this swap only side a, now the user's, is draggable, so the b
						// listeners are removed.
						atitle_move.setOnTouchListener(listener);
						aAddressLayout.setOnTouchListener(listener);
						afeel_move.setOnTouchListener(listener);
						bAddressLayout.setOnTouchListener(null);
						bfeel_move.setOnTouchListener(null);
						btitle_move.setOnTouchListener(null);
						atitle_move.setVisibility(View.VISIBLE);
						aAddressLayout.setVisibility(View.VISIBLE);
						afeel_move.setVisibility(View.VISIBLE);
						btitle_move.setVisibility(View.VISIBLE);
						break;
					// Mirrors case 0 with the a and b roles exchanged. The fallbacks for the a
					// address and caption use CameraScreenHeight / 2 + 120, placing them 120 px
					// below the middle.
					case 1:// 此时打算转到isDown==0;
						isDown = 0;
						aright_titlex = atitle_move.getLeft();
						aright_titley = atitle_move.getTop();

						indexStr = aright_time;
						aright_time = bright_time;
						bright_time = indexStr;
						indexStr = aright_name;
						aright_name = bright_name;
						bright_name = indexStr;
						indexStr = aright_location;
						aright_location = bright_location;
						bright_location = indexStr;
						aright_feel = bfeel_move.getText().toString();
						bright_feel = afeel_move.getText().toString();
						aheadImage2 = aheadImage;
						aheadImage = bheadImage;
						bheadImage = aheadImage2;

						imageLoader.displayImage(aheadImage, aheadphoto,options);
						imageLoader.displayImage(bheadImage, bheadphoto,options);
						
						aright_titlex = atitle_move.getLeft();
						aright_titley = atitle_move.getTop();
						aright_locationx = aAddressLayout.getLeft();
						aright_locationy = aAddressLayout.getTop();
						aright_feelx = afeel_move.getLeft();
						aright_feely = afeel_move.getTop();

						bright_titlex = btitle_move.getLeft();
						bright_titley = btitle_move.getTop();
						bright_locationx = bAddressLayout.getLeft();
						bright_locationy = bAddressLayout.getTop();
						bright_feelx = bfeel_move.getLeft();
						bright_feely = bfeel_move.getTop();

						upImage.setImageBitmap(curBitmap);
						downImage.setImageBitmap(photoBitmap);

						bname_move.setText(bright_name);
						baddress_move.setText(bright_location);
						if (bright_feel != null && bright_feel.length() > 0) {
							bfeel_move.setText(bright_feel);
						} else {
							bfeel_move.setText("");
							bfeel_move.setHint("输入");
						}

						atitlelayout
								.setMargins(aright_titlex, aright_titley, 0, 0);
						btitle_move.setLayoutParams(atitlelayout);

						aaddresslayout.setMargins(aright_locationx,
								aright_locationy, 0, 0);
						bAddressLayout.setLayoutParams(aaddresslayout);
						
						afeellayout.setMargins(aright_feelx, aright_feely, 0, 0);
						bfeel_move.setLayoutParams(afeellayout);
						// If the a title sat at the edge, for example top 0, the b title moves to
						// (30, 120) instead of taking that position.
						if(aright_titlex < 0.2 || aright_titley < 0.2){
							btitlelayout.setMargins(30, 120, 0, 0);
						}else{
							btitlelayout.setMargins(bright_titlex, bright_titley, 0, 0);
						}
						
						try {
							if (aright_time != null) {
								atime_move.setText(TimeUtil
										.getTimes(Long.parseLong(aright_time)));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						aname_move.setText(aright_name);
						atitle_move.setLayoutParams(btitlelayout);

						if (aright_location != null && !aright_location.equals("-1")
								&& aright_location.length() > 0) {
							aaddress_move.setText(aright_location);
							
							if(aright_locationx < 0.2 || aright_locationy < 0.2){
								baddresslayout.setMargins(30,
										CameraScreenHeight / 2+120, 0, 0);
							}else{
								baddresslayout.setMargins(bright_locationx, bright_locationy, 0, 0);
							}
							aAddressLayout.setLayoutParams(baddresslayout);
							aAddressLayout.setVisibility(View.VISIBLE);
						} else {
							aAddressLayout.setVisibility(View.GONE);
						}
						if (aright_feel != null && aright_feel.length() > 0) {
							afeel_move.setText(aright_feel);
							if(aright_feelx < 0.2 || aright_feely < 0.2){
								bfeellayout.setMargins(30,
										CameraScreenHeight / 2+120, 0, 0);
							}else{
								bfeellayout.setMargins(bright_feelx, bright_feely, 0, 0);
							}
							afeel_move.setLayoutParams(bfeellayout);
							afeel_move.setVisibility(View.VISIBLE);
						} else {
							afeel_move.setVisibility(View.GONE);
						}

						// Side b is now the user's, so only it keeps the drag listener.
						btitle_move.setOnTouchListener(listener);
						bAddressLayout.setOnTouchListener(listener);
						bfeel_move.setOnTouchListener(listener);
						aAddressLayout.setOnTouchListener(null);
						afeel_move.setOnTouchListener(null);
						atitle_move.setOnTouchListener(null);
						btitle_move.setVisibility(View.VISIBLE);
						bAddressLayout.setVisibility(View.VISIBLE);
						bfeel_move.setVisibility(View.VISIBLE);
						atitle_move.setVisibility(View.VISIBLE);
						break;
					// Modes 2 and 3 keep names and places. Only captions, positions and bitmaps
					// trade sides, and the drag listeners stay on all views.
					case 2:// 此时为右拍，isDown==3;
						isDown = 3;
						aright_titlex = atitle_move.getLeft();
						aright_titley = atitle_move.getTop();

						aright_feel = bfeel_move.getText().toString();
						bright_feel = afeel_move.getText().toString();

						aright_titlex = atitle_move.getLeft();
						aright_titley = atitle_move.getTop();
						aright_locationx = aAddressLayout.getLeft();
						aright_locationy = aAddressLayout.getTop();
						aright_feelx = afeel_move.getLeft();
						aright_feely = afeel_move.getTop();

						bright_titlex = btitle_move.getLeft();
						bright_titley = btitle_move.getTop();
						bright_locationx = bAddressLayout.getLeft();
						bright_locationy = bAddressLayout.getTop();
						bright_feelx = bfeel_move.getLeft();
						bright_feely = bfeel_move.getTop();

						upImage.setImageBitmap(curBitmap);
						downImage.setImageBitmap(photoBitmap);
						// bright_feel now holds the old a caption, so b shows it; the a view
						// receives the old b caption below only when that text is non-empty.
						bfeel_move.setText(bright_feel);

						atitlelayout.setMargins(aright_titlex, aright_titley, 0, 0);
						btitle_move.setLayoutParams(atitlelayout);

						aaddresslayout.setMargins(aright_locationx, aright_locationy, 0, 0);
						bAddressLayout.setLayoutParams(aaddresslayout);
						
						afeellayout.setMargins(aright_feelx, aright_feely, 0, 0);
						bfeel_move.setLayoutParams(afeellayout);

						if(aright_titlex < 0.2 || aright_titley < 0.2){
							btitlelayout.setMargins(30, 120, 0, 0);
						}else{
							btitlelayout.setMargins(bright_titlex, bright_titley, 0, 0);
						}
						atitle_move.setLayoutParams(btitlelayout);

						// An empty or "-1" place leaves the a address label where it was instead
						// of hiding it.
						if (aright_location != null && !aright_location.equals("-1")
								&& aright_location.length() > 0) {
							if(aright_locationx < 0.2 || aright_locationy < 0.2){
								baddresslayout.setMargins(30,
										CameraScreenHeight / 2+120, 0, 0);
							}else{
								baddresslayout.setMargins(bright_locationx, bright_locationy, 0, 0);
							}
							aAddressLayout.setLayoutParams(baddresslayout);
							aAddressLayout.setVisibility(View.VISIBLE);
						}

						if (aright_feel != null && aright_feel.length() > 0) {
							afeel_move.setText(aright_feel);
							if(aright_feelx < 0.2 || aright_feely < 0.2){
								bfeellayout.setMargins(30,
										CameraScreenHeight / 2+120, 0, 0);
							}else{
								bfeellayout.setMargins(bright_feelx, bright_feely, 0, 0);
							}
							afeel_move.setLayoutParams(bfeellayout);
							afeel_move.setVisibility(View.VISIBLE);
						}

						break;
					case 3:// 此时为左拍，isDown==2;
						// Reverse of case 2: positions and captions move back, and curBitmap
						// returns to the lower half.
						isDown = 2;
						aright_feel = bfeel_move.getText().toString();
						bright_feel = afeel_move.getText().toString();

						aright_titlex = atitle_move.getLeft();
						aright_titley = atitle_move.getTop();
						aright_locationx = aAddressLayout.getLeft();
						aright_locationy = aAddressLayout.getTop();
						aright_feelx = afeel_move.getLeft();
						aright_feely = afeel_move.getTop();

						bright_titlex = btitle_move.getLeft();
						bright_titley = btitle_move.getTop();
						bright_locationx = bAddressLayout.getLeft();
						bright_locationy = bAddressLayout.getTop();
						bright_feelx = bfeel_move.getLeft();
						bright_feely = bfeel_move.getTop();

						upImage.setImageBitmap(photoBitmap);
						downImage.setImageBitmap(curBitmap);
						afeel_move.setText(aright_feel);
						
						btitlelayout.setMargins(bright_titlex, bright_titley, 0, 0);
						atitle_move.setLayoutParams(btitlelayout);
						baddresslayout.setMargins(bright_locationx, bright_locationy, 0, 0);
						aAddressLayout.setLayoutParams(baddresslayout);

						bfeellayout.setMargins(bright_feelx, bright_feely, 0, 0);
						afeel_move.setLayoutParams(bfeellayout);
						aaddresslayout.setMargins(aright_locationx, aright_locationy, 0, 0);
						bAddressLayout.setLayoutParams(aaddresslayout);
						afeellayout.setMargins(bright_feelx, bright_feely, 0, 0);
						bfeel_move.setLayoutParams(afeellayout);
						if(bright_titlex < 0.2 || bright_titley < 0.2){
							atitlelayout.setMargins(150, 50, 0, 0);
						}else{
							atitlelayout.setMargins(aright_titlex, aright_titley, 0, 0);
						}
						btitle_move.setLayoutParams(atitlelayout);
						
						if (bright_location != null && !bright_location.equals("-1")
								&& bright_location.length() > 0) {
							if(bright_locationx < 0.2 || bright_locationy < 0.2){
								aaddresslayout.setMargins(200, 50, 0, 0);
							}else{
								aaddresslayout.setMargins(aright_locationx, aright_locationy, 0, 0);
							}
							bAddressLayout.setLayoutParams(aaddresslayout);
							bAddressLayout.setVisibility(View.VISIBLE);
						}
						
						if (bright_feel != null && bright_feel.length() > 0) {
							bfeel_move.setText(bright_feel);
							if(bright_feelx < 0.2 || bright_feely < 0.2){
								afeellayout.setMargins(200, 60, 0, 0);
							}else{
								afeellayout.setMargins(aright_feelx, aright_feely, 0, 0);
							}
							bfeel_move.setLayoutParams(afeellayout);
							bfeel_move.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
				}
			}
		});

		// Rotates whichever bitmap upImage currently shows: curBitmap in modes 0 and 3,
		// photoBitmap in modes 1 and 2. The rotated bitmap replaces the field, and the counter
		// wraps after four steps, for example 3 + 1 = 4 > 3 gives 0.
		camera_photo_turn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!noClick) {
					switch (isDown) {
					case 0:
					case 3:
						curBitmap = ImageTool.rotateBitMap(curBitmap, 1);
						upImage.setImageBitmap(curBitmap);
						curBitmapDegree = curBitmapDegree + 1 <= 3 ? curBitmapDegree + 1
								: 0;
						break;
					case 1:
					case 2:
						photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
						upImage.setImageBitmap(photoBitmap);
						photoBitmapDegree = photoBitmapDegree + 1 <= 3 ? photoBitmapDegree + 1
								: 0;
						break;
					default:
						break;
					}
				}
			}
		});
		
		// Does the same for downImage, which shows photoBitmap in modes 0 and 3 and curBitmap in
		// modes 1 and 2; cases 1 and 2 perform identical work.
		camera_photo_turn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!noClick) {
					switch (isDown) {
					case 0:
					case 3:
						photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
						downImage.setImageBitmap(photoBitmap);
						photoBitmapDegree = photoBitmapDegree + 1 <= 3 ? photoBitmapDegree + 1
								: 0;
						break;
					case 1:
						curBitmap = ImageTool.rotateBitMap(curBitmap, 1);
						downImage.setImageBitmap(curBitmap);
						curBitmapDegree = curBitmapDegree + 1 <= 3 ? curBitmapDegree + 1
								: 0;
						break;
					case 2:
						curBitmap = ImageTool.rotateBitMap(curBitmap, 1);
						downImage.setImageBitmap(curBitmap);
						curBitmapDegree = curBitmapDegree + 1 <= 3 ? curBitmapDegree + 1
								: 0;
						break;
					default:
						break;
					}
				}
			}
		});
		
		
	}

	/**
	 * 发送整个标签的时候，坐标点的计算
	 */
	public float[] sendBXY(float x, float y) {
		// Inverse of the upper branch of getLayoutParams: x becomes x / ScreenWidth, and y becomes
		// (ScreenWidth + y - CameraScreenHeight/2) / ScreenWidth. With width 1080 and height 1920,
		// a view at (540, 420) gives 0.5 and (1080 + 420 - 960) / 1080 = 0.5, which
		// getLayoutParams turns back into margins (540, 420). CameraScreenHeight/2 is integer
		// division, done before the float math.
		float[] result = new float[2];
		int widthx = BaseActivity.ScreenWidth;
		result[0] = x / widthx;
		result[1] = (ScreenWidth + y - CameraScreenHeight / 2) / widthx;
		return result;
	}

	/**
	 * Builds the POST body from live view positions, so it must run after layout. An image the
	 * post already has is sent as the bean's image id with isimg "0", while a new bitmap goes
	 * through PictureUtil.save with isimg "1". Label texts, normalized coordinates and the
	 * location strings follow. Any exception while building is routed to getJOSNdataFail, so
	 * mHandler clears noClick and shows a toast, and nothing is posted.
	 */
	private void conn() {
		float anX = atitle_move.getLeft();
		float anY = atitle_move.getTop();
		float aaX = aAddressLayout.getLeft();
		float aaY = aAddressLayout.getTop();
		float afX = afeel_move.getLeft();
		float afY = afeel_move.getTop();
		float bnX = btitle_move.getLeft();
		float bnY = btitle_move.getTop();
		float baX = bAddressLayout.getLeft();
		float baY = bAddressLayout.getTop();
		float bfX = bfeel_move.getLeft();
		float bfY = bfeel_move.getTop();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// Every request carries the stored user token and the post code, which is null in
			// modes 2 and 3.
			params.add(new BasicNameValuePair("token", Contanst.userTokan));
			params.add(new BasicNameValuePair("code", patId));
			float[] feel_location = new float[2];
			float[] address_location = new float[2];
			float[] photo_location;
			switch (isDown) {
			// Mode 0: side a is the bean's and is resent with its stored coordinates and
			// curBitmapDegree as its angle. Side b is the new photo with angle 0, since any
			// rotation is already drawn into photoBitmap by the rotate button.
			case 0: {
				params.add(new BasicNameValuePair("aimage", bean
						.getPataimgid()));
				params.add(new BasicNameValuePair("isimga", "0"));
				params.add(new BasicNameValuePair("aangle", curBitmapDegree
						+ ""));
				params.add(new BasicNameValuePair("bimage", PictureUtil
						.save(photoBitmap)));
				params.add(new BasicNameValuePair("isimgb", "1"));
				params.add(new BasicNameValuePair("bangle", "0"));

				// A position of -1, -1 is sent for a label whose text or address is null;
				// otherwise the view's position is converted with sendBXY.
				String feel = bfeel_move.getText().toString();
				if (feel != null) {
					feel_location = sendBXY(bfX, bfY);
				} else {
					feel_location[0] = -1;
					feel_location[1] = -1;
				}

				if (address != null) {
					address_location = sendBXY(baX, baY);
				} else {
					address_location[0] = -1;
					address_location[1] = -1;
				}

				// The b title position uses the same transform as the captions.
				float[] photo_location1 = sendBXY(bnX, bnY);
				params.add(new BasicNameValuePair("atitle", bean.getAlable()));
				params.add(new BasicNameValuePair("btitle", feel));
				params.add(new BasicNameValuePair("alabelorginx", bean
						.getAlabelorginx()));
				params.add(new BasicNameValuePair("alabelorginy", bean
						.getAlabelorginy()));
				params.add(new BasicNameValuePair("alocationorginx", bean
						.getAlocationorginx()));
				params.add(new BasicNameValuePair("alocationorginy", bean
						.getAlocationorginy()));

				params.add(new BasicNameValuePair("aphotoorginx", bean
						.getAphotoorginx()));
				params.add(new BasicNameValuePair("aphotoorginy", bean
						.getAphotoorginy()));

				params.add(new BasicNameValuePair("blabelorginx",
						feel_location[0] + ""));
				params.add(new BasicNameValuePair("blabelorginy",
						feel_location[1] + ""));
				params.add(new BasicNameValuePair("blocationorginx",
						address_location[0] + ""));
				params.add(new BasicNameValuePair("blocationorginy",
						address_location[1] + ""));
				params.add(new BasicNameValuePair("bphotoorginx",
						photo_location1[0] + ""));
				params.add(new BasicNameValuePair("bphotoorginy",
						photo_location1[1] + ""));

				break;
			}
			// Mode 1 mirrors mode 0: the new photo and the user's labels are side a, and side b is
			// resent from the bean.
			case 1: {
				params.add(new BasicNameValuePair("aimage", PictureUtil
						.save(photoBitmap)));
				params.add(new BasicNameValuePair("isimga", "1"));
				params.add(new BasicNameValuePair("aangle", "0"));
				params.add(new BasicNameValuePair("bimage", bean
						.getPatbimgid()));
				params.add(new BasicNameValuePair("isimgb", "0"));

				params.add(new BasicNameValuePair("bangle", curBitmapDegree
						+ ""));

				String feel = afeel_move.getText().toString();
				if (feel != null) {
					feel_location = sendBXY(afX, afY);
				} else {
					feel_location[0] = -1;
					feel_location[1] = -1;
				}
				if (address != null) {
					Log.i("aaa","aaX ============= "+aaX+"     aaY ============= "+aaY);
					address_location = sendBXY(aaX, aaY);
				} else {
					address_location[0] = -1;
					address_location[1] = -1;
				}

				photo_location = sendBXY(anX, anY);
				params.add(new BasicNameValuePair("atitle", feel));
				params.add(new BasicNameValuePair("btitle", bean.getBlable()));
				params.add(new BasicNameValuePair("alabelorginx",
						feel_location[0] + ""));
				params.add(new BasicNameValuePair("alabelorginy",
						feel_location[1] + ""));
				params.add(new BasicNameValuePair("alocationorginx",
						address_location[0] + ""));
				params.add(new BasicNameValuePair("alocationorginy",
						address_location[1] + ""));
				Log.i("aaa", "address_location ============= "+address_location[0]+"     address_location ============= "+address_location[1]);

				params.add(new BasicNameValuePair("aphotoorginx",
						photo_location[0] + ""));
				params.add(new BasicNameValuePair("aphotoorginy",
						photo_location[1] + ""));

				params.add(new BasicNameValuePair("blabelorginx", bean.getBlabelorginx()));
				params.add(new BasicNameValuePair("blabelorginy", bean.getBlabelorginy()));
				params.add(new BasicNameValuePair("blocationorginx", bean.getBlocationorginx()));
				params.add(new BasicNameValuePair("blocationorginy", bean.getBlocationorginy()));

				params.add(new BasicNameValuePair("bphotoorginx", bean.getBphotoorginx()));
				params.add(new BasicNameValuePair("bphotoorginy", bean.getBphotoorginy()));

				break;
			}
			// Both images are new. Mode 3 uploads curBitmap as a and mode 2 uploads photoBitmap as
			// a, matching which bitmap each mode shows on top.
			case 2:
			case 3: {
				if (isDown == 3) {
					params.add(new BasicNameValuePair("aimage", PictureUtil
							.save(curBitmap)));
					params.add(new BasicNameValuePair("bimage", PictureUtil
							.save(photoBitmap)));
				} else {
					params.add(new BasicNameValuePair("aimage", PictureUtil
							.save(photoBitmap)));
					params.add(new BasicNameValuePair("bimage", PictureUtil
							.save(curBitmap)));
				}
				params.add(new BasicNameValuePair("isimga", "1"));
				params.add(new BasicNameValuePair("aangle", "0"));
				params.add(new BasicNameValuePair("isimgb", "1"));
				params.add(new BasicNameValuePair("bangle", "0"));
				String feel = afeel_move.getText().toString();
				String bf = bfeel_move.getText().toString();
				float[] bfeel_location = new float[2];
				if (feel != null) {
					feel_location = sendBXY(afX, afY);
				} else {
					feel_location[0] = -1;
					feel_location[1] = -1;
				}

				if (bf != null) {
					bfeel_location = sendBXY(bfX, bfY);
				} else {
					bfeel_location[0] = -1;
					bfeel_location[1] = -1;
				}

				float[] baddress_location = new float[2];
				if (address != null) {
					address_location = sendBXY(aaX, aaY);
				} else {
					address_location[0] = -1;
					address_location[1] = -1;
				}

				if (address != null) {
					baddress_location = sendBXY(baX, baY);
				} else {
					baddress_location[0] = -1;
					baddress_location[1] = -1;
				}
				photo_location = sendBXY(anX, anY);
				float[] bphoto_location = sendBXY(bnX, bnY);
				params.add(new BasicNameValuePair("atitle", feel));
				params.add(new BasicNameValuePair("btitle", bf));
				params.add(new BasicNameValuePair("alabelorginx",
						feel_location[0] + ""));
				params.add(new BasicNameValuePair("alabelorginy",
						feel_location[1] + ""));
				params.add(new BasicNameValuePair("alocationorginx",
						address_location[0] + ""));
				params.add(new BasicNameValuePair("alocationorginy",
						address_location[1] + ""));

				params.add(new BasicNameValuePair("aphotoorginx",
						photo_location[0] + ""));
				params.add(new BasicNameValuePair("aphotoorginy",
						photo_location[1] + ""));

				params.add(new BasicNameValuePair("blabelorginx",
						bfeel_location[0] + ""));
				params.add(new BasicNameValuePair("blabelorginy",
						bfeel_location[1] + ""));
				params.add(new BasicNameValuePair("blocationorginx",
						baddress_location[0] + ""));
				params.add(new BasicNameValuePair("blocationorginy",
						baddress_location[1] + ""));
				params.add(new BasicNameValuePair("bphotoorginx",
						bphoto_location[0] + ""));
				params.add(new BasicNameValuePair("bphotoorginy",
						bphoto_location[1] + ""));
				break;
			}
			default:
				break;
			}

			// The saved coordinates and place text are appended in every mode, including the "-1"
			// defaults when nothing was stored.
			params.add(new BasicNameValuePair("longitude", longitude));
			params.add(new BasicNameValuePair("latitude", latitude));
			params.add(new BasicNameValuePair("location", address));
		} catch (Exception e) {
			// An incomplete request is not sent; the failure is shown as a reply would be.
			getJOSNdataFail("", "照片发送失败", 0);
			return;
		}
		// This activity is the listener, so the reply comes back through getJOSNdataSuccess or
		// getJOSNdataFail.
		Service.getService("/version2/createPat", null, null, this)
				.addList(params).request("POST");
	}

	/**
	 * Maps the display rotation to a camera preview angle: 0 gives 90, 90 gives 0, 180 gives 270,
	 * and 270 gives 180; any other value returns 0.
	 */
	public static int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}

	/**
	 * Opens the share dialog for the bean's post id, or null without a bean. Dismissing it in any
	 * way sets Contanst.isCameraPublish, returns result code 444 and closes the screen.
	 */
	public void showShare() {
		selectDialog = new PopShareDialog(this, R.style.dialog, bean == null ? null : bean.getPatid(),
				"我拍了张“合体”照，给你看看。",
				"“合体”，让拍照充满创意。", null);
		Window win = selectDialog.getWindow();
		// A fresh default LayoutParams replaces the dialog window's attributes before it is shown.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.show();
		selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Contanst.isCameraPublish = true;
				Intent in=new Intent();
				setResult(444, in);
				finish();
			}
		});
	}

	/**
	 * On its first press (not auto-repeat), Back finishes with result 444 but leaves
	 * isCameraPublish untouched, unlike the share and timeout paths. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.i("bbb", "onBackPressed =");
			Intent in = new Intent();
			setResult(444, in);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Frees both bitmap buffers when the screen is destroyed; the fields are nulled so a later
	 * null check skips them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (curBitmap != null) {
			curBitmap.recycle();
			curBitmap = null;
		}
		if (photoBitmap != null) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	/**
	 * Neither callback touches views directly; each posts a Message to mHandler. what 0 carries
	 * the reply object, what 1 carries the error text, and arg1 holds connType.
	 */
	@Override
	public void getJOSNdataSuccess(Object bean, String sccmsg, int connType) {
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
	 * Shared by all six label views. It returns true for every event, so the EditTexts' own touch
	 * handling never runs, and it tells touchMove through islistener whether a tap on this view
	 * should open editing.
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.atitle_move:
				islistener = false;
				touchMove(v, event);
				break;
			case R.id.afeel_move:
				islistener = true;
				touchMove(v, event);
				break;
			case R.id.btitle_move:
				islistener = false;
				touchMove(v, event);
				break;
			case R.id.bfeel_move:
				islistener = true;
				touchMove(v, event);
				break;
			case R.id.aAddressLayout:
				islistener = true;
				touchMove(v, event);
				break;
			case R.id.bAddressLayout:
				islistener = true;
				touchMove(v, event);
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Built with the no-arg Handler constructor in a field initializer, so it runs on the thread
	 * that constructed the activity, the main thread. Every message first closes any progress or
	 * share dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (postDialog != null && postDialog.isShowing()) {
				postDialog.dismiss();
			}
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			switch (msg.what) {
			// msg.obj is cast to String and appended to contentUrl, so the success object must be
			// the new post id as a string; any other type throws ClassCastException here.
			case 0:
				String padid = (String) msg.obj;
				contentUrl += padid;
				shutter.setImageResource(R.drawable.mlcamera);
				isConn = true;
				noClick = false;
				showSendSuccessLayout();
				MobclickAgent.onEvent(LiveCameraActivity2.this, "shangchuanqueren");
				break;
			// Failure: shows the error text and re-enables the buttons so the user can send again.
			case 1:
				String message = (String) msg.obj;
				Tools.getLog(0, TAG, "message = " + message);
				Toast.makeText(LiveCameraActivity2.this, message,
						Toast.LENGTH_LONG).show();
				noClick = false;
				break;
			}
		}
	};

	/**
	 * Set when the share prompt is tapped; the 5-second timer in showSendSuccessLayout then no
	 * longer closes the screen.
	 */
	boolean isClick_tv_postnewload = false;

	/**
	 * Shows the success banner and starts a thread that waits 5000 ms. If the share prompt has not
	 * been tapped by then, the thread sets isCameraPublish, sets result 444 and finishes. Tapping
	 * the prompt instead hides the banner and opens showShare, whose dismissal finishes the
	 * screen.
	 */
	public void showSendSuccessLayout() {
		rl_sendsuccess.setVisibility(View.VISIBLE);

		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5000);
					Tools.getLog(0, TAG, "isClick_tv_postnewload ====== "
							+isClick_tv_postnewload);
					if (!isClick_tv_postnewload) {
						Contanst.isCameraPublish = true;
						Intent in=new Intent();
						setResult(444, in);
						finish();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		tv_postnewload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isClick_tv_postnewload = true;
				rl_sendsuccess.setVisibility(View.GONE);
				MobclickAgent.onEvent(LiveCameraActivity2.this, "paizhaofenxiang");
				showShare();
			}
		});
	}

	/**
	 * The content is set after show because an AlertDialog installs its own layout when first
	 * shown, which would replace an earlier one; mHandler dismisses this dialog on any reply.
	 */
	public void showProgressDialog() {
		postDialog = new AlertDialog.Builder(this).create();
		postDialog.show();
		postDialog.getWindow().setContentView(R.layout.post_loading);
	}

	/**
	 * Moves a label by raw screen deltas using View.layout, which lasts only until the next layout
	 * pass; remberLocation turns the spot into margins so it survives. Clamping keeps the view
	 * within [0, ScreenWidth - width] horizontally and [0, CameraScreenHeight/2 - height]
	 * vertically, in parent coordinates.
	 */
	public void touchMove(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			justX = (int) event.getRawX();
			justY = (int) event.getRawY();

			Log.i("aaa", "lastX  ========== " + lastX + " ============== lastY  ========== "
					+ lastY);
			Log.i("aaa", "getX  ========== " + event.getX() + " ============== getY  ========== "+ event.getY());

			break;

		case MotionEvent.ACTION_MOVE:
			int dx, left, top, width, height;
			// The delta is measured from the previous event, not from ACTION_DOWN, so moves of +5
			// and then +7 shift the view by 12 in total.
			dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;

			left = v.getLeft() + dx;
			top = v.getTop() + dy;
			width = v.getWidth();
			height = v.getHeight();

			// 当前坐标超过边界时
			if (left < 0 * DENSITY)
				left = (int) (0 * DENSITY);
			else if (left + width > ScreenWidth)
				left = ScreenWidth - width;

			// Vertical clamp: for example, CameraScreenHeight 1920 and a 150 px tall view give a
			// maximum top of 960 - 150 = 810.
			if (top < 0)
				top = 0;
			else if (top > CameraScreenHeight / 2 - height)
				top = CameraScreenHeight / 2 - height;

			// The reference point advances even when the view hit a bound, so moving back inward
			// responds at once.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

			v.layout(left, top, left + width, top + height);
			break;

		case MotionEvent.ACTION_UP:
			// Tap test: the gesture counts as a drag only when both axes moved at least 10 px, so
			// 30 px right and 2 px down still counts as a tap.
			int upX = (int) (justX - event.getRawX());
			int upY = (int) (justY - event.getRawY());
			if (Math.abs(upX) >= 10 && Math.abs(upY) >= 10) {
				isclick = false;
			} else {
				isclick = true;
			}
			if (isclick) {
				// A tap on a caption gives it focus, makes the other caption non-focusable, and
				// toggles the soft keyboard.
				if (islistener) {
					if (v.getId() == R.id.afeel_move
							|| v.getId() == R.id.bfeel_move) {
						if (v.getId() == R.id.afeel_move) {
							afeel_move.setFocusable(true);
							afeel_move.setFocusableInTouchMode(true);
							afeel_move.requestFocus();
							bfeel_move.setFocusable(false);
							bfeel_move.setFocusableInTouchMode(false);
							bfeel_move.requestFocus();
						} else {
							afeel_move.setFocusable(false);
							afeel_move.setFocusableInTouchMode(false);
							afeel_move.requestFocus();
							bfeel_move.setFocusable(true);
							bfeel_move.setFocusableInTouchMode(true);
							bfeel_move.requestFocus();
						}

						imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							// 切换软键盘
							imm.toggleSoftInput(
									InputMethodManager.SHOW_IMPLICIT,
									InputMethodManager.HIDE_NOT_ALWAYS);
							Rect r = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(r);
						}
					}
					// After a tap the side's positions are saved; for address views, an address
					// that is null is first reloaded from preferences.
					switch (v.getId()) {
					case R.id.afeel_move:
						remberLocation(1);
						break;
					case R.id.aAddressLayout:
						if (address == null) {
							address = settings.getString("address", "");
						}
						remberLocation(1);
						break;

					case R.id.bfeel_move:
						remberLocation(2);
						break;
					case R.id.bAddressLayout:
						if (address == null) {
							address = settings.getString("address", "");
						}
						remberLocation(2);
						break;
					default:
						break;
					}

					isclick = false;
				}
			} else {
				// After a drag, caption and address views save their whole side. Title views are
				// not listed, so a dragged title keeps its spot only through View.layout until a
				// caption or address view on its side is released.
				switch (v.getId()) {
				case R.id.aAddressLayout:
				case R.id.afeel_move:
					remberLocation(1);
					break;
				case R.id.bAddressLayout:
				case R.id.bfeel_move:
					remberLocation(2);
					break;
				default:
					break;
				}

			}
			break;
		}
	}

	/**
	 * Copies the current left/top of the title, address and caption views of side 1 (a) or side 2
	 * (b) into fresh top-left margins. This lets positions set by View.layout in touchMove survive
	 * the next layout pass. All three views get 50 dp high params, and the caption also gets
	 * setHeight(20); any other value of i does nothing.
	 */
	public void remberLocation(int i) {
		RelativeLayout.LayoutParams titlelayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
		RelativeLayout.LayoutParams addresslayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
		RelativeLayout.LayoutParams feellayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (BaseActivity.DENSITY * 50));
		if (i == 1) {
			titlelayout.setMargins(atitle_move.getLeft(),
					atitle_move.getTop(), 0, 0);
			atitle_move.setLayoutParams(titlelayout);

			addresslayout.setMargins(aAddressLayout.getLeft(),
					aAddressLayout.getTop(), 0, 0);
			aAddressLayout.setLayoutParams(addresslayout);
			feellayout.setMargins(afeel_move.getLeft(), afeel_move.getTop(),
					0, 0);
			afeel_move.setLayoutParams(feellayout);
			afeel_move.setHeight(20);
		} else if (i == 2) {
			titlelayout.setMargins(btitle_move.getLeft(),
					btitle_move.getTop(), 0, 0);
			btitle_move.setLayoutParams(titlelayout);

			addresslayout.setMargins(bAddressLayout.getLeft(),
					bAddressLayout.getTop(), 0, 0);
			bAddressLayout.setLayoutParams(addresslayout);
			feellayout.setMargins(bfeel_move.getLeft(), bfeel_move.getTop(),
					0, 0);
			bfeel_move.setLayoutParams(feellayout);
			bfeel_move.setHeight(20);
		}
	}

	/**
	 * Turns a stored coordinate pair into top-left margins, with height 80 dp for address views
	 * (isAdd) and 50 dp otherwise. If both values lie in (0, 1], they are fractions of
	 * ScreenWidth; a value above 1 makes the pair plain pixels; zero or negative in either value
	 * falls back to initX/initY. Lower views (isUp false) are shifted down by
	 * CameraScreenHeight/2.
	 */
	private RelativeLayout.LayoutParams getLayoutParams(float alabelginx, float alabelginy,
			int initX, int initY, boolean isUp, boolean isAdd) {
		RelativeLayout.LayoutParams alabelparams;
		if (isAdd) {
			alabelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					(int) (BaseActivity.DENSITY * 80));
		} else {
			alabelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					(int) (BaseActivity.DENSITY * 50));
		}
		// Example with width 1080 and height 1920: (0.5, 0.5) on the upper side gives margins
		// (540, 540 - (1080 - 960)) = (540, 420), and on the lower side (540, 540 + 960) = (540,
		// 1500).
		if (!(alabelginx <= 0) && !(alabelginy <= 0)) {
			if (!(alabelginx > 1) && !(alabelginy > 1)) {
				// 比例坐标
				if (isUp) {
					alabelparams.setMargins((int) (ScreenWidth * alabelginx),
							(int) (ScreenWidth * alabelginy - (ScreenWidth - CameraScreenHeight / 2)), 0,
							0);
				} else {
					alabelparams.setMargins(
							(int) (ScreenWidth * alabelginx),
							(int) (ScreenWidth * alabelginy + CameraScreenHeight / 2), 0, 0);
				}
			} else if (isUp) {
				alabelparams
						.setMargins((int) alabelginx, (int) (alabelginy), 0, 0);
			} else {
				alabelparams.setMargins((int) (alabelginx), (int) (CameraScreenHeight / 2+ alabelginy), 0, 0);
			}
		} else if (isUp) {
			alabelparams.setMargins(initX, initY, 0, 0);
		} else {
			alabelparams.setMargins(initX, CameraScreenHeight / 2 + initY,
					0, 0);
		}
		return alabelparams;
	}
}
