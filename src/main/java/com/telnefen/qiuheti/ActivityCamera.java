/*
 * Drives a two-half photo screen: a live camera preview, drawn through GPUImage into a GL surface,
 * fills one half while a still image fills the other, and each half carries a name, address and
 * note label that can be dragged. onCreate reads the pair record and a mode string from the
 * intent, then initUI binds the views and initViewParams picks the starting initState and wires
 * the shutter, back, swap and rotate buttons, all of which read and change the shared flags
 * initState, isPai, noClick and phoneNum. CameraLoader opens the camera in onResume and releases
 * it in onPause. When the shutter sends, conn turns label positions into screen-width-relative
 * numbers and POSTs them with the images. The ServiceListener callbacks hand the reply to
 * mHandler, which re-enables the buttons and, on success, shows an overlay offering a share dialog
 * before returning to the main screen.
 */
package com.telnefen.qiuheti;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMWXHandler;
import com.selrelio.newversion.BaseFragmentActivity;
import com.selrelio.newversion.QhtMainActivity;
import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.CameraHelper;
import com.telnefen.util.Contanst;
import com.telnefen.util.GPUImageFilterTools.FilterAdjuster;
import com.telnefen.util.ImageTool;
import com.telnefen.util.NotificationUtil;
import com.telnefen.util.PictureUtil;
import com.telnefen.util.TimeUtil;
import com.telnefen.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Besides being the activity, the class is its own seek bar listener (forwarding progress to the
 * current filter), click listener (only the switch-camera button is routed here) and
 * ServiceListener for the createPat request sent by conn.
 */
@SuppressLint("NewApi")
public class ActivityCamera extends BaseActivity implements OnSeekBarChangeListener, OnClickListener,ServiceListener
{
	/**
	 * getOutputMediaFile takes one of these two values and picks an IMG_ .jpg or VID_ .mp4 name
	 * from it; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * The three named values of initState. The fourth state, 3, has no constant and appears as a
	 * bare literal in every switch on initState, so a new state must not reuse 3.
	 */
	public static final int CAMERA_UP = 0;
	public static final int CAMERA_Down = 1;
	public static final int CAMERA_NEW = 2;

	/**
	 * Rotate buttons come in pairs per half: camera_photo_turn rotates the upper still and
	 * camera_photo_turn_down the lower one, while camera_turn and camera_turn_down are their
	 * alternates. The handlers always show one member of each pair and hide the other.
	 */
	ImageView camera_photo_turn;
	ImageView camera_turn;
	ImageView camera_photo_turn_down;
	ImageView camera_turn_down;
	/**
	 * right is the swap button that moves the preview to the other half; position is bound to the
	 * view with id left and acts as the back button.
	 */
	private ImageView right;
	private ImageView position;
	ImageView upImage;
	ImageView downImage;
	/**
	 * curBitmap is decoded from the intent's image bytes. conn sends aphotoBitmap as the upper
	 * image and photoBitmap as the lower image of a new pair, and photoBitmap as the captured half
	 * of an existing pair.
	 */
	Bitmap curBitmap;
	Bitmap aphotoBitmap;
	Bitmap photoBitmap;
	private boolean isAnimRun;
	private Animation m;
	/**
	 * Slide animation attached in initViewParams to whichever still is being cleared away; its end
	 * listener replaces that image with a blank drawable and makes the image's background fully
	 * transparent.
	 */
	private Animation mAnim;

	SharedPreferences settings;

	
	/**
	 * fLayout hosts the GL preview surface. Changing its top margin is how every handler moves the
	 * live preview between the upper and lower half.
	 */
	FrameLayout fLayout;
	GLSurfaceView mySurfaceView;
	
	
	/**
	 * Two label sets, the a views and the b views, each with a title, address and note. The set
	 * that has the touch listener attached is the one the user can drag, and conn reads the left
	 * and top of all six to send their positions.
	 */
	private  LinearLayout atitle_move, btitle_move;
    private RelativeLayout alabel_move, blabel_move;
    private Button aalonename_move , aname_move, aaddress_move,balonename_move, bname_move,baddress_move;
    private EditText afeel_move, bfeel_move;
    private TextView atime_move ,btime_move;
    
    
    private ImageView shutter;
    private LinearLayout label_move;
    
    
    
    
    
    /**
     * Overlay shown after a successful send; tapping tv_postnewload opens the share dialog and
     * stops the timed return to the main screen.
     */
    private RelativeLayout rl_sendsuccess;
	private TextView tv_postnewload;
	 
	/**
	 * Set in onCreate when the intent's mode string is the text "null", meaning a pair started
	 * from scratch; the back button then steps back through phoneNum instead of closing at once.
	 */
	boolean isNew;
	/**
	 * Pair record passed in the intent. It supplies the existing image URLs, user names, times,
	 * locations, note text and stored label origins that conn copies into the request for the half
	 * that is not being replaced.
	 */
	private PatListBean bean;
	/**
	 * patId is sent as the code parameter. photoId, taken from the intent with "" as default, is
	 * sent as the image value of the half that already exists.
	 */
	String patId,photoId;
	/**
	 * Preview height over width. The preview frame is ScreenWidth wide and ScreenWidth times this
	 * tall, so a 1080 px wide screen gives (int)(1080 * 1.33) = 1436 px.
	 */
	public float mPreviwRate = 1.33f;

	/**
	 * 按钮点击标志
	 * false 初始化为 未点击
	 * true 点击
	 */
	boolean noClick = false;
	

	/**
	 * 用于判断按钮动作
	 * true 时快门按钮发送照片
	 * 
	 */
	boolean isPai;
	
	/**
	 * 旋转角度
	 */
	int curBitmapDegree;
	/**
	 * Quarter-step counter for photoBitmap, kept in 0..3 the same way as curBitmapDegree: each
	 * rotate press adds one and a value past 3 wraps to 0.
	 */
	int photoBitmapDegree;
	
	/**
	 * Path handed to UMImage as the share image in showShare.
	 */
	private String filepath = "";

	private int cameraPosition = 0;

	/**
	 * initState 拍摄流程标志位
	 * 
	 * CAMERA_UP 上方拍摄初始化状态
	 * CAMERA_Down 下方拍摄初始化状态
	 * CAMERA_NEW 无初始图,第一人拍摄初始化状态
	 * 
	 * 0 第一人拍照,已进入第二人模式,上方图片显示第一人拍摄图片,下方空图,初始化为CAMERA_UP 
	 * 1 第二人拍照,已进入第一人模式,上方空图,下方显示第二人拍摄图片,初始化为CAMERA_Down
	 * 2 第一人拍照,未进入第二人模式,上方空图,下方显示使用说明
	 * 3 已进入第二人模式,下方图片显示第一人图片,上方图片显示第二人图片
	 */
	int initState;
	/**
	 * Counted up by the shutter and down by the back button in a new pair. 0 restores the
	 * instructions screen, and below 0 the screen closes.
	 */
	int phoneNum = 0;
	
	/**
	 * Set on ACTION_UP in touchMove: true when the finger moved less than 10 px on at least one
	 * axis, which is treated as a tap.
	 */
	boolean isclick;
	
	/**
	 * Mode string from the intent's bitmap extra. initViewParams checks it for "up" and "down";
	 * any other value starts a new pair in CAMERA_NEW.
	 */
	String strBundle = "";
	

	/**
	 * Order matters here: the extras must be read before initUI, because initUI reads bean and
	 * isNew, and initViewParams must run after initUI because it sizes and wires the views initUI
	 * binds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		// The bounds that touchMove keeps a dragged label in.
		screenWidth = ScreenWidth;
		screenHeight = ScreenHeight;
		
	    Bundle bundle = getIntent().getExtras();
		strBundle = bundle.getString("bitmap");
        bean=(PatListBean) bundle.getSerializable("bean");
		 String Aurl = bean.getAimage();
		 String Burl = bean.getBimage();
		 
		 Tools.getLog(0, "aaa", "AurlAurlAurl ==== "+Aurl);
		 Tools.getLog(0, "aaa", "BurlBurlBurlBurl ==== "+Burl);

			if (bundle == null || strBundle.equals("null"))
			{
				isNew = true;
			}else{
				
				// curBitmap becomes the still of the half that already exists; it is later shown
				// opposite the preview and sent as an angle only, via curBitmapDegree.
				byte[] imageBytes = getIntent().getByteArrayExtra("imageUrl");
				 curBitmap= BitmapFactory.decodeByteArray(imageBytes, 0,  imageBytes.length);
				
				patId=bean.getPatid();
				photoId=bundle.getString("photoId", "");
								
				Tools.getLog(0, "aaa", "patId ==== "+patId);
				Tools.getLog(0, "aaa", "photoId ======== "+photoId);
				
			}
			

		View switchCamera = findViewById(R.id.img_switch_camera);
		FrameLayout.LayoutParams switchParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places the switch-camera button with a top margin of half the camera screen height, so
		// with CameraScreenHeight 1800 it starts 900 px down, at the seam between the two halves.
		switchParams.setMargins(0, CameraScreenHeight / 2, 0, 0);
		switchCamera.setLayoutParams(switchParams);
		switchCamera.setOnClickListener(this);
		

		initUI();
		initViewParams();

		// The switch button only makes sense with two facings, so it is hidden unless both a front
		// and a back camera exist.
		if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) 
		{
			switchCamera.setVisibility(View.GONE);
		}
	}
	
	

	
	/**
	 * Both dialogs are dismissed by mHandler whenever a reply arrives, whichever kind it is.
	 */
	AlertDialog postDialog;
	AlertDialog selectDialog;
	
