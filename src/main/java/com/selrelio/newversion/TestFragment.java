/*
 * Shows one pager page that stacks two square photos from a PatListBean, an upper one and a lower
 * one, and lays each half's user name, head photo, location and label over it at the coordinates
 * stored in the bean. onCreateView builds the whole page. It loads both photos asynchronously,
 * rotates each by the bean's angle and keeps the results in uBitmap and dBitmap. camearDialog
 * reads those bitmaps when it opens a camera screen, and showShare reads them when it composes the
 * share image. Tapping a like toggles the state locally and posts to the "praise" service, whose
 * replies come back through the ServiceListener callbacks into mHandler. The static isShowUpLayout
 * flag is shared by every page, so onCreateView and setUserVisibleHint both reapply it to keep the
 * overlays the same while paging.
 */
package com.selrelio.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.telnefen.bean.PatListBean;
import com.telnefen.qiuheti.BaseActivity;
import com.telnefen.qiuheti.LiveCameraActivity;
import com.telnefen.qiuheti.LiveCameraNewActivity;
import com.telnefen.qiuheti.PageCommentActivity;
import com.telnefen.qiuheti.R;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.CamearSearchDialog;
import com.telnefen.util.ImageTool;
import com.telnefen.util.PopShareDialog;
import com.telnefen.util.TimeUtil;
import com.telnefen.util.Tools;
import com.telnefen.view.TouchMoveButton;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements ServiceListener so that connzan can pass this fragment as the callback for its
 * network request.
 */
public class TestFragment extends Fragment implements ServiceListener{
	
    // 静态变量
	private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String KEY_ISLASTPIC = "TestFragment:IsLastPic";
    private static final String KEY_BEAN = "TestFragment:Bean";
    /**
     * Holds the most recently created instance. Any instance's onDestroy sets it to null,
     * whichever instance it currently refers to.
     */
    public static TestFragment fragment;
    /**
     * 1 means the current user has liked the pair and 0 means not. The like click handler flips
     * it, and shareAbout picks the like icon from it.
     */
    int zanstate;
    //底部下方是否显示分享等按钮
    public static boolean isShowTouchMoveButton = false;
    //底部是否显示用户名以及图钉
    public static boolean isShowUpLayout = true;
	LinearLayout zanImage;
	int zanNum;
    private PatListBean bean;
    private boolean mIsLastPic;
    private BaseFragmentActivity activity;
    public RelativeLayout rl_screen;
    public RelativeLayout relativelayout;
    TextView name,address,time,afeel,bname,baddress,btime,bfeel;
    public TextView zan_number,comment_number,tv_screen;
    ImageView reflash;
    /**
     * Screen height minus the status bar, in pixels. getLayoutParams uses half of it as the border
     * between the two photos, so it has to be set before any overlay is placed.
     */
    public int CameraScreenHeight;
    /**
     * Copied from BaseActivity when the instance is constructed, so it has to be set there before
     * the first page is created.
     */
    private int ScreenWidth = BaseActivity.ScreenWidth;
    ImageView zan;
    /**
     * Read from the "LOGIN" preferences key "istourists" each time a view is built; the default is
     * "1".
     */
    public static String userStates;
    private RelativeLayout mAtitle,mBtitle,aAddressLayout,bAddressLayout;
    private ImageView mUpGetView,mDownGetView;
    //useer image
    public ImageView aheadphoto,bheadphoto;
    //上条社图片
    public ImageView imageUp;
    //下条社图片
    public ImageView imageDown;
    public CamearSearchDialog camearSearchDialog;
    ImageView camearDialog;
    ImageView share;
    /**
     * JPEG bytes of the opposite half that camearDialog passes to the camera screen. onPause,
     * onDestroyView and onDestroy set it back to null.
     */
    byte[] bitmapByte;
    /**
     * Only written to the state bundle and logged; it does not affect the layout.
     */
    int position;
    
	//存放上图
	public Bitmap uBitmap;
	public Bitmap aheadBitmap;
	public Bitmap bheadBitmap;
	public Bitmap dBitmap;
	//分享界面显示
	Bitmap shareBitmap;
	/**
	 * Shared singleton loader, used for both photos, both head photos and the share image's head
	 * photos.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	boolean isDistroy = false;
	
	/**
	 * Search key and display name for the label tap currently being handled. They are overwritten
	 * on every tap before the next screen is started.
	 */
	private String lable = "";
	private String lableName  = "";
	
	/**
	 * Values are stored straight into fields, not into the fragment's arguments. position,
	 * mIsLastPic and bean are written in onSaveInstanceState, so a page the system rebuilds gets
	 * its bean back there, and its activity in onCreateView.
	 */
	public static TestFragment newInstance(int position,PatListBean bean,boolean isLastPic,BaseFragmentActivity activity) {
		fragment = new TestFragment();
		fragment.position = position;
    	fragment.bean =bean;
    	fragment.mIsLastPic = isLastPic;
    	fragment.activity = activity;
    	return fragment;
        
    }
	
	public DisplayImageOptions options;
	public DisplayImageOptions headOptions;
	
	
	
	/**
	 * Replaces the data only. The views built by onCreateView keep the values they already show.
	 */
	public void setBean(PatListBean bean){
		this.bean = bean;
	}
	
