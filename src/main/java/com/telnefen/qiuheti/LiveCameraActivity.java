/*
 * Runs a split-screen camera for comparing a reference picture with a new shot. The usable screen
 * is cut at half its height into an upper and a lower square; one shows the reference bitmap and
 * the other holds the live preview, rendered through GPUImage. onCreate reads the extras, initUI
 * fills the image views, and initViewParams sets the layout state in isDown, wires every button
 * and creates the CameraLoader, which opens the camera on each onResume and releases it on
 * onPause. Horizontal swipes over the preview cycle through four filters. The shutter's
 * PictureCallback crops the shot to a square, saves it and starts LiveCameraActivity2 with the
 * path, the reference image bytes and the state, and a 444 result from it is passed back up.
 */
package com.telnefen.qiuheti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnefen.bean.PatListBean;
import com.telnefen.util.CameraHelper;
import com.telnefen.util.CameraHelper.CameraInfo2;
import com.telnefen.util.FileURl;
import com.telnefen.util.GPUImageFilterTools;
import com.telnefen.util.GPUImageFilterTools.FilterAdjuster;
import com.telnefen.util.GPUImageFilterTools.OnGpuImageFilterChosenListener;
import com.telnefen.util.ImageTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.yanzi.util.CamParaUtil;

@SuppressLint("NewApi")
public class LiveCameraActivity extends BaseActivity {

	/**
	 * Type codes for getOutputMediaFile: 1 yields an IMG_ .jpg name, 2 a VID_ .mp4 name, and any
	 * other value a null file.
	 */
	private static final int MEDIA_TYPE_IMAGE = 1;

	private static final int MEDIA_TYPE_VIDEO = 2;

	private GPUImage mGPUImage;
	
	/**
	 * Filter index, kept in 0..3 by the swipe handler. It wraps at both ends, is passed to
	 * GPUImageFilterTools.showDialog and indexes lvjing for the toast.
	 */
	private int cameraNum = 0;

	/**
	 * Parameters of the open camera. setUpCamera reads them again after startPreview, so they
	 * reflect what the driver accepted.
	 */
	private Camera.Parameters mParams;

	private CameraHelper mCameraHelper;

	/**
	 * Created in initViewParams during onCreate. The lifecycle callbacks rely on it already
	 * existing when onResume first runs.
	 */
	private CameraLoader mCamera;

	private GPUImageFilter mFilter;

	private FilterAdjuster mFilterAdjuster;
	
	private ImageView shutter, position, right;

	ImageView camera_photo_turn, camera_turn, camera_photo_turn_down,
			camera_turn_down;

	private Animation mAnim;

	/**
	 * Screen height minus the status bar. Half of it is the line that splits the upper and lower
	 * squares.
	 */
	private int CameraScreenHeight;

	FrameLayout framlayout;

	private String latitude, longitude, address;

	private boolean fralayoutMove;

	/**
	 * Raw touch position from ACTION_DOWN. ACTION_UP subtracts it to measure a horizontal swipe.
	 */
	int cameralastX, cameralastY;

	/**
	 * True when started with a "newImage" file path; false when started with a bean, image bytes
	 * and an "up"/"down" request.
	 */
	boolean isNew;

	private int screenHeight;

	private int screenWidth;

	ImageView toastImage;
	private static final String TAG = "aaa";
	SharedPreferences settings;

	AlertDialog selectDialog;

	private Bitmap abitmap;

	private Bitmap bbitmap;
	ImageView upImage;

	ImageView downImage;

	/**
	 * JPEG bytes of the reference image. They are decoded from the intent on entry and re-encoded
	 * from curBitmap before LiveCameraActivity2 is launched.
	 */
	byte[] imageBytes;
	
	int lastX ,lastY;
	
	int updatafeel;
	/**
	 * Layout state. In 0 and 3 the preview sits in the lower square; in 1 and 2 it sits in the
	 * upper one. States 0 and 1 come from an "up" or "down" request and swap with each other; 3 is
	 * the default and swaps with 2.
	 */
	byte isDown = 3;
	
	/**
	 * Set while the opening slide animation runs, so the right button ignores clicks until the
	 * reference square has been cleared.
	 */
	boolean isNoClick;
	private boolean isAnimRun;
	/**
	 * The "bitmap" extra. It is a string, not an image: "up" or "down" selects which half keeps
	 * the reference, and anything else leads to state 3.
	 */
	String strBundle = "";
	private PatListBean bean;
	String patId, photoId;