	/**
	 * Binds every view, reads the saved location from the LOGIN preferences, gives the b note and
	 * address fixed starting margins and loads the existing images. It must run before
	 * initViewParams, which uses these views.
	 */
	private void initUI()
	{
		camera_photo_turn = (ImageView) findViewById(R.id.camera_photo_turn);
		camera_turn = (ImageView) findViewById(R.id.camera_turn);
		camera_photo_turn_down = (ImageView) findViewById(R.id.camera_photo_turn_down);
		camera_turn_down = (ImageView) findViewById(R.id.camera_turn_down);

		right = (ImageView) findViewById(R.id.right);
		position = (ImageView) findViewById(R.id.left);
		
		upImage = (ImageView) findViewById(R.id.Up);
		downImage = (ImageView) findViewById(R.id.Down);
		
		fLayout=(FrameLayout) findViewById(R.id.FrameLayout);
		mySurfaceView=(GLSurfaceView) findViewById(R.id.surfaceView);
		
		label_move = (LinearLayout) findViewById(R.id.label_move);
		alabel_move = (RelativeLayout) findViewById(R.id.alabel_move);
		blabel_move = (RelativeLayout) findViewById(R.id.blabel_move);
		atitle_move = (LinearLayout) findViewById(R.id.atitle_move);
		btitle_move = (LinearLayout) findViewById(R.id.btitle_move);
		aname_move = (Button) findViewById(R.id.aname_move);
	    atime_move =  (TextView) findViewById(R.id.atime_move);
	    afeel_move = (EditText) findViewById(R.id.afeel_move);
	    // The upper note field cannot be long-pressed, and IME_FLAG_NO_EXTRACT_UI keeps the
	    // keyboard from replacing the screen with a full-screen text editor in landscape, so the
	    // field stays in place over the photo.
	    afeel_move.setLongClickable(false);
	    afeel_move.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);  
	    aaddress_move = (Button) findViewById(R.id.aaddress_move);
	    bname_move = (Button) findViewById(R.id.bname_move); 
	    btime_move = (TextView) findViewById(R.id.btime_move);
	    bfeel_move = (EditText) findViewById(R.id.bfeel_move);
	    baddress_move = (Button) findViewById(R.id.baddress_move);
	    aalonename_move = (Button) findViewById(R.id.aalonename_move);
	    balonename_move = (Button) findViewById(R.id.balonename_move);
	    
	    rl_sendsuccess = (RelativeLayout) findViewById(R.id.rl_sendsuccess);
		tv_postnewload = (TextView) findViewById(R.id.tv_postnewload);

		 settings = getBaseContext().getSharedPreferences("LOGIN", MODE_PRIVATE);
	
	    
	    
	    

	    // Label height is 24 density-independent units turned into pixels, so with DENSITY 3 the
	    // field is 72 px tall; the left and top margins are raw pixels.
	    RelativeLayout.LayoutParams initbfeel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
		initbfeel.setMargins(300, 250, 0, 0);
		bfeel_move.setLayoutParams(initbfeel);
		
		RelativeLayout.LayoutParams initadd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
		initadd.setMargins(100, 50, 0, 0);
		baddress_move.setLayoutParams(initadd);
	   
	    
	    
	    // Returning false from onCreateActionMode stops the text-selection action bar from
	    // starting, so the lower note field offers no copy or paste menu.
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
	    
	    // address falls back to an empty string and longitude and latitude to "-1"; conn sends all
	    // three with every request, and touchMove reloads address from these preferences if it has
	    // become null.
	    settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
	    address = settings.getString("address", "");
		longitude = settings.getString("longitude", "-1");
		latitude = settings.getString("latitude", "-1");
		
		// The upper still always starts with the pair's A image; the B image is loaded only for an
		// existing pair.
		imageLoader.displayImage(bean.getAimage(), upImage);
		