	TouchMoveButton touchMoveButton;
	RelativeLayout upLayout;
	FeedbackAgent agent;
	LinearLayout commentLayout;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		
		// The loader has to be configured before the displayImage and loadImage calls further
		// down. This call runs each time the page's view is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// The host is fetched again here, so a page the system rebuilt without going through
		// newInstance still gets its activity. The cast requires the host to be a
		// BaseFragmentActivity.
		activity = (BaseFragmentActivity) getActivity();
		
		
		agent = new FeedbackAgent(getActivity());
	
		// Example: a 1920 px screen with a 75 px status bar gives 1845 px. If getStatusBarHeight
		// fails, it returns 0 and the full height is used.
		CameraScreenHeight = BaseActivity.ScreenHeight - getStatusBarHeight();
		//背景的 options
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading2_1)
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.loading2_1)
		.showImageOnFail(null).bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(200)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		//头像的options 设置为圆角
		headOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(null)
		.showImageOnFail(null)
		.displayer(new RoundedBitmapDisplayer(180))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// Presence is tested on KEY_CONTENT, but KEY_ISLASTPIC and KEY_BEAN are what get read.
		// onSaveInstanceState always writes them together. The bean is taken only by a page that
		// the system rebuilt without one.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
	        mIsLastPic = savedInstanceState.getBoolean(KEY_ISLASTPIC);
	        if (bean == null) {
	        	bean = (PatListBean) savedInstanceState.getSerializable(KEY_BEAN);
	        }
	    }
		
    	View root = inflater.inflate(R.layout.fragment_layout, container, false);

    	name = (TextView) root.findViewById(R.id.name);
    	address = (TextView) root.findViewById(R.id.address);
    	time = (TextView) root.findViewById(R.id.time);
    	afeel = (TextView) root.findViewById(R.id.afeel);
    	bname = (TextView) root.findViewById(R.id.bname);
    	baddress = (TextView) root.findViewById(R.id.baddress);
    	btime = (TextView) root.findViewById(R.id.btime);
    	bfeel = (TextView) root.findViewById(R.id.bfeel);
    	reflash = (ImageView) root.findViewById(R.id.takepicture);
    	rl_screen = (RelativeLayout) root.findViewById(R.id.rl_screen);
    	relativelayout = (RelativeLayout) root.findViewById(R.id.relativelayout);
    	mAtitle = (RelativeLayout) root.findViewById(R.id.atitle);
    	mBtitle = (RelativeLayout) root.findViewById(R.id.btitle);
    	aAddressLayout = (RelativeLayout) root.findViewById(R.id.aAddressLayout);
    	bAddressLayout = (RelativeLayout) root.findViewById(R.id.bAddressLayout);
    	zan = (ImageView) root.findViewById(R.id.zan1);
    	zan_number = (TextView) root.findViewById(R.id.zan_number);
    	comment_number = (TextView) root.findViewById(R.id.comment_number);
    	tv_screen = (TextView) root.findViewById(R.id.tv_screen);
    	upLayout = (RelativeLayout) root.findViewById(R.id.upLayout);
    	share = (ImageView) root.findViewById(R.id.share);
    	aheadphoto = (ImageView) root.findViewById(R.id.aheadphoto);
    	bheadphoto = (ImageView) root.findViewById(R.id.bheadphoto);
    	//底部拍照按钮
    	mUpGetView = (ImageView) root.findViewById(R.id.UpGetView);
    	mDownGetView = (ImageView) root.findViewById(R.id.DownGetView);
    	mGetViewLayout = (RelativeLayout)root.findViewById(R.id.GetViewLayout);
    	
    	// Decides whether the page starts with the name overlay or with the camera buttons, and
    	// keeps the activity's bottom bar in step. mGetViewLayout is assumed to exist whenever
    	// upLayout does.
    	if(upLayout != null){
    		if(isShowUpLayout){
    			upLayout.setVisibility(View.VISIBLE);
    			mGetViewLayout.setVisibility(View.GONE);
    			if(activity.bottomBar != null){
    				activity.bottomBar.setVisibility(View.VISIBLE);
    			}
    		}else{
    			upLayout.setVisibility(View.GONE);
    			mGetViewLayout.setVisibility(View.VISIBLE);
    			if(activity.bottomBar != null){
    				activity.bottomBar.setVisibility(View.GONE);
    			}
    		}
    	}
    	//时光游客
    	SharedPreferences settings = getActivity().getBaseContext().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		userStates = settings.getString("istourists","1");
		// Maps each of the six overlay text views to a search value, a title and a connIndex: 5
		// for a user, 6 for a location, 7 for a label. It then opens QhtSecondActivity with these
		// three values.
		OnClickListener labellistener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int connIndex = 0;
				switch (v.getId()) {
				case R.id.name:
					//用户名
					lable = bean.getAuserid();
					lableName = bean.getAusernikename();
					connIndex = 5;
					break;
				case R.id.bfeel:
					//简介标签
					lable = bean.getBlable();
					lableName = bean.getBlable();
					connIndex = 7;
					break;
				case R.id.bname:
					//用户名
					lable = bean.getBuserid();
					lableName = bean.getBusernikename();
					connIndex = 5;
					break;
				case R.id.baddress:
					//签到标签
					lable = bean.getBloctation();
					lableName = bean.getBloctation();
					connIndex = 6;
					break;
				case R.id.address:
					//签到标签
					lable = bean.getAloctation();
					lableName = bean.getAloctation();
					connIndex = 6;
					break;
				case R.id.afeel:
					//简介标签
					lable = bean.getAlable();
					lableName = bean.getAlable();
					connIndex = 7;
					break;
				}
				Intent in = new Intent(getActivity(), QhtSecondActivity.class);
				in.putExtra("lable", lable);
				in.putExtra("lableName", lableName);
				in.putExtra("connIndex", connIndex);
				
				getActivity().startActivity(in);
			}
		};
		
		// If the drag button is showing, the first tap only hides it and restores the overlay, and
		// the shared flag is left alone. Otherwise the tap flips the shared flag and swaps the
		// overlay for the camera buttons.
		relativelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//如果再拖动中显示
				if(touchMoveButton.getVisibility() == View.VISIBLE){
					touchMoveButton.setVisibility(View.GONE);
					upLayout.setVisibility(View.VISIBLE);
					mGetViewLayout.setVisibility(View.GONE);
				}else{
					isShowUpLayout = !isShowUpLayout;
					if(isShowUpLayout){
						upLayout.setVisibility(View.VISIBLE);
						mGetViewLayout.setVisibility(View.GONE);
					}else{
						upLayout.setVisibility(View.GONE);
						mGetViewLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// 上半用户名拍照
		mUpGetView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Index 1 joins onto the lower photo, and camearDialog sends the lower bitmap for
				// it.
				camearDialog(1);
			}
		});
		// 下半用户名拍照
		mDownGetView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Index 3 joins onto the upper photo, and camearDialog sends the upper bitmap for
				// it.
				camearDialog(3);
			}
		});
		//标签跳转
		name.setOnClickListener(labellistener);
		afeel.setOnClickListener(labellistener);
		address.setOnClickListener(labellistener);
		bname.setOnClickListener(labellistener);
		bfeel.setOnClickListener(labellistener);
		baddress.setOnClickListener(labellistener);
    	touchMoveButton = (TouchMoveButton) root.findViewById(R.id.touchMoveButton);
    	imageUp = (ImageView) root.findViewById(R.id.imageViewUp);
    	imageDown = (ImageView) root.findViewById(R.id.imageViewDown);
    	camearDialog = (ImageView) root.findViewById(R.id.scalePic);
    	// Press, drag and release on this icon: pressing shows the drag button and hides the
    	// overlay, dragging moves the button, and releasing over one of its choices runs
    	// camearDialog with that choice.
    	camearDialog.setOnTouchListener(new OnTouchListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Converts the touch into the parent's coordinates. Example: a view at x=500
				// touched at 20 gives x=520, which is how the drag button is positioned.
				float x = view.getX() + event.getX();
                float y = view.getY() + event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 拖动由这里处理，翻页不抢
					view.getParent().requestDisallowInterceptTouchEvent(true);
					touchMoveButton.setVisibility(View.VISIBLE);
					isShowTouchMoveButton = true;
					upLayout.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					touchMoveButton.setXY(x,y);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					touchMoveButton.setXY(x,y);
					// Returns the index of the choice under the release point, or -1 when the
					// finger is over none of them. -1 opens nothing.
					backIndex = touchMoveButton.getUpButton(x, y);
					Tools.getLog(0, "aaa", "backIndex ======== " + backIndex);
					Tools.getLog(Log.INFO, "aaa", "X:"+x+"Y:"+y);
					touchMoveButton.getUpButton(x, y);
					isShowTouchMoveButton = false;
					if(isShowUpLayout){
						if(activity.bottomBar != null){
		    				activity.bottomBar.setVisibility(View.VISIBLE);
		    			}
					}else{
						if(activity.bottomBar != null){
		    				activity.bottomBar.setVisibility(View.GONE);
		    			}
					}
					if(backIndex != -1){
						camearDialog(backIndex);
					}
					break;
				default:
					break;
				}
				// Returns true to consume the whole gesture; without that, MOVE and UP events
				// would not reach this listener.
				return true;
			}
		});
    	// Choices 0, 1 and 2 of the drag button map to camearDialog indexes 1, 2 and 3.
    	touchMoveButton.rLatyout[0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				camearDialog(1);
			}
		});
    	touchMoveButton.rLatyout[1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				camearDialog(2);
			}
		});
    	touchMoveButton.rLatyout[2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				camearDialog(3);
			}
		});
    	
    	zanNum = bean.getZannum();
    	zanstate = bean.getZanstate();
    	zanImage = (LinearLayout) root.findViewById(R.id.ll_zan);
    	commentLayout = (LinearLayout) root.findViewById(R.id.commentLayout);
    	// Opens the comment screen with both rotation angles, the pair id and both image URLs.
    	// Both angles go through Integer.parseInt, so a non-numeric angle throws.
    	commentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ByteArrayOutputStream baosup = new ByteArrayOutputStream();
				if(uBitmap != null){
					uBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baosup);
					baosup.toByteArray();
				}
	    		ByteArrayOutputStream baosdown = new ByteArrayOutputStream();
				if(dBitmap != null){
					dBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baosdown);
					baosdown.toByteArray();
				}
				Intent in = new Intent(activity,PageCommentActivity.class);
				Log.i("aaa", "aAngle ========== "+ bean.getAangle());
				Log.i("aaa", "getBangle ========== "+ bean.getBangle());
				in.putExtra("aAngle", Integer.parseInt(bean.getAangle()));
				in.putExtra("bAngle", Integer.parseInt(bean.getBangle()));
				in.putExtra("patid", bean.getPatid());
				in.putExtra("upImageUrl", bean.getAimage());
				in.putExtra("downImageUrl", bean.getBimage());
				Log.i("aaa", "bean.getBimage() =================== " + bean.getBimage());
				activity.startActivity(in);
			}
    	});
    	zanImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			// Updates the display and the bean before the server is contacted. Example: a count of
			// 5 with state 0 becomes 6 with state 1. Because the bean is updated too, a page
			// rebuilt from it shows the new state.
			if(zanstate==0){
				
				zanNum ++;
				zan.setBackgroundResource(R.drawable.home_praise_click_1080);
				zan_number.setText(zanNum+"");
				zanstate = 1;
				bean.setZannum(zanNum);
				bean.setZanstate(zanstate);
			}
			else{
				
				zanNum--;
				zan.setBackgroundResource(R.drawable.home_praise_1080);
				zan_number.setText(zanNum+"");
				zanstate = 0;
				bean.setZannum(zanNum);
				bean.setZanstate(zanstate);
			}
			// The same request is sent whether the pair was just liked or unliked.
			connzan(bean.getPatid());
			}
    	});
    	
    	comment_number.setText(bean.getCommCount()+"");
    	
    	ImageView share = (ImageView) root.findViewById(R.id.share);
    	share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	showShare();
            }
    	});
    	
    	// Each photo is a square as wide as the screen. A top margin of (available height / 2 −
    	// width) puts the upper photo's bottom edge at mid-screen. Example: available height 1845
    	// and width 1080 give 922 − 1080 = −158, so the photo starts 158 px above the top.
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BaseActivity.ScreenWidth, BaseActivity.ScreenWidth);
    	layoutParams.setMargins(0, (BaseActivity.ScreenHeight - getStatusBarHeight())/2 - BaseActivity.ScreenWidth, 0, 0);
    	imageUp.setLayoutParams(layoutParams);
    	
    	// Mirrors the upper photo: the same negative bottom margin puts the lower photo's top edge
    	// at mid-screen.
    	LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(BaseActivity.ScreenWidth, BaseActivity.ScreenWidth);
    	layoutParams1.setMargins(0, 0, 0, (BaseActivity.ScreenHeight - getStatusBarHeight())/2 - BaseActivity.ScreenWidth);
    	imageDown.setLayoutParams(layoutParams1);
    	
    	String Aurl = bean.getAimage();
    	String Burl = bean.getBimage();
    	if(Aurl != null && Aurl.length() > 0){
    		// Loads at 600×600 into a NonViewAware target, so nothing is drawn automatically. The
    		// listener rotates the image by the bean's angle, stores it in uBitmap and shows it.
    		// uBitmap stays null until this completes, and camearDialog and showShare check for
    		// that.
    		imageLoader.displayImage(Aurl,new NonViewAware(new ImageSize(600, 600), ViewScaleType.CROP), options,new ImageLoadingListener() {

    			@Override
    			public void onLoadingStarted(String imageUri, View view) {
    				
    			}
    			
    			@Override
    			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    				
    			}
    			
    			@Override
    			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    				
    				uBitmap = ImageTool.rotateBitMap(loadedImage, Integer.parseInt(bean.getAangle()));
    				imageUp.setImageBitmap(uBitmap);
    				
    			}
    			
    			@Override
    			public void onLoadingCancelled(String imageUri, View view) {
    				
    			}
    		});
    	}else{
    		// With no URL, uBitmap is never loaded. camearDialog(3) then sends empty bytes, and
    		// showShare uses a placeholder image.
    		imageUp.setImageResource(R.drawable.empty);
    		
    	}
    	if(Burl != null && Burl.length() > 0){
    		// Same as the upper photo, using the lower angle, and stores the result in dBitmap.
    		imageLoader.displayImage(Burl,new NonViewAware(new ImageSize(600, 600), ViewScaleType.CROP), options,new ImageLoadingListener() {

    			@Override
    			public void onLoadingStarted(String imageUri, View view) {
    				
    			}
    			
    			@Override
    			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    				
    			}
    			
    			@Override
    			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    				dBitmap = ImageTool.rotateBitMap(loadedImage, Integer.parseInt(bean.getBangle()));
    				
    				Tools.getLog(0, "aaa", "dBitmap ==== " + dBitmap.getWidth());
    				Tools.getLog(0, "aaa", "dBitmap ==== " + dBitmap.getHeight());
    				
    				imageDown.setImageBitmap(dBitmap);
    			}
    			
    			@Override
    			public void onLoadingCancelled(String imageUri, View view) {
    				
    			}
    		});
    	}else{
    		imageDown.setImageResource(R.drawable.empty);
    		
    	}

    	
    	//第一条社的数据
    	if(!bean.getPataimgid().equals("-1")){
    		float anameginx = Float.parseFloat(bean.getAphotoorginx());
    		float anameginy = Float.parseFloat(bean.getAphotoorginy());
    		// Row 0 of sign gives the default position for a name when the stored coordinates are
    		// negative.
    		RelativeLayout.LayoutParams aNameLayout = getLayoutParams(anameginx,anameginy,sign[0][0],sign[0][1],true,true);
    		mAtitle.setLayoutParams(aNameLayout);
    		mAtitle.setVisibility(View.VISIBLE);
    		
    		//第一条社用户名
    		name.setText(bean.getAusernikename());
    		imageLoader.displayImage(bean.getAheadphoto(),aheadphoto, headOptions);
    		//第一条社的签到标签
    		String aa = bean.getAloctation();
    		// A location is shown only when it is non-empty, is not "-1" and does not contain
    		// "null". Otherwise its overlay is hidden.
    		if(aa != null && aa.length() >0 && !aa.equals("-1") && aa.indexOf("null") == -1){
    			address.setText(aa);
    			float alabelginx = Float.parseFloat(bean.getAlocationorginx());
    	    	float alabelginy = Float.parseFloat(bean.getAlocationorginy());
    	    	RelativeLayout.LayoutParams alocationParams = getLayoutParams(alabelginx,alabelginy,sign[1][0],sign[1][1],true,false);
    	    	aAddressLayout.setLayoutParams(alocationParams);
    	    	aAddressLayout.setVisibility(View.VISIBLE);
    		}else{
    			aAddressLayout.setVisibility(View.GONE);
    		}
    		
    		// A label made only of whitespace trims to empty and is hidden.
    		String af = bean.getAlable().trim();
    		if(af != null && af.length() >0){
    			afeel.setText(af);
    			float alabelginx = Float.parseFloat(bean.getAlabelorginx());
    	    	float alabelginy = Float.parseFloat(bean.getAlabelorginy());
    	    	RelativeLayout.LayoutParams afeelParams = getLayoutParams(alabelginx,alabelginy,sign[2][0],sign[2][1],true,false);
    	    	afeel.setLayoutParams(afeelParams);
    	    	afeel.setVisibility(View.VISIBLE);
    		}else{
    			afeel.setVisibility(View.GONE);
    		}
    		
    		

    	}else{
    		mAtitle.setVisibility(View.GONE);
    		aAddressLayout.setVisibility(View.GONE);
    		afeel.setVisibility(View.GONE);
    	}

    	//第二条社的数据
    	if(!bean.getPatbimgid().equals("-1")){
    		float bnameginx = Float.parseFloat(bean.getBphotoorginx());
        	float bnameginy = Float.parseFloat(bean.getBphotoorginy());
        	RelativeLayout.LayoutParams bNameLayout = getLayoutParams(bnameginx,bnameginy, sign[0][0], sign[0][1], false, true);
        	mBtitle.setLayoutParams(bNameLayout);
        	mBtitle.setVisibility(View.VISIBLE);

    		//第二条社用户名
    		bname.setText(bean.getBusernikename());
    		imageLoader.displayImage(bean.getBheadphoto(),bheadphoto,headOptions);
    		String ba = bean.getBloctation();
    		if(ba != null && ba.length() > 0 && !ba.equals("-1") && ba.indexOf("null") == -1){
    			mBtitle.setVisibility(View.VISIBLE);
    			baddress.setText(bean.getBloctation());    			
        		float blabelginx = Float.parseFloat(bean.getBlocationorginx());
            	float blabelginy = Float.parseFloat(bean.getBlocationorginy());
            	RelativeLayout.LayoutParams blocationParams = getLayoutParams(blabelginx,blabelginy,sign[1][0],sign[1][1],false,false);
            	bAddressLayout.setLayoutParams(blocationParams);
            	bAddressLayout.setVisibility(View.VISIBLE);
    		}else{
    			bAddressLayout.setVisibility(View.GONE);
    		}
    		
    		String bf = bean.getBlable();
    		if(bf.trim() != null && bf.length() > 0){
    			bfeel.setText(bf);
    			float blabelginx = Float.parseFloat(bean.getBlabelorginx());
    	    	float blabelginy = Float.parseFloat(bean.getBlabelorginy());
    	    	RelativeLayout.LayoutParams bfeelParams = getLayoutParams(blabelginx,blabelginy,sign[2][0],sign[2][1],false,false);
    	    	bfeel.setLayoutParams(bfeelParams);
    	    	bfeel.setVisibility(View.VISIBLE);
    		}else{
    			bfeel.setVisibility(View.GONE);
    		}

    	}else{
    		mBtitle.setVisibility(View.GONE);
    		bAddressLayout.setVisibility(View.GONE);
    		bfeel.setVisibility(View.GONE);
    	}
    	// Timestamps are parsed as long. If the first one fails to parse, the exception skips the
    	// second as well, leaving both time views unset.
    	try{
    		
		    String aimgtime= bean.getAimgtime();
		    String bimgtime = bean.getBimgtime();
    		if(aimgtime != null){time.setText(TimeUtil.getTimes(Long.parseLong(aimgtime)));}
    		if(bimgtime != null){btime.setText(TimeUtil.getTimes(Long.parseLong(bimgtime)));}
    	}catch(NumberFormatException e){
    		e.printStackTrace();
    	}
    	
    	// Reads the like state from the bean again and shows the matching icon and count.
    	zanstate = bean.getZanstate();
    	zanNum = bean.getZannum();
    	if(zanstate == 1){
    		zan_number.setText(zanNum+"");
    		zan.setBackgroundResource(R.drawable.home_praise_click_1080);
    	}else{
    		zan_number.setText(zanNum+"");
    		zan.setBackgroundResource(R.drawable.home_praise_1080);
    	}
        return root;
    }
    /**
     * 获取用户控件的位置
     * @param alabelginx  X坐标
     * @param alabelginy  y坐标
     * @param initX       初始X坐标
     * @param initY 	 初始y坐标
     * @param isUp       是否为上半部分
     * @param isHead     是否为用户名
     */
    private RelativeLayout.LayoutParams getLayoutParams(float alabelginx,float alabelginy,int initX,int initY,boolean isUp,boolean isHead){
    	// Handles three cases. A negative coordinate means the default position from sign. If both
    	// values are at most 1, they are fractions of the screen width. Otherwise they are
    	// absolute pixels. Lower-half positions are shifted down by half of CameraScreenHeight.
    	RelativeLayout.LayoutParams alabelparams;
    	if(isHead){
    		 alabelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int)(50 * BaseActivity.DENSITY));
    	}else{
    		alabelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int)(50 * BaseActivity.DENSITY));
    	}
    	
    	if(alabelginx < 0 || alabelginy < 0){
        	if(isUp){
        		
        		alabelparams.setMargins(initX,initY, 0, 0);
        	}else{
        		alabelparams.setMargins(initX,CameraScreenHeight/2 + initY, 0, 0);;
        	}
        }else{
        	if(!(alabelginx > 1) && !(alabelginy > 1)){
        		if(isUp){
        			int leftMargin,topMargin;
        			leftMargin = (int) (ScreenWidth * alabelginx);
        			// The upper photo starts (width − half height) above the screen top. Example:
        			// width 1080, half height 922, y 0.5 gives 540 − 158 = 382.
        			topMargin = (int) (ScreenWidth * alabelginy - (ScreenWidth - CameraScreenHeight/2));
        			alabelparams.setMargins(leftMargin, topMargin, 0, 0);
        		}else{
        			// Example for the lower half: y 0.5 gives 540 + 922 = 1462, measured from the
        			// top of the lower photo at mid-screen.
        			alabelparams.setMargins((int)(ScreenWidth * alabelginx),(int)(ScreenWidth * alabelginy + CameraScreenHeight/2), 0, 0);
        		}
        		
        	}else{
        		
        		if(isUp){
        			alabelparams.setMargins((int)alabelginx, (int)alabelginy, 0, 0);
        		}else{
        			alabelparams.setMargins((int)alabelginx, (int)(CameraScreenHeight/2 + alabelginy), 0, 0);
        		}
        	}


        }
    	return alabelparams;
    }
    /**
     * The panel with the two camera buttons. It is visible exactly when upLayout is hidden by the
     * shared flag.
     */
    private RelativeLayout mGetViewLayout;
    int backIndex = 0;
    
    //获取标签的位置
    int[][] sign = {{100,100},{300,300},{500,500}};

    // 拍照
    public void camearDialog(int index){
    	touchMoveButton.setVisibility(View.GONE);
    	upLayout.setVisibility(View.VISIBLE);
    	String Aurl = bean.getAimage();
    	String Burl = bean.getBimage();
    	switch (index) {
		case 1:
			//上社参加合体
			MobclickAgent.onEvent(getActivity(), "shangheti");
			ByteArrayOutputStream baosdown = new ByteArrayOutputStream();
			String fangxiang = "";
			String photoID = "-1";
			// If the lower photo has a URL but has not finished loading, the method returns
			// without opening anything. With no URL, it sends empty bytes, photo id "-1" and an
			// empty direction.
			if(Burl != null && Burl.length() > 0){
				if (dBitmap == null){
					return;
				}
				dBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baosdown);
				photoID = bean.getPatbimgid();
				fangxiang = "down";
			}
			bitmapByte = baosdown.toByteArray();
			Intent indown = new Intent(getActivity(), LiveCameraActivity.class);
			indown.putExtra("bitmap", fangxiang);
			indown.putExtra("Patid", bean.getPatid());
			indown.putExtra("photoId", photoID);
			indown.putExtra("bean", bean);
			indown.putExtra("imageUrl", bitmapByte);
			getActivity().startActivity(indown);
			break;
		case 2:
			//新串一社
			MobclickAgent.onEvent(getActivity(), "xinjian");
			Intent in = new Intent(getActivity(), LiveCameraNewActivity.class);
			getActivity().startActivity(in);
			break;
		case 3:
			//下社参加合体
			MobclickAgent.onEvent(getActivity(), "xiaheti");
			ByteArrayOutputStream baosup = new ByteArrayOutputStream();
			// Same rule for the upper photo, except that the direction "up" and the upper photo id
			// are always sent.
			if(Aurl != null && Aurl.length() > 0){
				if (uBitmap == null){
					return;
				}
				uBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baosup);
			}
			bitmapByte = baosup.toByteArray();
			Intent inup = new Intent(getActivity(), LiveCameraActivity.class);
			inup.putExtra("bitmap", "up");
			inup.putExtra("Patid", bean.getPatid());
			inup.putExtra("photoId", bean.getPataimgid());
			inup.putExtra("bean", bean);
			Tools.getLog(0, "aaa", "position ================ " + position);
			inup.putExtra("imageUrl", bitmapByte);
			getActivity().startActivity(inup);
			break;
		default:
			break;
		}
    }

    @Override
    public void onDestroy() {
    	// Sets the static reference to null and drops the byte array before the framework tears
    	// down the fragment.
    	bitmapByte = null;
    	fragment = null;
    	System.gc();
    	super.onDestroy();
    }
    
    
    @Override
    public void onResume() {
        
    	
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onPause() {
    	// Drops the byte array once the page is no longer in front. The next camearDialog call
    	// builds a new one.
    	bitmapByte = null;
    	super.onPause();
    }

	@Override
	public void onDestroyView() {
		isDistroy = true;
		bitmapByte = null;
		System.gc();
		super.onDestroyView();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // onCreateView tests for the presence of this key before it reads the other two.
        outState.putInt(KEY_CONTENT, position);
        outState.putBoolean(KEY_ISLASTPIC, mIsLastPic);
        // putSerializable requires PatListBean to be Serializable so that the bean survives a
        // rebuild.
        outState.putSerializable(KEY_BEAN, bean);
    }
	
	/**
	 * Reads the internal dimen field by reflection; its value is a resource id, which is then
	 * turned into pixels. Any exception leaves the result at 0, so layouts then use the full
	 * screen height.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			@SuppressWarnings("unchecked")
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	
	/**
	 * Prepares everything the share image needs, then builds and shows it. Missing photos are
	 * replaced by a placeholder, and both photos are scaled to 600×600.
	 */
	public void showShare() {
		if(uBitmap == null){
			uBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explain);
			uBitmap = ImageTool.createBitmapBySize(uBitmap, 600, 600);
		}else{
			if(uBitmap.getWidth() != 600){
				uBitmap = Bitmap.createScaledBitmap(uBitmap, 600, 600, true);
			}
		}
		
		if(dBitmap == null){
			dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explain);
			dBitmap = ImageTool.createBitmapBySize(dBitmap, 600, 600);
		}else{
			if(dBitmap.getWidth() != 600){
				dBitmap = Bitmap.createScaledBitmap(dBitmap, 600, 600, true);
			}
		}
		
		// Head photos are drawn at 28/360 of the photo width. Example: 600 × 28 / 360 = 46 px.
		final int headimageWidth = uBitmap.getWidth() * 28 / 360;
		String aheadurl = bean.getAheadphoto();
		final String bheadurl = bean.getBheadphoto();
		if(aheadurl.length() > 0 && aheadurl != null){
			if(aheadurl != null && aheadurl.length() > 0){
				// The head photos load one after the other. The upper load's callback starts the
				// lower load, and only the last step calls shareAbout and showShareDialog.
				// onLoadingFailed does nothing, so after a failed load no dialog appears.
				imageLoader.loadImage(aheadurl, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						aheadBitmap = Bitmap.createScaledBitmap(loadedImage, headimageWidth, headimageWidth, true);
						if(bheadurl != null && bheadurl.length() > 0){
							if(bheadurl != null && bheadurl.length() > 0){
								imageLoader.loadImage(bheadurl, new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										
									}
									
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										bheadBitmap = Bitmap.createScaledBitmap(loadedImage, headimageWidth, headimageWidth, true);
										shareBitmap = shareAbout();
										showShareDialog();
									}
									
									@Override
									public void onLoadingCancelled(String imageUri, View view) {
										
									}
								});
							}
						}else{
							bheadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_headphoto);
							bheadBitmap = Bitmap.createScaledBitmap(bheadBitmap, headimageWidth, headimageWidth, true);;
							shareBitmap = shareAbout();
							showShareDialog();
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}
		}else{
			// With no upper head URL, the default head image is used, and only the lower head may
			// still need loading.
			aheadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_headphoto);
			aheadBitmap = Bitmap.createScaledBitmap(aheadBitmap, headimageWidth, headimageWidth, true);
			if(bheadurl.length() > 0 && bheadurl != null){
				if(bheadurl != null && bheadurl.length() > 0){
					imageLoader.loadImage(bheadurl, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							bheadBitmap = Bitmap.createScaledBitmap(loadedImage, headimageWidth, headimageWidth, true);
							shareBitmap = shareAbout();
							showShareDialog();
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}
			}else{
				bheadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_headphoto);
				bheadBitmap = Bitmap.createScaledBitmap(bheadBitmap, headimageWidth, headimageWidth, true);
				shareBitmap = shareAbout();
				showShareDialog();
			}
		}
		// Hides the share icon right away; showShareDialog's dismiss listener is what shows it
		// again.
		share.setVisibility(View.GONE);
		MobclickAgent.onEvent(activity, "zhuyefenxiang");
		String pid = bean.getPatid();
		if(pid != null && pid.equals("")){
		}
	}
	
	/**
	 * Shows the composed image with a default window layout. Touching outside the dialog dismisses
	 * it, and dismissing shows the share icon again.
	 */
	private void showShareDialog(){
		PopShareDialog selectDialog = new PopShareDialog(getActivity(),R.style.dialog,bean.getPatid(),
		null,null,shareBitmap);
        Window win = selectDialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        win.setAttributes(params);
        selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.show();
		selectDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				share.setVisibility(View.VISIBLE);
			}
		});
		
	}

	/**
	 * Must run after showShare has filled uBitmap, dBitmap and both head bitmaps. Sizes are given
	 * for a 360 px base and scaled to the photo width. Example: at 600 px, the like icon is 60 px
	 * and the watermark 66 px.
	 */
	private Bitmap shareAbout(){
		
		int zanWidth = uBitmap.getWidth() * 36 / 360;
		int watermarkWidth = uBitmap.getWidth() * 40 / 360;
		int nameWidth = name.getWidth() * uBitmap.getWidth() / 360;
		int nameGap = uBitmap.getWidth() * 40 / 360;
		int bnameWidth = bname.getWidth() * uBitmap.getWidth() / 360;
		int bnameGap = uBitmap.getWidth() * 40 / 360;
		int addressWidth = address.getWidth() * uBitmap.getWidth() / 360;
		int addressGap = uBitmap.getWidth() * 40 / 360;
		int baddressWidth = baddress.getWidth() * uBitmap.getWidth() / 360;
		int baddressGap = uBitmap.getWidth() * 40 / 360;
		int afeelWidth = afeel.getWidth() * uBitmap.getWidth() / 360;
		int afeelGap = uBitmap.getWidth() * 30 / 360;
		int bfeelWidth = bfeel.getWidth() * uBitmap.getWidth() / 360;
		int bfeelGap = uBitmap.getWidth() * 30 / 360;
		
		//点赞
		Bitmap zanBitmap;
		if(zanstate == 1){
			zanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_praise_click_1080);
			zanBitmap = Bitmap.createScaledBitmap(zanBitmap, zanWidth, zanWidth, true);
		}else{
			zanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_praise_1080);
			zanBitmap = Bitmap.createScaledBitmap(zanBitmap, zanWidth, zanWidth, true);
		}
		String getAiamgeTime = bean.getAimgtime();
		String getBimgtime = bean.getBimgtime();
		long aTime = 0;
		long bTime = 0;
		// Empty or "-1" timestamps become 0 before they are formatted.
		if(getAiamgeTime != null && !getAiamgeTime.equals("") && !getAiamgeTime.equals("-1")){
			aTime = Long.parseLong(getAiamgeTime);
		}
		if(getBimgtime != null && !getBimgtime.equals("") && !getBimgtime.equals("-1")){
			bTime = Long.parseLong(getBimgtime);
		}
		
		// Merges the two photos into one bitmap, then draws the watermark, the like icon and
		// count, both names, both heads, both locations, both labels and both times at the
		// coordinates stored in the bean.
		Bitmap bitmap = ImageTool.potoMix(PLPARATYPE, new Bitmap[]{uBitmap,dBitmap});
		bitmap = ImageTool.createNewBitmapForWatermark(bitmap,
				Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watermark),
				watermarkWidth,watermarkWidth, true),zanBitmap,
				ImageTool.labelMix(getActivity(), bean.getAusernikename(), 0),
				ImageTool.labelMix(getActivity(), bean.getBusernikename(), 0),
				aheadBitmap,bean.getAphotoorginx(),bean.getAphotoorginy(), 
				bheadBitmap,bean.getBphotoorginx(),bean.getBphotoorginy(), 
				ImageTool.labelMix(getActivity(), bean.getAloctation(), 1),
				bean.getAlocationorginx(),bean.getAlocationorginy(), 
				ImageTool.labelMix(getActivity(), bean.getBloctation(), 1),
				bean.getBlocationorginx(),bean.getBlocationorginy(), 
				ImageTool.labelMix(getActivity(), bean.getAlable(), 2),
				bean.getAlabelorginx(),bean.getAlabelorginy(), 
				ImageTool.labelMix(getActivity(), bean.getBlable(), 2),
				bean.getBlabelorginx(),bean.getBlabelorginy(),
				TimeUtil.getTimes(aTime),
				TimeUtil.getTimes(bTime),
				zanNum + "");
		return bitmap;
	}

	private static final int PLPARATYPE = 4;
	/**
	 * Sends a POST to the "praise" service with the user id as the token and the pair id. Replies
	 * arrive in getJOSNdataSuccess or getJOSNdataFail.
	 */
	public void connzan(String id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try{
			params.add(new BasicNameValuePair("token",BaseFragmentActivity.UserID));
			params.add(new BasicNameValuePair("patid",id));
		}catch(Exception e){

		}
		Service.getService("praise", null, null, this).addList(params).request("POST");
	}
	
	/**
	 * Receives the service callbacks as messages: what 0 is a success and what 1 is a failure.
	 * Only the failure text is logged.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int connType;
			switch (msg.what) {
			case 0:
				connType = msg.arg1; 
				
				break;

			case 1:
				connType = msg.arg1;
				String message = (String) msg.obj; 
				Tools.getLog(0, "aaa", "message = " + message);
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
		msg.obj = bean;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}

	@Override
	public void getJOSNdataFail(String errcode, String errmsg, int connType) {
		// Passes the error text in obj and the connection type in arg1, with what set to 1.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = errmsg;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}
	
	//切换fragement时
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(upLayout != null){
    		if(isShowUpLayout){
    			upLayout.setVisibility(View.VISIBLE);
    			mGetViewLayout.setVisibility(View.GONE);
    			if(activity.bottomBar != null){
    				activity.bottomBar.setVisibility(View.VISIBLE);
    			}
    		}else{
    			upLayout.setVisibility(View.GONE);
    			mGetViewLayout.setVisibility(View.VISIBLE);
    			if(activity.bottomBar != null){
    				activity.bottomBar.setVisibility(View.GONE);
    			}
    		}
    	}
	}
}