	/**
	 * Reference picture shown in whichever square is not hosting the preview.
	 */
	Bitmap curBitmap;

	/**
	 * Count of quarter-turn button presses on curBitmap. It wraps from 3 back to 0 and is sent to
	 * the next screen.
	 */
	int curBitmapDegree;

	/**
	 * Last captured photo, cropped to a square in the picture callback.
	 */
	Bitmap  photoBitmap ;
	int photoBitmapDegree;
	boolean right_nopai, right_ispai, isPai;
	
	/**
	 * Toast images, one per filter index. The four entries match cameraNum's 0..3 range.
	 */
	int[] lvjing = {
			R.drawable.lvjing_1,
			R.drawable.lvjing_2,
			R.drawable.lvjing_3,
			R.drawable.lvjing_4
	};

	/**
	 * Number of shots counted by savePhotoOver in state 2. It also chooses where the filter toast
	 * appears in states 1 and 2.
	 */
	int phoneNum = 0;

	/**
	 * From the "login" extra and refreshed from each returned result. When true,
	 * CameraLoader.onResume opens camera id 1 instead of the last id.
	 */
	private boolean isLogin;
	/**
	 * Built once on first use; later calls only swap its image and position.
	 */
	Toast toast = null;

	/**
	 * Preview height-to-width ratio. It sizes the preview frame and guides the picture and preview
	 * size choice; with ScreenWidth 1080 the frame is (int)(1080 * 1.33) = 1436 px tall.
	 */
	public float mPreviwRate = 1.33F;

	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();
	private String filepath = "";
	AlertDialog postDialog;

	private final int MAX_PIC_LENGTH = 20000;
	private final int SAMPLE_SIZE = 14;

	String contentUrl = "http://203.0.113.10:92/sharePat?patid=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ScreenHeight and ScreenWidth are read from the base class. The status bar is taken off
		// so the split line falls at the middle of the visible area.
		super.onCreate(savedInstanceState);
		
		CameraScreenHeight = ScreenHeight - getStatusBarHeight();
		Bundle bundle = getIntent().getExtras();
		isNew = bundle.getBoolean("isNew");
		isLogin = getIntent().getBooleanExtra("login", false);
		// Without isNew the bean is read unconditionally, and the image bytes only when the
		// "bitmap" string is present and not "null".
		if (!isNew) {
			strBundle = bundle.getString("bitmap");
			bean = (PatListBean) bundle.getSerializable("bean");

			if (bundle != null && strBundle != null
					&& !strBundle.equals("null")) {
				imageBytes = getIntent().getByteArrayExtra("imageUrl");
				curBitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
				patId = bean.getPatid();
				Log.i("aaa", "patId ==== " + patId);
				photoId = bundle.getString("photoId", "");
				
				Log.i("aaa", "photoId ======== " + photoId);
			}
		} else {
			// strBundle stays "" in this branch, so initViewParams also ends up in state 3.
			isDown = 3;
			curBitmap = BitmapFactory.decodeFile(bundle.getString("newImage"));
		}

		// The layout must be set before initUI looks up views, and initUI must run before
		// initViewParams, which uses those views.
		setContentView(R.layout.camera_layout);