		// A new pair has no second still yet, so the lower rotate buttons and the swap button are
		// hidden and only the back button is shown.
		if (isNew)
		{
			camera_photo_turn_down.setVisibility(View.GONE);
			camera_turn_down.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
			position.setVisibility(View.VISIBLE);
			
		}else{
			imageLoader.displayImage(bean.getBimage(), downImage);
			
		}
		
	}
	
	
	/**
	 * Snapshot of both label sets taken by the swap handler before it rebuilds the layouts: a
	 * values describe the label set that moves to the lower half and b values the one for the
	 * upper half. An x or y of -1 makes the swap fall back to a fixed margin.
	 */
	String aright_name;
	String aright_location;
	String aright_time;
	String bright_location;
	String bright_name;
	String bright_time;
	int aright_titlex;
	int aright_titley;
	int aright_locationx;
	int aright_locationy;
	String aright_afeel;
	int aright_feelx;
	int aright_feely;
	int bright_titlex;
	int bright_titley;
	int bright_locationx;
	int bright_locationy;
	String bright_afeel;
	String bright_feel;
	int bright_feelx;
	int bright_feely;
	private String latitude;
	private String longitude;
	private String address;



	/**
	 * Sizes both stills as ScreenWidth squares and offsets them so each ends at the centre line:
	 * with CameraScreenHeight 1800 and ScreenWidth 1080 the upper image gets a top margin of 900 -
	 * 1080 = -180 px, spanning -180 to 900. It then picks initState from strBundle, sets up the
	 * camera objects and wires all buttons.
	 */
	private void initViewParams()
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenWidth,
				ScreenWidth);
		layoutParams.setMargins(0, CameraScreenHeight/2 - ScreenWidth, 0, 0);
		upImage.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ScreenWidth,
				ScreenWidth);
		layoutParams1.setMargins(0,  0 , 0, CameraScreenHeight/2 - ScreenWidth);
		downImage.setLayoutParams(layoutParams1);
		
		shutter = (ImageView) findViewById(R.id.zan);
		

		// Mode up: the existing still stays on top and the preview frame gets a top margin of half
		// the camera screen height, placing it in the lower half.
		if (strBundle.equals("up"))
		{
			initState = CAMERA_UP;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenWidth,
					(int)(ScreenWidth * mPreviwRate));
			params.setMargins(0, CameraScreenHeight/2, 0, 0);
			fLayout.setLayoutParams(params);
			
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ScreenWidth,
					(int)(ScreenWidth * mPreviwRate));
			mySurfaceView.setLayoutParams(params1);
			
			shutter.setImageResource(R.drawable.camera_photo_1080_down);
			
			// Slides the lower still down by half the camera screen height over one second; when
			// it ends the still is blanked so the preview below shows through.
			mAnim = new TranslateAnimation(0, 0, 0, CameraScreenHeight/2);
			mAnim.setDuration(1000);  
			downImage.setAnimation(mAnim);  
			mAnim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation arg0)
				{
				}
				@Override
				public void onAnimationRepeat(Animation arg0)
				{
				}
				@Override
				public void onAnimationEnd(Animation arg0)
				{
					downImage.setImageResource(R.drawable.kongtu);
					downImage.getBackground().setAlpha(0);   
				}
			});
			
			Tools.getLog(0, "aaa", "initState ====uuuuuuuuuuuu "+initState);
		}else if (strBundle.equals("down"))
		{
			
			// Mode down: the upper still slides up and is blanked, and the preview frame has no
			// margin, so the camera occupies the upper half.
			mAnim = new TranslateAnimation(0, 0, 0, -CameraScreenHeight/2);  
			mAnim.setDuration(1000);  
			upImage.setAnimation(mAnim); 
			mAnim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation arg0)
				{
				}
				@Override
				public void onAnimationRepeat(Animation arg0)
				{
				}
				@Override
				public void onAnimationEnd(Animation arg0)
				{
					upImage.setImageResource(R.drawable.kongtu);
					upImage.getBackground().setAlpha(0);   
				}
			});
			
			
			initState = CAMERA_Down;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenWidth,
					(int)(ScreenWidth * mPreviwRate));
			fLayout.setLayoutParams(params);
			
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ScreenWidth,
					(int)(ScreenWidth * mPreviwRate));
			mySurfaceView.setLayoutParams(params1);
			

		}else{			
			// New pair: the preview takes the upper half, the lower half shows the instructions
			// image and the upper still slides off to the left by a full screen width before being
			// blanked.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenWidth,
					(int)(ScreenWidth * mPreviwRate));
			fLayout.setLayoutParams(params);
			
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ScreenWidth,
					(int)(ScreenWidth * mPreviwRate));
			mySurfaceView.setLayoutParams(params1);
			
			initState = CAMERA_NEW;
			downImage.setImageResource(R.drawable.explain);
			
			mAnim = new TranslateAnimation(0, - BaseActivity.ScreenWidth, 0, 0);  
			mAnim.setDuration(1000);  
			upImage.setAnimation(mAnim);  
			mAnim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation arg0)
				{
				}
				@Override
				public void onAnimationRepeat(Animation arg0)
				{
				}
				@Override
				public void onAnimationEnd(Animation arg0)
				{
					upImage.setImageResource(R.drawable.kongtu);
					upImage.getBackground().setAlpha(0);   
				}
			});
		}
		
		
		
		

		// The GPUImage must be bound to the GL surface here, before onResume runs, because
		// CameraLoader.setUpCamera hands the opened camera to mGPUImage.
		mGPUImage = new GPUImage(this);
		mGPUImage.setGLSurfaceView(mySurfaceView);
	    
		mCameraHelper = new CameraHelper(this);
		mCamera = new CameraLoader();
		
		Tools.getLog(0, "aaa", "initState ====] "+initState);

		// noClick is set when a send starts and cleared by mHandler on either reply, so every
		// button ignores presses while a request is in flight. A press with isPai already set
		// sends; otherwise it only sets isPai. In state 2: press one gives phoneNum 1 and isPai
		// false, press two gives phoneNum 2 with isPai kept true, press three sends.
		shutter.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!noClick)
				{
					if (isPai)
					{
						noClick = true;
						Tools.getLog(0, "aaa", "initState == "+initState +"");
						NotificationUtil.calltop(ActivityCamera.this, "照片发送中....");
						conn();
						
					} 
					else {
						isPai = true;
						
						// In a new shot (state 2), each press counts one shot in phoneNum, and the
						// press counts as a capture only once phoneNum reaches 2. Before that,
						// isPai is reset.
						if (initState==CAMERA_NEW)
						{
							phoneNum++;
							if(phoneNum<2)
							{
								isPai = false;
							}
						}
					} 
				}

			}
		});
		
		
		

		// Back button. With isPai set it clears isPai and resets the layout for the current state
		// instead of leaving; without it an existing pair closes immediately and a new pair steps
		// back through phoneNum.
		position.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (!noClick)
				{
					
				if (isPai)
				{
					isPai = false;
					shutter.setImageResource(R.drawable.camera_photo_1080);
						
						switch (initState)
						{
						// States 0 and 3 are handled alike: the lower half is emptied, the lower
						// rotate button is swapped for its alternate and every b label is hidden.
						case CAMERA_UP:
						case 3:
							camera_photo_turn.setVisibility(View.VISIBLE);
							camera_turn.setVisibility(View.GONE);
							downImage.setImageResource(R.drawable.kongtu);
							downImage.getBackground().setAlpha(0);
							camera_photo_turn_down.setVisibility(View.GONE);
							camera_turn_down.setVisibility(View.VISIBLE);
							shutter.setImageResource(R.drawable.camera_photo_1080_down);
							balonename_move.setVisibility(View.GONE);
							btitle_move.setVisibility(View.GONE);
							baddress_move.setVisibility(View.GONE);
							bfeel_move.setVisibility(View.GONE);
							break;

						// No break here: state 1 blanks the upper still and then falls through to
						// the state 2 steps below.
						case CAMERA_Down:
							upImage.setImageResource(R.drawable.kongtu);
							upImage.getBackground().setAlpha(0);
							
							 
						case CAMERA_NEW:
								camera_photo_turn.setVisibility(View.GONE);
								camera_turn.setVisibility(View.VISIBLE);
								camera_photo_turn_down.setVisibility(View.VISIBLE);
								camera_turn_down.setVisibility(View.GONE);
								
								upImage.setVisibility(View.VISIBLE);
								downImage.setVisibility(View.VISIBLE);

								aalonename_move.setVisibility(View.GONE);
								aalonename_move.setVisibility(View.GONE);
								aaddress_move.setVisibility(View.GONE);
								afeel_move.setVisibility(View.GONE);
								
								
								//新建拍摄,如果第二人拍摄回退
								if (isNew)
								{
									// Stepping back from the second shot of a new pair, for
									// example phoneNum 2 becoming 1, blanks the lower still again
									// and puts the down shutter icon back.
									phoneNum--;
									
									if (phoneNum==1)
									{
										downImage.setImageResource(R.drawable.kongtu);
										downImage.getBackground().setAlpha(0);
										shutter.setImageResource(R.drawable.camera_photo_1080_down);
									}
									
									camera_photo_turn.setVisibility(View.VISIBLE);
									camera_turn.setVisibility(View.GONE);
									camera_photo_turn_down.setVisibility(View.GONE);
									camera_turn_down.setVisibility(View.VISIBLE);
									balonename_move.setVisibility(View.GONE);
									baddress_move.setVisibility(View.GONE);
									bfeel_move.setVisibility(View.GONE);
								}
								break;
							
						default:
							break;
								
						}
						
						
						
				} else
				{
					// Without a pending shot an existing pair closes immediately; a new pair only
					// closes once phoneNum drops below 0.
					if (isNew)
					{
						phoneNum--;
						
						if (phoneNum==0)
						{
							upImage.setVisibility(View.VISIBLE);
							downImage.setVisibility(View.VISIBLE);
							
							downImage.setImageResource(R.drawable.explain);
							upImage.setImageResource(R.drawable.kongtu);
							upImage.getBackground().setAlpha(0);
							camera_photo_turn_down.setVisibility(View.GONE);
							camera_photo_turn.setVisibility(View.GONE);
							camera_turn_down.setVisibility(View.GONE);
							camera_turn.setVisibility(View.VISIBLE);
							shutter.setImageResource(R.drawable.camera_photo_1080);
							
						}else if (phoneNum<0)
						{
							ActivityCamera.this.finish();
						}
						
					}else
					{
						ActivityCamera.this.finish();
					}
					 
					
					
				}
				
				
				}

			}
      });
		
		// Only state 0 starts with the upper rotate button showing; every other state starts with
		// the lower one.
		if (initState == CAMERA_UP)
		{
			camera_photo_turn.setVisibility(View.VISIBLE);
			camera_turn.setVisibility(View.GONE);
			camera_photo_turn_down.setVisibility(View.GONE);
			camera_turn_down.setVisibility(View.VISIBLE);
		
		}else
		{
			camera_photo_turn.setVisibility(View.GONE);
			camera_turn.setVisibility(View.VISIBLE);
			camera_photo_turn_down.setVisibility(View.VISIBLE);
			camera_turn_down.setVisibility(View.GONE);
		}
		// The existing still goes into the half away from the preview; a new pair shows the
		// instructions below and hides the lower rotate button, since there is nothing to rotate
		// yet.
		if (initState==CAMERA_Down)
		{
			downImage.setImageBitmap(curBitmap);
		}else if (initState==CAMERA_UP)
		{
			upImage.setImageBitmap(curBitmap);
		}else{
			downImage.setImageResource(R.drawable.explain);
			camera_photo_turn_down.setVisibility(View.GONE);
		}
		
				
		// Swap button. Each press builds fresh layout params and moves fLayout: a top margin of
		// CameraScreenHeight/2 - ScreenWidth puts the preview on top and CameraScreenHeight/2 puts
		// it below. With isPai it also carries both label sets across; without isPai it only swaps
		// the preview and stills.
		right.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!noClick)
				{
					Tools.getLog(0, "aaa", "initState = ="+initState+"");

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenWidth,(int) (ScreenWidth * mPreviwRate));
					
					RelativeLayout.LayoutParams atitlelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
					RelativeLayout.LayoutParams aaddresslayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
					RelativeLayout.LayoutParams afeellayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
					
					final RelativeLayout.LayoutParams btitlelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
					final RelativeLayout.LayoutParams baddresslayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
					final RelativeLayout.LayoutParams bfeellayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
					
					
					if(isPai)
		            {
						switch (initState)
						{
						
						case CAMERA_UP:
							
							
							// Swap from state 0 to 1. The a snapshot takes the existing shot's
							// time, name, location and note from bean with the current widget
							// positions; the b snapshot takes this user's name, saved address and
							// typed note. Both are read before any layout changes.
							initState = CAMERA_Down;
							
							aright_titlex = atitle_move.getLeft();
							aright_titley = atitle_move.getTop();
							aright_time = bean.getAimgtime();
							aright_name = bean.getAusername();
							aright_location = bean.getAloctation();
							aright_locationx = aaddress_move.getLeft();
							aright_locationy = aaddress_move.getTop();
							aright_afeel = bean.getAlable();
							aright_feelx = afeel_move.getLeft();
							aright_feely = afeel_move.getTop();
							
							bright_titlex = balonename_move.getLeft();
							bright_titley = balonename_move.getTop();
							bright_name = Contanst.userName;
							bright_location = address;
							bright_locationx = baddress_move.getLeft();
							bright_locationy = baddress_move.getTop();
							bright_afeel = bfeel_move.getText().toString();
							bright_feelx = bfeel_move.getLeft();
							bright_feely = bfeel_move.getTop();
							
							upImage.setImageBitmap(photoBitmap); 
							downImage.setImageBitmap(curBitmap);
							
							params.setMargins(0,  CameraScreenHeight/2 - ScreenWidth , 0, 0);
							fLayout.setLayoutParams(params);
							
							
							// This user's name, address and note move into the a widgets at the b
							// positions; an empty note leaves only the hint.
							aalonename_move.setText(bright_name);
							aaddress_move.setText(bright_location);
				            if (bright_afeel != null && bright_afeel.length() > 0)
				            {
				            	afeel_move.setText(bright_afeel);
							}else{
								afeel_move.setHint("输入");
							}
				           
				            
							
							btitlelayout.setMargins(bright_titlex, bright_titley,0, 0);
							aalonename_move.setLayoutParams(btitlelayout);
				              
							baddresslayout.setMargins(bright_locationx, bright_locationy,0, 0);
							aaddress_move.setLayoutParams(baddresslayout);

							bfeellayout.setMargins(bright_feelx, bright_feely,0, 0);
							afeel_move.setLayoutParams(bfeellayout);
				              


				            
				            aaddresslayout.setMargins(aright_locationx, aright_locationy,0,
				                        0);
				            baddress_move.setLayoutParams(aaddresslayout);

				            afeellayout.setMargins(aright_feelx, aright_feely,0,
				                        0);
				            bfeel_move.setLayoutParams(afeellayout);

                        // A title position of -1 on either axis falls back to a 150, 50 px margin;
                        // the address and note fall back to 200, 50 and 200, 60.
                        if (aright_titlex != -1 && aright_titley != -1)
                        {
                            atitlelayout.setMargins(aright_titlex, aright_titley,0, 0);
                        }else{
                            atitlelayout.setMargins(150, 50,0, 0);
                        }
                        
                        
                        // A time of "-1" leaves the time text unchanged, and a time that is not a
                        // number is caught so the swap still completes without one.
                        try
                        {
						if (!aright_time.equals("-1"))
						{
							btime_move.setText(TimeUtil.getTimes(Long.parseLong(aright_time)));
						}
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
                        bname_move.setText(aright_name);
                        btitle_move.setLayoutParams(atitlelayout);

                        // The existing shot's address is shown only when it is non-null, non-empty
                        // and not "-1"; otherwise the lower address label is hidden.
                        if (aright_location != null && !aright_location.equals("-1")
                                    && aright_location.length() > 0)
                        {
                    	
                            baddress_move.setText(aright_location);
                            if (aright_locationx != -1 && aright_locationy != -1)
                            {

		                        aaddresslayout.setMargins(aright_locationx, aright_locationy,
		                                    0, 0);
		                        

                            }else{
                            
                                aaddresslayout.setMargins(200, 50, 0, 0);
                            }
                            
                            baddress_move.setLayoutParams(aaddresslayout);
                        	baddress_move.setVisibility(View.VISIBLE);

                        }else{
                        
                            baddress_move.setVisibility(View.GONE);
                        }

                        if (aright_afeel != null && aright_afeel.length() > 0)
                        {
                    	
                            bfeel_move.setText(aright_afeel);
                            if (aright_feelx != -1 && aright_feely != -1)
                            {

       
		                        afeellayout.setMargins(aright_feelx, aright_feely, 0,
		                                    0);
                            }else{
                                afeellayout.setMargins(200,60,0,0);
                                
                            }
                            bfeel_move.setLayoutParams(afeellayout);
                        	bfeel_move.setVisibility(View.VISIBLE);

                        }else{
                        
                            bfeel_move.setVisibility(View.GONE);
                        }
                      
                        // Only the a set, which now carries this user's labels, can be dragged;
                        // the b address and note lose their touch listener so the existing shot's
                        // labels stay fixed.
                        aalonename_move.setOnTouchListener(listener);
                        aaddress_move.setOnTouchListener(listener);
                        afeel_move.setOnTouchListener(listener);
                        baddress_move.setOnTouchListener(null);
                        bfeel_move.setOnTouchListener(null);
                        
                        atitle_move.setVisibility(View.GONE);
                        aalonename_move.setVisibility(View.VISIBLE);
                        aaddress_move.setVisibility(View.VISIBLE);
                        afeel_move.setVisibility(View.VISIBLE);
                        btitle_move.setVisibility(View.VISIBLE);
                        balonename_move.setVisibility(View.GONE);
                           
							
							
							
							
							break;
							
						// Swap from state 1 back to 0, the mirror of the case above: this user's
						// labels come from the a widgets and move to the b set, and bean's B
						// fields fill the a set. Fallback margins here are 30, 120 px for the
						// title and 30, CameraScreenHeight/2 + 120 for address and note, e.g. y
						// 1020 when the height is 1800.
						case CAMERA_Down:
							
							initState = CAMERA_UP;
							
							aright_titlex = aalonename_move.getLeft();
							aright_titley = aalonename_move.getTop();
							aright_name = Contanst.userName;
							aright_location = address;
							aright_locationx = aaddress_move.getLeft();
							aright_locationy = aaddress_move.getTop();
							aright_afeel = afeel_move.getText().toString();
							aright_feelx = afeel_move.getLeft();
							aright_feely = afeel_move.getTop();

							bright_titlex = btitle_move.getLeft();
							bright_titley = btitle_move.getTop();
							bright_time = bean.getBimgtime();
							bright_name = bean.getBusername();
							bright_location = bean.getBloctation();
							bright_locationx = baddress_move.getLeft();
							bright_locationy = baddress_move.getTop();
							bright_afeel =  bean.getBlable();
							bright_feelx = bfeel_move.getLeft();
							bright_feely = bfeel_move.getTop();
							
							upImage.setImageBitmap(curBitmap); 
							downImage.setImageBitmap(photoBitmap);
							
					
							
							params.setMargins(0,  CameraScreenHeight/2 , 0, 0);
							fLayout.setLayoutParams(params);
			           
							balonename_move.setText(aright_name);
				            baddress_move.setText(aright_location);
				            if (aright_afeel != null && aright_afeel.length() > 0)
				            {
				            	bfeel_move.setText(aright_afeel);
							}else{
								bfeel_move.setHint("输入");
							}
				            
							atitlelayout.setMargins(aright_titlex, aright_titley,0, 0);
							balonename_move.setLayoutParams(atitlelayout);
							
				              
							aaddresslayout.setMargins(aright_locationx, aright_locationy,0, 0);
							baddress_move.setLayoutParams(aaddresslayout);

							afeellayout.setMargins(aright_feelx, aright_feely,0, 0);
							bfeel_move.setLayoutParams(afeellayout);
				              


                        if (bright_titlex != -1 && bright_titley != -1)
                        {
                            btitlelayout.setMargins(bright_titlex, bright_titley,0, 0);
                        }else{
                            btitlelayout.setMargins(30, 120,0, 0);
                        }
                        try
                        {
						// This branch only checks the B time for null before parsing; an
						// unparsable value is caught as above.
						if (bright_time!=null)
						{
							atime_move.setText(TimeUtil.getTimes(Long.parseLong(bright_time)));
						}
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
                        aname_move.setText(bright_name);
                        atitle_move.setLayoutParams(btitlelayout);

                        if (bright_location != null && !bright_location.equals("-1")
                                    && bright_location.length() > 0)
                        {
                    	
                            aaddress_move.setText(bright_location);
                            if (bright_locationx != -1 && bright_locationy != -1)
                            {

		                        baddresslayout.setMargins(bright_locationx, bright_locationy,
		                                    0, 0);
		                        

                            }else{
                                baddresslayout.setMargins(30, CameraScreenHeight/2 + 120, 0, 0);
                            }
                            
                            aaddress_move.setLayoutParams(baddresslayout);
                        	aaddress_move.setVisibility(View.VISIBLE);

                        }else{
                        
                            aaddress_move.setVisibility(View.GONE);
                        }

                        if (bright_afeel != null && bright_afeel.length() > 0)
                        {
                    	
                            afeel_move.setText(bright_afeel);
                            if (bright_feelx != -1 && bright_feely != -1)
                            {

			                        bfeellayout.setMargins(bright_feelx, bright_feely, 0,0);
                            }else{
                                bfeellayout.setMargins(30, CameraScreenHeight/2 + 120,0,0);
                                
                            }
                            afeel_move.setLayoutParams(bfeellayout);
                        	afeel_move.setVisibility(View.VISIBLE);

                        }else{
                        
                            afeel_move.setVisibility(View.GONE);
                        }
                        balonename_move.setOnTouchListener(listener);
                        baddress_move.setOnTouchListener(listener);
                        bfeel_move.setOnTouchListener(listener);
                        aaddress_move.setOnTouchListener(null);
                        afeel_move.setOnTouchListener(null);
                        btitle_move.setVisibility(View.GONE);
                        balonename_move.setVisibility(View.VISIBLE);
                        baddress_move.setVisibility(View.VISIBLE);
                        bfeel_move.setVisibility(View.VISIBLE);
                        atitle_move.setVisibility(View.VISIBLE);
                        aalonename_move.setVisibility(View.GONE);

							
							break;
							
						// State 2 to 3 shows the two new shots top and bottom, aphotoBitmap above
						// and photoBitmap below, and puts the preview in the lower half.
						case CAMERA_NEW:
							initState = 3;
							
							upImage.setImageBitmap(aphotoBitmap); 
							downImage.setImageBitmap(photoBitmap);
							
							
							params.setMargins(0,  CameraScreenHeight/2 , 0, 0);
							fLayout.setLayoutParams(params);
							
							aright_afeel = bfeel_move.getText().toString();
							bright_feel = afeel_move.getText().toString();
							afeel_move.setText(bright_feel);
					        bfeel_move.setText(aright_afeel);

							
							
							break;
							
						// State 3 back to 2 returns photoBitmap to the top, the instructions to
						// the bottom and the preview to the upper half.
						case 3:
							initState = CAMERA_NEW;
							
							upImage.setImageBitmap(photoBitmap); 
							downImage.setImageResource(R.drawable.explain);
							
							
							
							params.setMargins(0,  CameraScreenHeight/2 - ScreenWidth, 0, 0);
							fLayout.setLayoutParams(params);
							
							aright_afeel = bfeel_move.getText().toString();
							bright_feel = afeel_move.getText().toString();
							afeel_move.setText(bright_feel);
					        bfeel_move.setText(aright_afeel);

							break;

						default:
							break;
						}
						
		               
		                
		            }else{
		    			
		    			
		    			
		                // Without a pending shot only the live preview changes halves. The current
		                // label positions are still recorded from the widgets so that the fixed
		                // labels can be rebuilt in the other set.
		                switch (initState)
		                {
		                
		                case CAMERA_UP:
		                	
		                	aright_titlex = atitle_move.getLeft();
		    				aright_titley = atitle_move.getTop();
		    				aright_time = bean.getAimgtime();
		    				aright_name = bean.getAusername();
		    				aright_location = bean.getAloctation();
		    				aright_locationx = aaddress_move.getLeft();
		    				aright_locationy = aaddress_move.getTop();
		    				aright_afeel = bean.getAlable();
		    				aright_feelx = afeel_move.getLeft();
		    				aright_feely = afeel_move.getTop();
		               
		               
		                	// State 0 to 1: the preview moves up, the existing still moves to the
		                	// lower half, the empty upper still is hidden and the shutter gets its
		                	// normal icon.
		                	initState = CAMERA_Down;

							/*** 设置上方布局	**/
			                  params.setMargins(0,  CameraScreenHeight/2 - ScreenWidth , 0, 0);
							  fLayout.setLayoutParams(params);
							  shutter.setImageResource(R.drawable.camera_photo_1080);
						              new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		                aaddresslayout.setMargins(aright_locationx, aright_locationy, 0, 0);
		                baddress_move.setLayoutParams(aaddresslayout);

		                afeellayout.setMargins(aright_feelx, aright_feely, 0, 0);
		                bfeel_move.setLayoutParams(afeellayout);
		                
		                if (aright_titlex != -1 && aright_titley != -1)
		                {
		                    atitlelayout.setMargins(aright_titlex, aright_titley,0, 0);
		                }else{
		                    atitlelayout.setMargins(150, 50,0, 0);
		                }
                        try
                        {
						if (!aright_time.equals("-1"))
						{
							btime_move.setText(TimeUtil.getTimes(Long.parseLong(aright_time)));
						}
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
		                bname_move.setText(aright_name);
		                btitle_move.setLayoutParams(atitlelayout);
		                if (aright_location != null && !aright_location.equals("-1")
                                    && aright_location.length() > 0)
		                {

		                    baddress_move.setText(aright_location);
		                    if (aright_locationx != -1 && aright_locationy != -1)
		                    {

		                        aaddresslayout.setMargins(aright_locationx, aright_locationy,
		                                    0, 0);
		                        

		                    }else{
		                    	
		                        aaddresslayout.setMargins(200, 50, 0, 0);
		                    }
		                    
		                    baddress_move.setLayoutParams(aaddresslayout);
                        	baddress_move.setVisibility(View.VISIBLE);

		                }else{
		                
		                    baddress_move.setVisibility(View.GONE);
		                }

		                if (aright_afeel != null && aright_afeel.length() > 0)
		                {
		            	
		                    bfeel_move.setText(aright_afeel);
		                    if (aright_feelx != -1 && aright_feely != -1)
		                    {
		                        
		                        afeellayout.setMargins(aright_feelx, aright_feely, 0,
		                                    0);
		                    }else{
		                    	
		                        afeellayout.setMargins(200,60,0,0);
		                        
		                    }
		                    bfeel_move.setLayoutParams(afeellayout);
                        	bfeel_move.setVisibility(View.VISIBLE);

		                }else{
		                
		                    bfeel_move.setVisibility(View.GONE);
		                }
		            	
		           		camera_photo_turn.setVisibility(View.GONE);
		        		camera_turn.setVisibility(View.VISIBLE);
		        		camera_photo_turn_down.setVisibility(View.VISIBLE);
		        		camera_turn_down.setVisibility(View.GONE);
		        		
		        		upImage.setVisibility(View.INVISIBLE);
		        		downImage.setVisibility(View.VISIBLE);
		                

		        		downImage.setImageBitmap(curBitmap); 
		        		upImage.setImageResource(R.drawable.kongtu);
	                  	upImage.getBackground().setAlpha(0);   
	                  	
	                  	atitle_move.setVisibility(View.GONE);
         				aaddress_move.setVisibility(View.GONE);
         				afeel_move.setVisibility(View.GONE);
		                
		                btitle_move.setVisibility(View.VISIBLE);
	                  	

                        
		                	
		                	break;
	                	
						// State 1 to 0: the preview moves down, the existing still moves up, the
						// lower still is hidden and only the a title is left visible.
						case CAMERA_Down:

			            	initState = CAMERA_UP;
			            	
		                    params.setMargins(0,  CameraScreenHeight/2, 0, 0);
							fLayout.setLayoutParams(params);
							
							upImage.setImageBitmap(curBitmap); 

							
							bright_titlex = btitle_move.getLeft();
		    				bright_titley = btitle_move.getTop();
		    				bright_time = bean.getBimgtime();
		    				bright_name = bean.getBusername();
		    				bright_location = bean.getBloctation();
		    				bright_locationx = baddress_move.getLeft();
		    				bright_locationy = baddress_move.getTop();
		    				bright_afeel = bean.getBlable();
		    				bright_feelx = bfeel_move.getLeft();
		    				bright_feely = bfeel_move.getTop();
		            
		                // These params use wrap-content height, unlike the fixed 24-unit height
		                // used everywhere else in the swap handler.
		                RelativeLayout.LayoutParams blabelginparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		                if (bright_titlex != -1 && bright_titley != -1)
		                {
		                    blabelginparams.setMargins(bright_titlex, bright_titley,0, 0);
		                }else{
		                    blabelginparams.setMargins(30, 120,0, 0);
		                }
                        try
                        {
						if (bright_time!=null)
						{
							atime_move.setText(TimeUtil.getTimes(Long.parseLong(bright_time)));
						}
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
		                    aname_move.setText(bright_name);
		                    atitle_move.setLayoutParams(blabelginparams);

		                // Here the B address is hidden only when null or empty; any other string
		                // is shown as it is.
		                if (bright_location != null && bright_location.length() > 0)
		                {

		                    aaddress_move.setText(bright_location);
		                    RelativeLayout.LayoutParams blabelginparams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		                    if (bright_locationx != -1 && bright_locationy != -1)
		                    {

		                        blabelginparams1.setMargins(bright_locationx, bright_locationy,
		                                    0, 0);
		                    }else{
		                        blabelginparams1.setMargins(30, CameraScreenHeight/2 + 120,0,0);
		                        
		                    }
		                    
		                    
		                    aaddress_move.setLayoutParams(blabelginparams1);
                        	aaddress_move.setVisibility(View.VISIBLE);

		                }else{
		                
		                    aaddress_move.setVisibility(View.GONE);
		                }
		                if (bright_afeel != null && bright_afeel.length() > 0)
		                {
		                    afeel_move.setText(bright_afeel);
		                    RelativeLayout.LayoutParams blabelginparams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		                    if (bright_feelx != -1 && bright_feely != -1)
		                    {

		                        blabelginparams2.setMargins(bright_feelx, bright_feely, 0,
		                                    0);
		                    }else{
		                        blabelginparams2.setMargins(30, CameraScreenHeight/2 + 120,0, 0);
		                        
		                    }
		                    
		                    afeel_move.setLayoutParams(blabelginparams2);
                        	afeel_move.setVisibility(View.VISIBLE);

		                }else{
		                
		                    afeel_move.setVisibility(View.GONE);
		                }
		        	
		        	
		        	
		        	camera_photo_turn.setVisibility(View.VISIBLE);
	        		camera_turn.setVisibility(View.GONE);
	        		camera_photo_turn_down.setVisibility(View.GONE);
	        		camera_turn_down.setVisibility(View.VISIBLE);
	        		
	        		upImage.setVisibility(View.VISIBLE);
	        		downImage.setVisibility(View.INVISIBLE);
                  
	                baddress_move.setVisibility(View.GONE);
	                bfeel_move.setVisibility(View.GONE);

	                btitle_move.setVisibility(View.GONE);
		            
	                atitle_move.setVisibility(View.VISIBLE);
	                
	                
	                shutter.setImageResource(R.drawable.camera_photo_1080_down);
                  
		                	
		                	break;
	                	
		                // State 2 to 3 without a shot: the instructions image moves to the upper
		                // half and the preview to the lower; label positions are left as they are.
		                case CAMERA_NEW:
		                	initState = 3;
		                	/***2功能：切换到3（不改变relative位置信息）**/
		            		camera_photo_turn.setVisibility(View.VISIBLE);
			        		camera_turn.setVisibility(View.GONE);
			        		camera_photo_turn_down.setVisibility(View.GONE);
			        		camera_turn_down.setVisibility(View.VISIBLE);
			        		
			        		upImage.setVisibility(View.VISIBLE);
			        		downImage.setVisibility(View.INVISIBLE);
		              		
		              		upImage.setImageResource(R.drawable.explain);
		              		
		              		params.setMargins(0,  CameraScreenHeight/2, 0, 0);
		  					fLayout.setLayoutParams(params);
		              		
		                	break;
		                	
		                // State 3 back to 2 without a shot: the instructions return to the lower
		                // half and the preview to the upper.
		                case 3:
		                	initState = CAMERA_NEW;
		                	/**3功能：切换到2 **/
		            		camera_photo_turn.setVisibility(View.GONE);
			        		camera_turn.setVisibility(View.VISIBLE);
			        		camera_photo_turn_down.setVisibility(View.VISIBLE);
			        		camera_turn_down.setVisibility(View.GONE);
			        		
			        		upImage.setVisibility(View.INVISIBLE);
			        		downImage.setVisibility(View.VISIBLE);
		              
		              		downImage.setImageResource(R.drawable.explain);
		              		
		              		
		              		params.setMargins(0,  CameraScreenHeight/2 - ScreenWidth, 0, 0);
		  					fLayout.setLayoutParams(params);
		              		break;

		                default:
		                    break;
		                }
		            }
				}

			}
		});
		
		camera_turn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (noClick)
				{
					
				}else
				{
				if (isAnimRun)
				{
					

				}
				}

			}
		});
		
		camera_turn_down.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (noClick)
				{
					
				}else
				{
				if(isAnimRun)
				{
					
				}
				}
			}
		});

		// Upper rotate button. Each press rotates the bitmap shown on top by one step with
		// ImageTool.rotateBitMap and advances the matching counter, wrapping 3 to 0; for example
		// curBitmapDegree 3 becomes 0. In state 2 both new shots are rotated and aphotoBitmap ends
		// up displayed. State 3 falls into default and rotates nothing.
		camera_photo_turn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!noClick)
				{
					switch (initState)
					{
					case CAMERA_UP:
						curBitmap = ImageTool.rotateBitMap(curBitmap, 1);
						upImage.setImageBitmap(curBitmap);
						curBitmapDegree=curBitmapDegree+1<=3?curBitmapDegree+1:0;
						break;

					case CAMERA_Down:
					case CAMERA_NEW:
						
						photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
						upImage.setImageBitmap(photoBitmap);
						if (initState ==CAMERA_NEW)
						{
							
							aphotoBitmap = ImageTool.rotateBitMap(aphotoBitmap, 1);
							upImage.setImageBitmap(aphotoBitmap);
						}
						photoBitmapDegree=photoBitmapDegree+1<=3?photoBitmapDegree+1:0;
						break;
					case 3:
						
					default:
						break;
					}
				}
			}
		});

		// Lower rotate button, the counterpart for the lower half: state 0 rotates the new shot,
		// state 1 the existing still, and states 2 and 3 rotate photoBitmap.
		camera_photo_turn_down.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!noClick)
				{
					
				switch (initState)
				{
				case CAMERA_UP:
					photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
					downImage.setImageBitmap(photoBitmap);
					photoBitmapDegree=photoBitmapDegree+1<=3?photoBitmapDegree+1:0;
					
					break;
				case CAMERA_Down:
					
					curBitmap = ImageTool.rotateBitMap(curBitmap, 1);
					downImage.setImageBitmap(curBitmap);
					curBitmapDegree=curBitmapDegree+1<=3?curBitmapDegree+1:0;
					
					break;
					
				case CAMERA_NEW:
					photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
					downImage.setImageBitmap(photoBitmap);
					curBitmapDegree=curBitmapDegree+1<=3?curBitmapDegree+1:0;
					break;
					
				case 3:
					photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
					downImage.setImageBitmap(photoBitmap);
					photoBitmapDegree=photoBitmapDegree+1<=3?photoBitmapDegree+1:0;
					break;

				default:
					break;
				}
				}
			}
		});

	}

	/**
	 * The camera is opened on every resume and released on every pause, so it is held only while
	 * this screen is in front and other apps can open it meanwhile.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		mCamera.onResume();
	}

	@Override
	protected void onPause()
	{
		mCamera.onPause();
		super.onPause();
	}

	/**
	 * Only the switch-camera button routes clicks to the activity itself; every other button has
	 * its own listener.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_switch_camera:
				
				mCamera.switchCamera();
				break;

			default:
				break;
		}
	}

	  /**
	   * lastX and lastY hold the raw screen position of the previous touch event so each move
	   * applies only the new delta; justX and justY keep the ACTION_DOWN position for the tap test
	   * on release.
	   */
	  int lastX;
	    int lastY;
	    int justX;
	    int justY;
	    /**
	     * True for the address and note widgets, false for the name widgets; on a tap only widgets
	     * with this set have their set's positions saved.
	     */
	    boolean islistener;
	    private int screenWidth;
	    private int screenHeight;

	    /**
	     * Returns false so the views still get their own touch handling, letting the note EditText
	     * take focus and the buttons react.
	     */
	    View.OnTouchListener listener = new OnTouchListener()
	    {
	        @SuppressLint("ClickableViewAccessibility")
	        @Override
	        public boolean onTouch(View v, MotionEvent event)
	        {
	            switch (v.getId())
	            {  
	            case R.id.afeel_move:
	                islistener = true;
	                touchMove(v, event);
	                break;
	            case R.id.aaddress_move:
	                islistener = true;
	                touchMove(v, event);
	                break;
	            case R.id.aalonename_move:
	                islistener = false;
	                touchMove(v, event);
	                break;
	            case R.id.bfeel_move:
	                islistener = true;
	                touchMove(v, event);
	                break;
	            case R.id.baddress_move:
	                islistener = true;
	                touchMove(v, event);
	                break;
	            case R.id.balonename_move:
	                islistener = false;
	                touchMove(v, event);
	                break;
	            default:
	            break;
	            
	            }
	            
	        	return false;
	        }
	    };
	  /**
	   * Moves a label by the raw finger delta and clamps it: left at least 64 * DENSITY, right at
	   * most screenWidth, top at least 32 * DENSITY, bottom at most screenHeight, keeping its
	   * size. With DENSITY 2, left 100, width 200 and dx -60, l = 40 is below 128, so it becomes l
	   * = 128, r = 328.
	   */
	  public void touchMove(View v,MotionEvent event){
		 
          int action = event.getAction();
          
          switch (action)
          {
          case MotionEvent.ACTION_DOWN:
              lastX = (int) event.getRawX();
              lastY = (int) event.getRawY();
              
              justX = (int) event.getRawX();
              justY = (int) event.getRawY();
              
              break;
              
          case MotionEvent.ACTION_MOVE:
              int dx = (int) event.getRawX() - lastX;
              int dy = (int) event.getRawY() - lastY;
              
              int l = v.getLeft() + dx;
              int b = v.getBottom() + dy;
              int r = v.getRight() + dx;
              int t = v.getTop() + dy;
              
              if (l < 64 * BaseActivity.DENSITY)
              {
                   l =(int) (64*BaseActivity.DENSITY);
                   r = l + v.getWidth();
              }
              
              // The right clamp runs after the left clamp, so a view wider than the allowed span
              // ends up aligned to the right edge.
              if (r > this.screenWidth)
              {
                   r = this.screenWidth;
                   l = r - v.getWidth();
              }
              
              if (t < 32 * BaseActivity.DENSITY)
              {
                   t = (int)(32 * BaseActivity.DENSITY);
                   b = t + v.getHeight();
              }
              
              if (b > this.screenHeight)
              {
                   b = this.screenHeight;
                   t = b - v.getHeight();
              }
              
              // layout() places the view only until the next layout pass; the position survives
              // only once remberLocation copies it into the view's margins.
              v.layout(l, t, r, b); 
              lastX = (int) event.getRawX();
              lastY = (int) event.getRawY();
              
              break;
              
          case MotionEvent.ACTION_UP:
              int var_x = (int) (justX - event.getRawX());
              int var_y = (int)(justY - event.getRawY());
              
              // A release counts as a drag only when it is at least 10 px from the press point on
              // both axes. For example a 30 px horizontal and 4 px vertical move still counts as a
              // tap.
              if (Math.abs(var_x) >= 10 && Math.abs(var_y) >= 10)
			{
				isclick = false;
			} else
			{
				isclick = true;
			}
              
              if (isclick)
              {
            	  
            	  // A tap on an address or note widget commits its whole set's positions; a null
            	  // address is reloaded from the preferences first.
            	  if (islistener)
            	  {
                    switch (v.getId())
                    {
                    case R.id.afeel_move:
                    	
                        remberLocation(1);
                        break;
                    case R.id.aalonename_move:
                        break;
                    case R.id.aaddress_move:
                		if (address==null)
                		{
                			address = settings.getString("address", "");
						}
                        remberLocation(1);
                        break;
                    case R.id.bfeel_move:
                        remberLocation(2);
                        break;
                    case R.id.balonename_move:
                        break;
                    case R.id.baddress_move:
                        if (address == null)
						{
                        	address = settings.getString("address", "");
						}
                        remberLocation(2);
                        break;
                    default:
                        break;
                    }
                    isclick = false;
				}
   
              }else
              {
                  // After a drag only the note widgets commit their set's positions here.
                  switch (v.getId())
                  {

                  case R.id.afeel_move:
                      remberLocation(1);
                      break;
                    case R.id.bfeel_move:
                        remberLocation(2);
                        break;
          
                  default:
                      break;
                  }
                  
              }
              
              
              break;
              
          default:
              
              
              break;
          }

	  }
	  
	  
	  
    /**
     * Turns the current laid-out position of each widget in one set into its left and top margins,
     * so the next layout pass keeps where the user dropped it. which 1 selects the a set and 2 the
     * b set; any other value changes nothing. Each widget's height is then set to 20 px.
     */
    public void remberLocation(int which)
    {
    	RelativeLayout.LayoutParams titlelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
    	RelativeLayout.LayoutParams addresslayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
    	RelativeLayout.LayoutParams feellayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (24 * BaseActivity.DENSITY));
    	
    	
        if (which == 1)
        {
            //记录   按钮边距
        	titlelayout.setMargins(aalonename_move.getLeft(), aalonename_move.getTop(), 0, 0);
            aalonename_move.setLayoutParams(titlelayout);
            aalonename_move.setHeight(20);
            
            addresslayout.setMargins(aaddress_move.getLeft(), aaddress_move.getTop(), 0, 0);
            aaddress_move.setLayoutParams(addresslayout);
            aaddress_move.setHeight(20);
            
            
            feellayout.setMargins(afeel_move.getLeft(), afeel_move.getTop(), 0, 0);
            afeel_move.setLayoutParams(feellayout);
            afeel_move.setHeight(20);
            
           
        }
        else if (which == 2)
        {
        	//记录   按钮边距
        	titlelayout.setMargins(balonename_move.getLeft(), balonename_move.getTop(), 0, 0);
        	balonename_move.setLayoutParams(titlelayout);
        	balonename_move.setHeight(20);
        	
        	addresslayout.setMargins(baddress_move.getLeft(), baddress_move.getTop(), 0, 0);
        	baddress_move.setLayoutParams(addresslayout);
        	baddress_move.setHeight(20);


        	feellayout.setMargins(bfeel_move.getLeft(), bfeel_move.getTop(), 0, 0);
        	bfeel_move.setLayoutParams(feellayout);
        	bfeel_move.setHeight(20);
			
		}
        
        
   
    }
	
	
	
	
	/**
	 * Owns the open camera and the id in use; mCameraInstance is null whenever no camera is open,
	 * which releaseCamera relies on.
	 */
	private class CameraLoader
	{
		private int mCurrentCameraId = 0;
		private Camera mCameraInstance;

		public void onResume()
		{
			setUpCamera(mCurrentCameraId);
		}

		public void onPause()
		{
			releaseCamera();
		}

		public void switchCamera()
		{
			releaseCamera();
			// The old camera is released before the next one opens; the id cycles modulo the
			// camera count, so with two cameras it goes 0, 1, 0.
			mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
			setUpCamera(mCurrentCameraId);
		}

		/**
		 * Opens the camera with the given id, applies a fixed 640×480 preview, and hands it to
		 * GPUImage with the display orientation. A camera that does not open is left unset.
		 */
		private void setUpCamera(final int id)
		{
			mCameraInstance = getCameraInstance(id);
			if (mCameraInstance == null)
			{
				return;
			}
			Parameters parameters = mCameraInstance.getParameters();
			// The 640 by 480 preview has a 640/480 ≈ 1.33 ratio, the same as mPreviwRate used to
			// size the preview frame.
			parameters.setPreviewSize(640, 480);
			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				 
			}
			
			mCameraInstance.setParameters(parameters);

			int orientation = mCameraHelper.getCameraDisplayOrientation(
					ActivityCamera.this, mCurrentCameraId);
			CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
			mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
			// Front-facing frames are flipped horizontally so the preview looks like a mirror.
			boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;
			mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
		}

		/** A safe way to get an instance of the Camera object. */
		private Camera getCameraInstance(final int id)
		{
			Camera c = null;
			try
			{
				c = mCameraHelper.openCamera(id);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return c;
		}

		private void releaseCamera()
		{
			if (mCameraInstance == null)
			{
				return;
			}
			// The preview callback is cleared before release, and the field is set to null so a
			// second call, such as a pause after a switch, does nothing.
			mCameraInstance.setPreviewCallback(null);
			mCameraInstance.release();
			mCameraInstance = null;
		}
	}

	/**
	 * Sets a 640 by 480 picture size and a rotation of 90, takes a JPEG, writes it to a
	 * timestamped file and decodes it back. mGPUImage then saves it under the Pictures folder.
	 * Rendering switches to on-demand while saving and back to continuous once the picture is
	 * saved, when the temporary file is deleted and the preview restarts.
	 */
	private void takePicture()
	{
		Parameters params = mCamera.mCameraInstance.getParameters();
		params.setPictureSize(640, 480);
		params.setRotation(90);
		mCamera.mCameraInstance.setParameters(params);
		for (Size size : mCamera.mCameraInstance.getParameters().getSupportedPictureSizes())
		{
		}
		
		mCamera.mCameraInstance.takePicture(null, null, new PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, final Camera camera) {
				// Null when the storage directory cannot be created, in which case the capture is
				// dropped, as it is when the file cannot be written.
				final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);   //保存地址
				if (pictureFile == null) {
					return;
				}
				try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
					fos.write(data);
				} catch (FileNotFoundException e) {
					return;
				} catch (IOException e) {
					return;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
				final GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceView);
				view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				mGPUImage.saveToPictures(bitmap, "GPUImage",
						System.currentTimeMillis() + ".jpg",
						new OnPictureSavedListener() {
				@Override
				public void onPictureSaved(final Uri uri) {
					pictureFile.delete();
					camera.startPreview();
					view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
				}
				});
			}
		});
	
	}
	/**
	 * Divides both coordinates by the screen width, so x 540 and y 810 on a 1080 px screen give
	 * 0.5 and 0.75; y can exceed 1.
	 */
	public float[] sendBXY(float x, float y)
	{
		float[] location = new float[2];
		location[0] = x / ScreenWidth;
		location[1] = y / ScreenWidth;
		return location;
	}

	/**
	 * Reads the left and top of all six label widgets, then builds the createPat form for the
	 * current state. A new half is sent as the value returned by PictureUtil.save with its isimg
	 * flag "1"; an existing half is sent as photoId with flag "0" and its angle from
	 * curBitmapDegree. State 3 has no case, so only token, code and the location fields are sent
	 * then.
	 */
	private void conn()
	{
		float anX = aalonename_move.getLeft();
	    float anY = aalonename_move.getTop();
	    
	    float aaX = aaddress_move.getLeft();
	    float aaY = aaddress_move.getTop();
	    float afX = afeel_move.getLeft();
	    float afY = afeel_move.getTop();
	    
	    float bnX = balonename_move.getLeft();
	    float bnY = balonename_move.getTop();
	    
	    float baX = baddress_move.getLeft();
	    float baY = baddress_move.getTop();
	    float bfX = bfeel_move.getLeft();
	    float bfY = bfeel_move.getTop();
	    
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try
		{
			params.add(new BasicNameValuePair("token", BaseFragmentActivity.Imei));
			params.add(new BasicNameValuePair("code", patId));
			float photoXY[] = new float[2];
			float labelXY[] = new float[2];
			float locationXY[] = new float[2];
			float b_photoXY[] = new float[2];
			switch (initState)
			{
				// State 0: the A half and its label origins come unchanged from bean; the B half
				// is this capture, with origins divided by ScreenWidth, so a note at x 270 on a
				// 1080 px screen is sent as "0.25".
				case CAMERA_UP:
					params.add(new BasicNameValuePair("aimage",photoId));
					params.add(new BasicNameValuePair("isimga", "0"));
					params.add(new BasicNameValuePair("aangle", curBitmapDegree+""));
					
					params.add(new BasicNameValuePair("bimage",PictureUtil.save(photoBitmap)));
					params.add(new BasicNameValuePair("isimgb", "1"));
					params.add(new BasicNameValuePair("bangle", "0"));
					
					String str=bfeel_move.getText().toString();
					if (str!=null)
					{
						labelXY= sendBXY(bfX, bfY);
					}else{
						
						labelXY[0]= -1f;
						labelXY[1] = -1f;
					}
                    
                    if (address != null)
                    {
                        locationXY = sendBXY(baX, baY);
                    }else{
                        
                        locationXY[0]= -1f;
                        locationXY[1] = -1f;
                    }
                    
                    photoXY = sendBXY(bnX, bnY);
                    

					
					params.add(new BasicNameValuePair("atitle",bean.getAlable()));
					
					
					
					
					params.add(new BasicNameValuePair("btitle", str));
					
					
					params.add(new BasicNameValuePair("alabelorginx", bean.getAlabelorginx()));
					params.add(new BasicNameValuePair("alabelorginy", bean.getAlabelorginy()));
					params.add(new BasicNameValuePair("alocationorginx", bean.getAlocationorginx()));
					params.add(new BasicNameValuePair("alocationorginy", bean.getAlocationorginy()));

					params.add(new BasicNameValuePair("aphotoorginx", bean.getAphotoorginx()));
					params.add(new BasicNameValuePair("aphotoorginy", bean.getAphotoorginy()));
					
					params.add(new BasicNameValuePair("blabelorginx", bfX / (float)ScreenWidth + ""));
					params.add(new BasicNameValuePair("blabelorginy", bfY / (float)ScreenWidth + ""));
					
					params.add(new BasicNameValuePair("blocationorginx", baX / (float)ScreenWidth + ""));
					params.add(new BasicNameValuePair("blocationorginy", baY / (float)ScreenWidth + ""));
					
					
					
					params.add(new BasicNameValuePair("bphotoorginx", bnX / (float)ScreenWidth + ""));
					params.add(new BasicNameValuePair("bphotoorginy", bnY / (float)ScreenWidth + ""));
					break;
				// State 1 mirrors state 0: this capture is the A half with origins from sendBXY,
				// and the B half is copied from bean.
				case CAMERA_Down:
					params.add(new BasicNameValuePair("aimage", PictureUtil.save(photoBitmap)));
					params.add(new BasicNameValuePair("isimga", "1"));
					params.add(new BasicNameValuePair("aangle", "0"));
					
					params.add(new BasicNameValuePair("bimage",photoId));
					params.add(new BasicNameValuePair("isimgb", "0"));
					params.add(new BasicNameValuePair("bangle", curBitmapDegree+""));
					
					
					String stra=afeel_move.getText().toString();
					if (stra!=null)
					{
						labelXY= sendBXY(afX, afY);
					}else{
						
						labelXY[0]= -1f;
						labelXY[1] = -1f;
					}
                    
                    if (address != null)
                    {
                        locationXY = sendBXY(aaX, aaY);
                    }else{
                        
                        locationXY[0]= -1f;
                        locationXY[1] = -1f;
                    }
                    
                    photoXY = sendBXY(anX, anY);
					
					params.add(new BasicNameValuePair("atitle",stra));
					params.add(new BasicNameValuePair("btitle", bean.getBlable()));
					params.add(new BasicNameValuePair("alabelorginx", labelXY[0]+""));
					params.add(new BasicNameValuePair("alabelorginy", labelXY[1]+""));
					params.add(new BasicNameValuePair("alocationorginx", locationXY[0]+""));
					params.add(new BasicNameValuePair("alocationorginy", locationXY[1]+""));

					params.add(new BasicNameValuePair("aphotoorginx", photoXY[0]+""));
					params.add(new BasicNameValuePair("aphotoorginy", photoXY[1]+""));
					
					params.add(new BasicNameValuePair("blabelorginx", bean.getBlabelorginx()));
					params.add(new BasicNameValuePair("blabelorginy", bean.getBlabelorginy()));
					params.add(new BasicNameValuePair("blocationorginx", bean.getBlocationorginx()));
					params.add(new BasicNameValuePair("blocationorginy", bean.getBlocationorginy()));
					
					params.add(new BasicNameValuePair("bphotoorginx", bean.getBphotoorginx()));
					params.add(new BasicNameValuePair("bphotoorginy", bean.getBphotoorginy()));
	
					break;	
				// State 2: both halves are new captures, so both sets of origins are computed from
				// the widgets.
				case CAMERA_NEW:
					params.add(new BasicNameValuePair("aimage", PictureUtil.save(aphotoBitmap)));
					params.add(new BasicNameValuePair("isimga", "1"));
					params.add(new BasicNameValuePair("aangle","0"));
					
					params.add(new BasicNameValuePair("bimage",PictureUtil.save(photoBitmap)));
					params.add(new BasicNameValuePair("isimgb", "1"));
					params.add(new BasicNameValuePair("bangle","0"));
					
					
					String stre=afeel_move.getText().toString();
					String strb=bfeel_move.getText().toString();
					
					float a_labelXY[] = new float[2];
					if (stre!=null)
					{
						a_labelXY= sendBXY(afX, afY);
					}else{
						
						a_labelXY[0]= -1f;
						a_labelXY[1] = -1f;
					}
					float b_labelXY_new[] = new float[2];
					if (strb!=null)
					{
						
						b_labelXY_new= sendBXY(bfX, bfY);
					}else{
						
						b_labelXY_new[0]= -1f;
						b_labelXY_new[1] = -1f;
					}
					
                    
                    float a_locationXY[] = new float[2];
                    if (address != null)
                    {
                    	a_locationXY = sendBXY(aaX, aaY);
                    }else{
                        
                    	a_locationXY[0]= -1f;
                    	a_locationXY[1] = -1f;
                    }
                    
                    float b_locationXY_new[] = new float[2];
                    if (address != null)
                    {
                    	b_locationXY_new = sendBXY(baX, baY);
                    }else{
                        
                    	b_locationXY_new[0]= -1f;
                    	b_locationXY_new[1] = -1f;
                    }
                    
                    photoXY = sendBXY(anX, anY);
                    b_photoXY = sendBXY(bnX, bnY);
                    
					
					params.add(new BasicNameValuePair("atitle",stre));
					params.add(new BasicNameValuePair("btitle", strb));
					params.add(new BasicNameValuePair("alabelorginx", a_labelXY[0]+""));
					params.add(new BasicNameValuePair("alabelorginy", a_labelXY[1]+""));
					params.add(new BasicNameValuePair("alocationorginx", a_locationXY[0]+""));
					params.add(new BasicNameValuePair("alocationorginy", a_locationXY[1]+""));

					params.add(new BasicNameValuePair("aphotoorginx", photoXY[0]+""));
					params.add(new BasicNameValuePair("aphotoorginy", photoXY[1]+""));
					
					params.add(new BasicNameValuePair("blabelorginx", b_labelXY_new[0]+""));
					params.add(new BasicNameValuePair("blabelorginy", b_labelXY_new[1]+""));
					params.add(new BasicNameValuePair("blocationorginx", b_locationXY_new[0]+""));
					params.add(new BasicNameValuePair("blocationorginy", b_locationXY_new[1]+""));
					
					params.add(new BasicNameValuePair("bphotoorginx", b_photoXY[0]+""));
					params.add(new BasicNameValuePair("bphotoorginy", b_photoXY[1]+""));


					break;	

			}
        
            // Longitude, latitude and address are added for every state, after the per-state
            // fields.
            params.add(new BasicNameValuePair("longitude", longitude));
            params.add(new BasicNameValuePair("latitude", latitude));
            params.add(new BasicNameValuePair("location",address));
		} catch (Exception e)
		{
			// An incomplete request is not sent; the failure is shown as a reply would be.
			getJOSNdataFail("", "照片发送失败", 0);
			return;
		}
		// Sends the form as a POST; the reply comes back through getJOSNdataSuccess or
		// getJOSNdataFail.
		Service.getService("/version2/createPat", null, null, this).addList(params).request("POST");
	    
        
	}

	/**
	 * Base of the share link; the new pair id from a successful reply is appended to it and the
	 * result is passed to both share targets.
	 */
	String contentUrl = "http://203.0.113.10:92/sharePat?patid=";
	
	/**
	 * Both callbacks only post a message, with what 0 for success and 1 for failure; mHandler was
	 * created with the activity, so the UI updates run on the main thread.
	 */
	@Override
	public void getJOSNdataSuccess(Object bean, String sccmsg, int connType)
	{
		Message msg = new Message();
		msg.what = 0;
		msg.obj = bean;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}
	
	
	@Override
	public void getJOSNdataFail(String errcode, String errmsg, int connType)
	{
		Message msg = new Message();
		msg.what = 1;
		msg.obj = errmsg;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		// The dialogs are dismissed before either reply is handled, and both branches clear
		// noClick so the buttons work again.
		@Override
		public void handleMessage(Message msg)
		{
			if(postDialog!=null&&postDialog.isShowing())
			{
				postDialog.dismiss();
			}
			if(selectDialog!=null&&selectDialog.isShowing())
			{
				selectDialog.dismiss();
			}
		
			switch (msg.what)
			{
			case 0:
				// A success reply's object must be the new pair id as a String, or this cast
				// fails.
				String padid=(String) msg.obj;
				contentUrl = contentUrl + padid ;
			
				shutter.setImageResource(R.drawable.mlcamera);
				noClick = false;
				
				showSendSuccessLayout();
				
				break;
				
			case 1:
				
				String message=(String)msg.obj;
				Tools.getLog(0, "aaa", "message = "+message);
				Toast.makeText(ActivityCamera.this, message, Toast.LENGTH_LONG).show();
				noClick = false;
                
                break;
			default:
				break;
			}
		};
	};
	
	boolean isClick_tv_postnewload=false;
	/**
	 * Shows the overlay and starts a thread that waits 5000 ms. If tv_postnewload was not tapped
	 * by then, it sets isCameraPublish, opens the main screen with CLEAR_TOP, NEW_TASK and a
	 * refresh extra and closes this screen. Tapping sets the flag, so the timer then does nothing
	 * and the share dialog opens instead.
	 */
	public void showSendSuccessLayout(){
		
		rl_sendsuccess.setVisibility(View.VISIBLE);

	    new Thread(new Runnable()
	    {
	        public void run()
	        {
	            try
	            {
	                Thread.sleep(5000);
	                Tools.getLog(0, "aaa", "isClick_tv_postnewload ====== "+isClick_tv_postnewload);
	                if (!isClick_tv_postnewload)
					{
	                	Contanst.isCameraPublish = true;
						
						Intent i = new Intent(ActivityCamera.this, QhtMainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("bundle", "refresh");
						startActivity(i);
						ActivityCamera.this.finish();
	                     
					}
	               
	            } catch (InterruptedException e)
	            {
	                e.printStackTrace();
	            }
	        }
	    }).start();

	    tv_postnewload.setOnClickListener(new OnClickListener() 
	    {
			
			@Override
			public void onClick(View arg0)
			{
				isClick_tv_postnewload=true;
				rl_sendsuccess.setVisibility(View.GONE);
				showShare();
			}
		});
	
	
	}

	/**
	 * Shows a dialog with the loading layout; mHandler dismisses it when a reply arrives.
	 */
	public void showProgressDialog()
	{
		postDialog=new AlertDialog.Builder(this).create();
		postDialog.show();
		postDialog.getWindow().setContentView(R.layout.post_loading);
	}
	/**
	 * Builds the share content, then shows a dialog with the share_type layout. setContentView is
	 * called after show() so the custom layout replaces the dialog's own content, which is
	 * installed when it is first shown.
	 */
	public void showShare()
	{
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

		mController.setShareContent("“合体”，让拍照充满创意。");

		mController.setShareMedia(new UMImage(this,filepath));
	
			selectDialog=new AlertDialog.Builder(this).create();
			selectDialog.show();
			final Window window=selectDialog.getWindow();
			window.setContentView(R.layout.share_type);
			selectDialog.setCanceledOnTouchOutside(true);
			selectDialog.show();
			ImageView back=(ImageView) window.findViewById(R.id.share_back);
			// Leaving the share dialog goes back to the main screen with the same flags and
			// refresh extra as the timed return.
			back.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					selectDialog.dismiss();
					
					
					Contanst.isCameraPublish = true;
					
					Intent i = new Intent(ActivityCamera.this, QhtMainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("bundle", "refresh");
					startActivity(i);
					ActivityCamera.this.finish();
					
				}
			});
			LinearLayout weixin=(LinearLayout) window.findViewById(R.id.weixin);
			// Sets up the WEIXIN target with contentUrl as the link, starts the share, and then
			// returns to the main screen at once without waiting for onComplete.
			weixin.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					 UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(ActivityCamera.this,"YOUR_WECHAT_APP_ID", contentUrl);
					 Tools.getLog(0, "aaa", "contentUrl ==== "+contentUrl);
			
					wxHandler.setWXTitle("我拍了张“合体”照，给你看看。");
					mController.directShare(ActivityCamera.this, SHARE_MEDIA.WEIXIN, new SnsPostListener() 
					{

						@Override
						public void onStart()
						{
							
						}
						
				        @Override
				        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				            
				        }
					});
					selectDialog.dismiss();
					Contanst.isCameraPublish = true;
					
					Intent i = new Intent(ActivityCamera.this, QhtMainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("bundle", "refresh");
					startActivity(i);
					ActivityCamera.this.finish();
				}
			});
			
	        LinearLayout pengyouquan=(LinearLayout) window.findViewById(R.id.pengyouquan);
	        // Same flow as the chat share above, aimed at WEIXIN_CIRCLE with its own title.
	        pengyouquan.setOnClickListener(new OnClickListener()
	        {
	            
	            @Override
	            public void onClick(View v)
	            {
                  mController.getConfig().supportWXCirclePlatform(ActivityCamera.this, "YOUR_WECHAT_APP_ID",
                            contentUrl).setCircleTitle("我拍了张“合体”照，给你看看。");
                 
                  mController.directShare(ActivityCamera.this, SHARE_MEDIA.WEIXIN_CIRCLE,
                            
                            new SnsPostListener()
	                        {
                      
                      @Override
                      public void onStart()
                      {
                          
                      }
                      
                      @Override
                      public void onComplete(SHARE_MEDIA platform,
                                  int eCode, SocializeEntity entity)
                      {
                          
                      }
                      
                      
	                  });
	                selectDialog.dismiss();
	                Contanst.isCameraPublish = true;
					
					Intent i = new Intent(ActivityCamera.this, QhtMainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("bundle", "refresh");
					startActivity(i);
					ActivityCamera.this.finish();
	            }
	        });
		
	}
	/**
	 * Builds a file in a MyCameraApp folder under the public Pictures directory, creating the
	 * folder if needed and returning null if that fails. The name uses a timestamp to the second,
	 * so two captures within one second get the same name.
	 */
	private static File getOutputMediaFile(int type)
	{
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists())
		{
			if (!mediaStorageDir.mkdirs())
			{
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		}else {
			return null;
		}
		return mediaFile;
	}

	private GPUImage mGPUImage;
	private CameraHelper mCameraHelper;
	private CameraLoader mCamera;
	private GPUImageFilter mFilter;

	private FilterAdjuster mFilterAdjuster;

	/**
	 * Replaces the filter only when none is set or the new one is a different class; a filter of
	 * the same class keeps the current instance and its adjuster, so adjustments made so far stay.
	 */
	private void switchFilterTo(final GPUImageFilter filter)
	{
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass())))
		{
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			mFilterAdjuster = new FilterAdjuster(mFilter);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		// Seek bar moves are ignored until a filter with an adjuster has been set.
		if (mFilterAdjuster != null)
		{
			mFilterAdjuster.adjust(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}
}