		initUI();
		initViewParams();
	}

	/**
	 * Shows the filter preview toast for the given index. isUp places it 100 px below the top;
	 * otherwise it goes 100 px below the screen middle, over the lower square. index must be 0..3
	 * to stay inside lvjing.
	 */
	private void initToast(boolean isUp, int index) {
		if (toast == null) {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater
					.inflate(R.layout.custom,
							(ViewGroup) findViewById(R.id.llToast));
			toastImage = (ImageView) layout.findViewById(R.id.tvImageToast);
			toastImage.setImageResource(lvjing[index]);
			toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		} else {
			toastImage.setImageResource(lvjing[index]);
		}

		if (isUp) {
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		} else {
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
					ScreenHeight / 2 + 100);
		}

		toast.show();
	}

	public LiveCameraActivity() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCamera.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera.onResume();
	}

	/**
	 * Finds the views, loads the stored address and coordinates from the "LOGIN" preferences ("-1"
	 * when absent) and fills the two squares according to the start mode.
	 */
	private void initUI() {
		
		framlayout = (FrameLayout) findViewById(R.id.FrameLayout);
		camera_photo_turn = (ImageView) findViewById(R.id.camera_photo_turn);
		camera_turn = (ImageView) findViewById(R.id.camera_turn);
		camera_photo_turn_down = (ImageView) findViewById(R.id.camera_photo_turn_down);
		camera_turn_down = (ImageView) findViewById(R.id.camera_turn_down);
		upImage = (ImageView) findViewById(R.id.Up);
		downImage = (ImageView) findViewById(R.id.Down);
		right = (ImageView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		position = (ImageView) findViewById(R.id.left);
		settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
		address = settings.getString("address", "");
		longitude = settings.getString("longitude", "-1");
		latitude = settings.getString("latitude", "-1");

		if (isNew) {
			camera_photo_turn_down.setVisibility(View.GONE);
			camera_turn_down.setVisibility(View.GONE);
			position.setVisibility(View.VISIBLE);
			upImage.setImageBitmap(curBitmap);
		} else {
			// An "up" request with an empty Bangle falls through to the else branch, which puts
			// the reference in the lower square.
			if (strBundle != null && strBundle.equals("up")
					&& bean.getBangle().length() != 0) {
				upImage.setImageBitmap(curBitmap);
				// The bean's other image is loaded and rotated by the count parsed from Bangle; a
				// non-numeric Bangle makes parseInt throw inside the callback.
				imageLoader.loadImage(bean.getBimage(),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap loadedImage) {
								downImage.setImageBitmap(ImageTool.rotateBitMap(
										loadedImage, Integer.parseInt(bean.getBangle())));

							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
				imageLoader.displayImage(bean.getBimage(), downImage);
			} else {
				downImage.setImageBitmap(curBitmap);
				// Mirror case: the reference goes to the lower square, and the bean's A image is
				// loaded into the upper one, rotated by the parsed Aangle.
				imageLoader.loadImage(bean.getAimage(),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap loadedImage) {
								upImage.setImageBitmap(ImageTool.rotateBitMap(
										loadedImage,
										Integer.parseInt(bean.getAangle())));
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
			}

		}

		
	}

	/**
	 * Sizes the squares, sets the initial state and animation, creates GPUImage and the
	 * CameraLoader, and wires every click and touch handler.
	 */
	private void initViewParams() {

		LayoutParams layoutParams = new LayoutParams(ScreenWidth, ScreenWidth);
		// A negative top margin lets the square end exactly at the split line. With a usable
		// height of 1848 and width 1080, the margin is 924 - 1080 = -156, so the lower square
		// starts at y = 924.
		layoutParams.setMargins(0, CameraScreenHeight / 2 - ScreenWidth, 0, 0);
		upImage.setLayoutParams(layoutParams);
		LayoutParams layoutParams1 = new LayoutParams(ScreenWidth, ScreenWidth);
		downImage.setLayoutParams(layoutParams1);

		shutter = (ImageView) findViewById(R.id.zan);

		if (strBundle != null && strBundle.equals("up")) {
			// For "up", the lower square slides down by half the height over one second, then is
			// blanked and shows the toast for filter 0 in the lower half, which now hosts the
			// preview.
			mAnim = new TranslateAnimation(0, 0, 0, CameraScreenHeight / 2);
			mAnim.setDuration(1000);
			downImage.setAnimation(mAnim);
			mAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					isNoClick = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					downImage.setImageResource(R.drawable.kongtu);

					initToast(false, 0);
					isNoClick = false;
				}
			});
			isDown = 0;
			shutter.setImageResource(R.drawable.camera_photo_1080_down);
		} else if (strBundle != null && strBundle.equals("down")) {
			// For "down", the upper square slides up out of view instead, and state 1 puts the
			// preview in the upper half.
			mAnim = new TranslateAnimation(0, 0, 0, -CameraScreenHeight / 2);
			mAnim.setDuration(1000);
			upImage.setAnimation(mAnim);
			mAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					isNoClick = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					upImage.setImageResource(R.drawable.kongtu);

					initToast(true, 0);
					isNoClick = false;
				}
			});
			isDown = 1;
			shutter.setImageResource(R.drawable.camera_photo_1080);
		} else {
			isDown = 3;
			downImage.setImageResource(R.drawable.kongtu);
		}

		// The preview frame is one screen width wide and mPreviwRate times as tall, so it runs
		// past the split line into the other square.
		LayoutParams params = new LayoutParams(ScreenWidth,
				(int) (ScreenWidth * mPreviwRate));

		shutter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back camera (id 0) focuses first and shoots from the focus callback whether
				// or not focus succeeded. Other cameras shoot at once. A camera that did not open
				// takes nothing.
				if (mCamera.mCameraInstance == null)
					return;
				if (mCamera.mCurrentCameraId == 0) {
					mCamera.mCameraInstance
							.autoFocus(new Camera.AutoFocusCallback() {
								@Override
								public void onAutoFocus(boolean success,
										Camera camera) {
									camera.takePicture(null, null, jpeg);
								}
							});
				} else {
					mCamera.mCameraInstance
							.takePicture(null, null, jpeg);
				}
			}
		});

		position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Log.i("aaa", "isDown =================adfasfas fasd fas === "
				+ isDown);
		// States 0 and 3 anchor the preview at the split line. They show the rotate button for the
		// upper picture and the camera switch for the lower half; 1 and 2 do the reverse.
		if (isDown == 0 || isDown == 3) {
			camera_photo_turn.setVisibility(View.VISIBLE);
			camera_turn.setVisibility(View.GONE);
			camera_photo_turn_down.setVisibility(View.GONE);
			camera_turn_down.setVisibility(View.VISIBLE);
			params.setMargins(0, CameraScreenHeight / 2, 0, 0);
		} else {
			camera_photo_turn.setVisibility(View.GONE);
			camera_turn.setVisibility(View.VISIBLE);
			camera_photo_turn_down.setVisibility(View.VISIBLE);
			camera_turn_down.setVisibility(View.GONE);
			params.setMargins(0, CameraScreenHeight / 2 - ScreenWidth, 0, 0);
		}

		// The reference goes into the square that does not hold the preview.
		if (isDown == 1) {
			downImage.setImageBitmap(curBitmap);
		} else {
			upImage.setImageBitmap(curBitmap);
		}

		// GPUImage must exist before the first onResume, because setUpCamera hands the opened
		// camera to it.
		mGPUImage = new GPUImage(this);
		mGPUImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
		mCameraHelper = new CameraHelper(this);
		mCamera = new CameraLoader();
		framlayout.setLayoutParams(params);
		framlayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

					}
				});

		// Moves the preview to the other half: 0 becomes 1, 1 becomes 0, 3 becomes 2 and 2 becomes
		// 3. Each time it swaps the visible buttons and moves the reference into the square the
		// preview left.
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("aaa", "isDown = =" + isDown);
				if (isNoClick)
					return;
				// Fresh layout params are built per click. Only the top margin changes: the split
				// line for the lower half, or split minus width for the upper half.
				LayoutParams params = new LayoutParams(ScreenWidth,
						(int) (ScreenWidth * mPreviwRate));
				switch (isDown) {
				case 0:
					isDown = 1;
					params.setMargins(0, CameraScreenHeight / 2 - ScreenWidth,
							0, 0);
					framlayout.setLayoutParams(params);
					shutter.setImageResource(R.drawable.camera_photo_1080);
					camera_photo_turn.setVisibility(View.GONE);
					camera_turn.setVisibility(View.VISIBLE);
					camera_photo_turn_down.setVisibility(View.VISIBLE);
					camera_turn_down.setVisibility(View.GONE);
					upImage.setVisibility(View.INVISIBLE);
					downImage.setVisibility(View.VISIBLE);

					downImage.setImageBitmap(curBitmap);
					upImage.setImageResource(R.drawable.kongtu);
					break;
				case 1:
					isDown = 0;
					upImage.setImageBitmap(curBitmap);
					params.setMargins(0, CameraScreenHeight / 2, 0, 0);
					framlayout.setLayoutParams(params);
					camera_photo_turn.setVisibility(View.VISIBLE);
					camera_turn.setVisibility(View.GONE);
					camera_photo_turn_down.setVisibility(View.GONE);
					camera_turn_down.setVisibility(View.VISIBLE);
					upImage.setVisibility(View.VISIBLE);
					downImage.setVisibility(View.INVISIBLE);
					shutter.setImageResource(R.drawable.camera_photo_1080_down);
					break;
				case 2:
					camera_photo_turn.setVisibility(View.VISIBLE);
					camera_turn.setVisibility(View.GONE);
					camera_photo_turn_down.setVisibility(View.GONE);
					camera_turn_down.setVisibility(View.VISIBLE);
					downImage.setVisibility(View.VISIBLE);
					downImage.setImageResource(R.drawable.kongtu);
					upImage.setVisibility(View.VISIBLE);
					upImage.setImageBitmap(curBitmap);

					isDown = 3;
					params.setMargins(0, CameraScreenHeight / 2, 0, 0);
					framlayout.setLayoutParams(params);
					break;
				case 3:
					camera_photo_turn.setVisibility(View.GONE);
					camera_turn.setVisibility(View.VISIBLE);
					camera_photo_turn_down.setVisibility(View.VISIBLE);
					camera_turn_down.setVisibility(View.GONE);
					downImage.setVisibility(View.VISIBLE);
					downImage.setImageBitmap(curBitmap);
					upImage.setVisibility(View.VISIBLE);
					upImage.setImageResource(R.drawable.kongtu);
					isDown = 2;
					params.setMargins(0, CameraScreenHeight / 2
							- ScreenWidth, 0, 0);
					framlayout.setLayoutParams(params);
					break;
				default:
					break;
				}
			}
		});

		camera_turn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both switch buttons guard on isAnimRun and call the same switchCamera.
				if (!isAnimRun)
					mCamera.switchCamera();
			}
		});

		camera_turn_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAnimRun)
					mCamera.switchCamera();
			}
		});

		// Rotates whichever picture fills the upper square by one step. In 0 and 3 that is the
		// reference, in 1 and 2 the captured photo, and each degree counter wraps 3 -> 0.
		camera_photo_turn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (isDown) {
				case 0:
				case 3:
					curBitmap = ImageTool.rotateBitMap(curBitmap, 1);
					upImage.setImageBitmap(curBitmap);
					curBitmapDegree = curBitmapDegree + 1 > 3 ? 0
							: curBitmapDegree + 1;
					break;
				case 1:
				case 2:
					photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
					upImage.setImageBitmap(photoBitmap);
					if (isDown == 2) {
						photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
						upImage.setImageBitmap(photoBitmap);
					}
					photoBitmapDegree = photoBitmapDegree + 1 > 3 ? 0
							: photoBitmapDegree + 1;
					break;

				default:
					break;
				}
			}
		});
		// Same for the lower square: the photo in states 0 and 3, the reference in states 1 and 2.
		camera_photo_turn_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (isDown) {
				case 0:
				case 3:
					photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
					downImage.setImageBitmap(photoBitmap);
					photoBitmapDegree = photoBitmapDegree + 1 > 3 ? 0
							: photoBitmapDegree + 1;
					break;
				case 1:
				case 2:
					curBitmap = ImageTool.rotateBitMap(curBitmap, 1);
					downImage.setImageBitmap(curBitmap);
					curBitmapDegree = curBitmapDegree + 1 > 3 ? 0
							: curBitmapDegree + 1;
					break;

				default:
					break;
				}
			}
		});

		// A horizontal drag over the preview picks a filter, and a short tap focuses. Returning
		// true claims the whole gesture, so ACTION_UP is delivered here.
		framlayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					cameralastX = (int) motionEvent.getRawX();
					cameralastY = (int) motionEvent.getRawY();

					// Stops the parent from taking over the gesture, so a sideways drag still
					// reaches ACTION_UP here.
					framlayout.getParent().requestDisallowInterceptTouchEvent(
							true);
					break;
				case MotionEvent.ACTION_UP:
					int dx1 = (int) motionEvent.getRawX() - cameralastX;
					// A drag more than 100 px to the left moves to the next filter. From x = 500
					// to 350, dx1 is -150, and cameraNum goes 0 -> 1, or 3 -> 0.
					if (dx1 < -100) {
						cameraNum = cameraNum + 1 > 3 ? 0 : cameraNum + 1;
						GPUImageFilterTools.showDialog(
								LiveCameraActivity.this, cameraNum,
								new OnGpuImageFilterChosenListener() {

									@Override
									public void onGpuImageFilterChosenListener(
											GPUImageFilter filter) {
										switchFilterTo(filter);
									}
								});
						
						Log.i("aaa", "isDown ========== "+isDown);
						// In state 0 the toast goes low; in state 1 it shows high and then again
						// by the phoneNum check; state 3 shows none.
						switch (isDown) {
						case 0:
							initToast(false, cameraNum);
							break;
						case 1:
							initToast(true, cameraNum);
							// falls through to the phoneNum check
						case 2:
							if (phoneNum == 0) {
								initToast(true, cameraNum);
							} else {
								initToast(false, cameraNum);
							}
							break;
						case 3:
							break;
						default:
							break;
						}
					} else if (dx1 > 100) {
						cameraNum = cameraNum - 1 < 0 ? 3 : cameraNum - 1;
						GPUImageFilterTools.showDialog(
								LiveCameraActivity.this, cameraNum,
								new OnGpuImageFilterChosenListener() {

									@Override
									public void onGpuImageFilterChosenListener(
											GPUImageFilter filter) {
										switchFilterTo(filter);
									}
								});

						switch (isDown) {
						case 0:
							initToast(false, cameraNum);
							break;
						case 1:
							initToast(true, cameraNum);
							// falls through to the phoneNum check
						case 2:
							if (phoneNum == 0) {
								initToast(true, cameraNum);
							} else {
								initToast(false, cameraNum);
							}
							break;
						case 3:
							break;

						default:
							break;
						}

					}else if (mCamera.mCameraInstance != null) {
						mCamera.mCameraInstance.autoFocus(new AutoFocusCallback() {
							
							@Override
							public void onAutoFocus(boolean success, Camera camera) {
								
							}
						});
					}

					framlayout.getParent().requestDisallowInterceptTouchEvent(
							true);

					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Installs the chosen filter only when none is set yet or its class differs from the current
	 * one. Picking the same class again keeps the existing filter and its adjuster. A null choice
	 * is taken only while no filter is set.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			mFilterAdjuster = new FilterAdjuster(mFilter);
		}
	}

	/**
	 * Owns the open Camera and its id. mCameraInstance is null while closed or when opening
	 * failed; the shutter and tap-to-focus check for that.
	 */
	private class CameraLoader {

		private int mCurrentCameraId = 0;

		private Camera mCameraInstance;

		/**
		 * Releases first, so a second resume never leaks an open camera. The id survives pauses
		 * unless isLogin forces camera 1.
		 */
		public void onResume() {
			releaseCamera();
			if (isLogin) {
				mCurrentCameraId = 1;
				setUpCamera(mCurrentCameraId);
			} else {
				setUpCamera(mCurrentCameraId);
			}

		}

		public void onPause() {
			releaseCamera();
		}

		/**
		 * Cycles through the device's cameras: with two cameras, 0 -> 1 -> 0. A count of 0 would
		 * make the modulo throw.
		 */
		public void switchCamera() {
			mGPUImage.setIsShow(false);
			releaseCamera();
			mCurrentCameraId = (mCurrentCameraId + 1)
					% mCameraHelper.getNumberOfCameras();
			setUpCamera(mCurrentCameraId);
		}

		/**
		 * Opens the camera and picks picture and preview sizes for mPreviwRate, with 1000 and 800
		 * as the respective size arguments. It asks for a 90-degree JPEG rotation, starts the
		 * preview and feeds the camera to GPUImage with the display orientation and a horizontal
		 * flip for a front-facing camera.
		 */
		private void setUpCamera(final int id) {
			mCameraInstance = getCameraInstance(id);
			if (mCameraInstance != null) {
				// mCamera is this same loader, so mCamera.mCameraInstance is the instance just
				// opened.
				mParams = mCamera.mCameraInstance.getParameters();
				Size pictureSize = CamParaUtil.getInstance()
						.getPropPictureSize(mParams.getSupportedPictureSizes(),
								mPreviwRate, 1000);
				mParams.setPictureSize(pictureSize.width, pictureSize.height);
				Size previewSize = CamParaUtil.getInstance()
						.getPropPreviewSize(mParams.getSupportedPreviewSizes(),
								mPreviwRate, 800);
				mParams.setPreviewSize(previewSize.width, previewSize.height);
				mParams.setRotation(90);
				mCamera.mCameraInstance.setParameters(mParams);
				mCamera.mCameraInstance.startPreview();
				mParams = mCamera.mCameraInstance.getParameters();
			}
			int orientation = mCameraHelper.getCameraDisplayOrientation(
					LiveCameraActivity.this, mCurrentCameraId);
			CameraInfo2 cameraInfo = new CameraInfo2();
			mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
			boolean flipHorizontal = cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT ? true
					: false;

			if (mCameraInstance != null)
				mGPUImage.setUpCamera(mCameraInstance, orientation,
						flipHorizontal, false);

			// The filter dialog runs on every setup with the current cameraNum, so a reopened or
			// switched camera gets the chosen filter again.
			GPUImageFilterTools.showDialog(LiveCameraActivity.this, cameraNum,
					new OnGpuImageFilterChosenListener() {

						@Override
						public void onGpuImageFilterChosenListener(
								GPUImageFilter filter) {
							switchFilterTo(filter);
						}
					});

		}

		/**
		 * Any failure from opening is printed and turned into null, which setUpCamera and the
		 * click handlers check.
		 */
		private Camera getCameraInstance(final int id) {
			Camera c = null;
			try {
				c = mCameraHelper.openCamera(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		/**
		 * Clears the preview callback before stopping, then releases and nulls the field, so
		 * repeated calls do nothing.
		 */
		public void releaseCamera() {
			if (mCameraInstance != null) {
				mCameraInstance.setPreviewCallback(null);
				mCameraInstance.stopPreview();
				mCameraInstance.release();
				mCameraInstance = null;
			}
		}
	}

	/**
	 * Builds a file in Pictures/MyCameraApp, creating the folder if needed. The name has
	 * one-second resolution, so two shots in the same second share a name. It returns null when
	 * the folder cannot be made or the type is unknown.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");
		File mediaFile = null;
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			} else if (type == MEDIA_TYPE_VIDEO) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "VID_" + timeStamp + ".mp4");
			}
		}
		return mediaFile;
	}

	PictureCallback jpeg = new PictureCallback() {
		// Receives the JPEG, writes it to disk, decodes it back and crops it to a square. Any
		// exception along the way is caught and printed, and the next screen is not started.
		public void onPictureTaken(final byte[] data, Camera camera) {
			try {
				File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
				if (pictureFile == null) {
					return;
				}
				// Write failures are swallowed; decoding the file afterwards is what fails if
				// nothing was written.
				try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
					fos.write(data);
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}

				photoBitmap = BitmapFactory.decodeFile(pictureFile
						.getAbsolutePath());
				int width = photoBitmap.getWidth();
				int height = photoBitmap.getHeight();
				screenWidth = width;
				screenHeight = width;

				Log.i(TAG, "width =========== " + width);
				Log.i(TAG, "height =========== " + height);
				// Landscape output is turned once and its sizes swapped, so width is always the
				// shorter side. A 4000x3000 shot gives width 3000 and height 4000.
				if (width > height) {
					int curIndex = width;
					width = height;
					height = curIndex;
					photoBitmap = ImageTool.rotateBitMap(photoBitmap, 1);
				}
				// crop a square: top part for the back camera, bottom part for the front one
				if (mCamera.mCurrentCameraId == 0) {
					// For camera 0 the crop is the top square (0, 0, 3000, 3000). For other
					// cameras it is the bottom square starting at y = 4000 - 3000 = 1000.
					photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
							width, width);
				} else {
					photoBitmap = Bitmap.createBitmap(photoBitmap, 0, height
							- width, width, width);
				}

				filepath = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date()) + ".jpg";
				
				Log.i(TAG, "filepath ========== " + filepath);

				final GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceView);
				// Rendering runs on demand while GPUImage saves the filtered photo, and goes back
				// to continuous once the file exists.
				view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				mGPUImage.saveToPictures(photoBitmap, FileURl.GoodsIamgeURL, filepath,
						new OnPictureSavedListener() {
							@Override
							public void onPictureSaved(final Uri uri) {
								view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
								Intent in = new Intent(LiveCameraActivity.this, LiveCameraActivity2.class);
								in.putExtra("newImage", FileURl.GoodsIamgeURL
										+ filepath);
								in.putExtra("isDown", isDown);
								// Bean fields are added only in states 0 and 1, the states reached
								// from an "up" or "down" request, where a bean was read.
								if (isDown == 0 || isDown == 1) {
									in.putExtra("Patid", bean.getPatid());
									in.putExtra("photoId",
											bean.getPataimgid());
									in.putExtra("bean", bean);
								}

								ByteArrayOutputStream baosup = new ByteArrayOutputStream();
								// The reference is re-encoded at JPEG quality 100 so the next
								// screen gets it as bytes together with its rotation count.
								curBitmap.compress(
										Bitmap.CompressFormat.JPEG, 100,
										baosup);
								imageBytes = baosup.toByteArray();
								in.putExtra("imageUrl", imageBytes);
								in.putExtra("curBitmapDegree", curBitmapDegree);
								in.putExtra("login", isLogin);
								startActivityForResult(in, 111);

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void photoTurn() {
	}

	/**
	 * Puts the captured photo in the square opposite the preview. In state 2 it counts shots: the
	 * first goes to the upper square and moves the preview down, the second fills the lower square
	 * and sets isPai. It then swaps the shutter icon and buttons to match.
	 */
	private void savePhotoOver(Camera camera) {
		switch (isDown) {
		case 0:
		case 3:
			downImage.setVisibility(View.VISIBLE);
			downImage.setImageBitmap(photoBitmap);
			break;
		case 1:
			upImage.setVisibility(View.VISIBLE);
			upImage.setImageBitmap(photoBitmap);
			break;
		case 2: {
			phoneNum++;
			LayoutParams params = new LayoutParams(ScreenWidth,
					(int) (ScreenWidth * mPreviwRate));
			if (phoneNum == 1) {
				camera_turn_down.setVisibility(View.VISIBLE);
				upImage.setImageBitmap(photoBitmap);
				params.setMargins(0, CameraScreenHeight / 2, 0, 0);
				downImage.setImageResource(R.drawable.kongtu);
				framlayout.setLayoutParams(params);
				upImage.setVisibility(View.VISIBLE);
				downImage.setVisibility(View.VISIBLE);
				break;
			}
			if (phoneNum == 2) {
				isPai = true;
				downImage.setImageBitmap(photoBitmap);
				downImage.setVisibility(View.VISIBLE);
			}
			break;
		}
		default:
			break;
		}
		shutter.setImageResource(R.drawable.preview_release);
		camera_photo_turn.setVisibility(View.VISIBLE);
		camera_turn.setVisibility(View.GONE);
		camera_photo_turn_down.setVisibility(View.VISIBLE);
		camera_turn_down.setVisibility(View.GONE);
		if (phoneNum == 1) {
			shutter.setImageResource(R.drawable.camera_photo_1080_down);
			camera_photo_turn_down.setVisibility(View.GONE);
			camera_turn_down.setVisibility(View.VISIBLE);
		} else if (phoneNum == 2) {
			camera_photo_turn_down.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps display rotation to a preview angle: 0 -> 90, 90 -> 0, 180 -> 270, 270 -> 180. Any
	 * other value returns 0.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the camera, then recycles both bitmaps and nulls them; a recycled bitmap cannot
		// be drawn again.
		if (mCamera != null) {
		mCamera.releaseCamera();
		}
		if (curBitmap != null) {
			curBitmap.recycle();
			curBitmap = null;
		}
		if (photoBitmap != null) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		
	}
	
	public void showProgressDialog(){
		postDialog = new AlertDialog.Builder(this).create();
		postDialog.show();
		// The custom layout replaces the dialog content after show(), once the dialog window
		// exists.
		postDialog.getWindow().setContentView(R.layout.post_loading);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The next screen returns its login flag, which decides the camera id at the coming
		// onResume.
		isLogin = data.getBooleanExtra("login", false);	
		// Result 444 for request 111 is passed up as 444 and this screen closes as well; any other
		// result keeps it open.
		if (requestCode == 111 && resultCode == 444) {
			Intent intent = new Intent();
			setResult(444, intent);
			finish();
		}
	}
	

	@Override
	public void onBackPressed() {
		Intent intentdata = new Intent();
		// Going back reports result 222 to the caller. It is set before super.onBackPressed,
		// which finishes the screen and hands the caller the result set by then.
		setResult(222, intentdata);
		super.onBackPressed();
		finish();
	}

	/**
	 * On any reflection failure the height stays 0, so CameraScreenHeight becomes the full screen
	 * height.
	 */
	@Override
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// read the status bar height from the internal dimension resources
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();
			int resourceId = Integer.parseInt(dimenClass
					.getField("status_bar_height").get(dimenInstance).toString());
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
