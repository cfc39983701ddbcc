/*
 * Captures the first photo of a two-shot pair. A GPUImage-filtered camera preview sits in the
 * upper half of the screen, and the shutter takes a JPEG. The jpeg callback turns that photo
 * upright, crops it square, shows it in the upper image and saves it filtered, then starts
 * LiveCameraActivity for the second shot. The camera opens in onResume and on the switch button,
 * and it is released in onPause, onDestroy and before each reopen, so mCameraInstance holds at
 * most one Camera. isTaking blocks the shutter and the switch from the click until the save
 * finishes or decoding fails.
 */
package com.telnefen.qiuheti;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.telnefen.util.CameraHelper;
import com.telnefen.util.CameraHelper.CameraInfo2;
import com.telnefen.util.FileURl;
import com.telnefen.util.GPUImageFilterTools;
import com.telnefen.util.GPUImageFilterTools.OnGpuImageFilterChosenListener;
import com.telnefen.util.ImageTool;
import com.telnefen.util.Tools;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.yanzi.util.CamParaUtil;

/**
 * 新串一社：拍第一张（上半），存到 FileURl.GoodsIamgeURL，再打开 LiveCameraActivity（isNew、newImage）
 * 拍第二张；那边发布后返回的 444 再传给上一层。界面用 camera_layout，预览在上半。
 */
public class LiveCameraNewActivity extends BaseActivity {
	private static final String TAG = "aaa";

	private GPUImage mGPUImage;
	private GPUImageFilter mFilter;
	private CameraHelper mCameraHelper;
	private Camera mCameraInstance;
	/**
	 * Id passed to Camera.open; id 0 is the one that autofocuses before shooting and keeps the top
	 * of the photo when cropping.
	 */
	private int mCurrentCameraId = 0;
	/**
	 * Filter index, which the swipe handler keeps in 0..3; it also indexes lvjing, so both must
	 * cover the same range.
	 */
	private int cameraNum = 0;
	/**
	 * Height-to-width ratio: it sets the preview frame height (1080 wide gives 1436) and is the
	 * target ratio given to CamParaUtil for picture and preview sizes.
	 */
	public float mPreviwRate = 1.33F;

	private FrameLayout framlayout;
	private ImageView upImage, downImage, shutter, position, right,
			camera_turn, camera_photo_turn, camera_photo_turn_down,
			camera_turn_down;
	/**
	 * Raw X at ACTION_DOWN, compared with the X at ACTION_UP to measure the swipe.
	 */
	private int cameralastX;
	private boolean isTaking;

	private Toast toast;
	private ImageView toastImage;
	int[] lvjing = { R.drawable.lvjing_1, R.drawable.lvjing_2,
			R.drawable.lvjing_3, R.drawable.lvjing_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_layout);

		framlayout = (FrameLayout) findViewById(R.id.FrameLayout);
		upImage = (ImageView) findViewById(R.id.Up);
		downImage = (ImageView) findViewById(R.id.Down);
		shutter = (ImageView) findViewById(R.id.zan);
		position = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		camera_turn = (ImageView) findViewById(R.id.camera_turn);
		camera_photo_turn = (ImageView) findViewById(R.id.camera_photo_turn);
		camera_photo_turn_down = (ImageView) findViewById(R.id.camera_photo_turn_down);
		camera_turn_down = (ImageView) findViewById(R.id.camera_turn_down);

		// 预览放在上半：上半的正方形底边在屏幕中线
		LayoutParams upParams = new LayoutParams(ScreenWidth, ScreenWidth);
		// With ScreenWidth 1080 and CameraScreenHeight 2400 the top margin is 1200 - 1080 = 120,
		// so the square spans 120..1200.
		upParams.setMargins(0, CameraScreenHeight / 2 - ScreenWidth, 0, 0);
		upImage.setLayoutParams(upParams);
		downImage.setLayoutParams(new LayoutParams(ScreenWidth, ScreenWidth));
		upImage.setImageResource(R.drawable.kongtu);
		downImage.setImageResource(R.drawable.kongtu);
		// The preview frame uses the same top margin but is 1.33 times as tall as wide, so it runs
		// past the square's bottom.
		LayoutParams params = new LayoutParams(ScreenWidth,
				(int) (ScreenWidth * mPreviwRate));
		params.setMargins(0, CameraScreenHeight / 2 - ScreenWidth, 0, 0);
		framlayout.setLayoutParams(params);

		camera_turn.setVisibility(View.VISIBLE);
		camera_photo_turn.setVisibility(View.GONE);
		camera_photo_turn_down.setVisibility(View.GONE);
		camera_turn_down.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		shutter.setImageResource(R.drawable.camera_photo_1080);

		mGPUImage = new GPUImage(this);
		// GPUImage draws the camera frames and the filter into this surface; it must be set before
		// onResume calls setUpCamera.
		mGPUImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
		mCameraHelper = new CameraHelper(this);

		shutter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores clicks while no camera is open or a shot is still being processed, so
				// takePicture is never called twice at once.
				if (mCameraInstance == null || isTaking) {
					return;
				}
				isTaking = true;
				// 后置摄像头先对焦再拍，前置直接拍
				if (mCurrentCameraId == 0) {
					// The focus result is not checked: the picture is taken whether or not
					// focusing succeeded.
					mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							camera.takePicture(null, null, jpeg);
						}
					});
				} else {
					mCameraInstance.takePicture(null, null, jpeg);
				}
			}
		});

		camera_turn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTaking) {
					return;
				}
				mGPUImage.setIsShow(false);
				// The old camera is released first because opening a camera that is still held
				// fails.
				releaseCamera();
				// Cycles through all ids: with two cameras 0 becomes 1 and 1 becomes 0.
				mCurrentCameraId = (mCurrentCameraId + 1)
						% mCameraHelper.getNumberOfCameras();
				setUpCamera(mCurrentCameraId);
			}
		});

		position.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 左右滑动超过 100 像素换滤镜：左滑下一个，右滑上一个
		framlayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cameralastX = (int) event.getRawX();
					// Keeps the parent from taking over the gesture, so ACTION_UP still reaches
					// this listener.
					framlayout.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					// Down at 600 and up at 450 gives -150, the next filter; any move between -100
					// and 100 leaves the filter unchanged.
					int dx = (int) event.getRawX() - cameralastX;
					if (dx < -100) {
						cameraNum = cameraNum + 1 > 3 ? 0 : cameraNum + 1;
						chooseFilter();
						showToast(cameraNum);
					} else if (dx > 100) {
						cameraNum = cameraNum - 1 < 0 ? 3 : cameraNum - 1;
						chooseFilter();
						showToast(cameraNum);
					}
					break;
				default:
					break;
				}
				// Consuming every event is what keeps the later ACTION_UP coming to this view.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Frees any leftover instance before opening, so a second onResume does not try to open a
		// held camera.
		releaseCamera();
		setUpCamera(mCurrentCameraId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Gives the camera back whenever the screen leaves the foreground; onResume reopens it.
		releaseCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	private void setUpCamera(int id) {
		try {
			// On failure mCameraInstance stays null, because releaseCamera ran before this, so the
			// shutter does nothing.
			mCameraInstance = mCameraHelper.openCamera(id);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Camera.Parameters params = mCameraInstance.getParameters();
		Size pictureSize = CamParaUtil.getInstance().getPropPictureSize(
				params.getSupportedPictureSizes(), mPreviwRate, 1000);
		params.setPictureSize(pictureSize.width, pictureSize.height);
		Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(
				params.getSupportedPreviewSizes(), mPreviwRate, 800);
		params.setPreviewSize(previewSize.width, previewSize.height);
		// Asks the camera to rotate the saved JPEG; the callback still turns any photo that
		// arrives wider than tall.
		params.setRotation(90);
		mCameraInstance.setParameters(params);
		int orientation = mCameraHelper.getCameraDisplayOrientation(this, id);
		CameraInfo2 cameraInfo = new CameraInfo2();
		mCameraHelper.getCameraInfo(id, cameraInfo);
		// The front-facing flag lets GPUImage mirror the front camera's preview.
		mGPUImage.setUpCamera(mCameraInstance, orientation,
				cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT, false);
		// Re-applies the current filter index after every reopen.
		chooseFilter();
	}

	private void releaseCamera() {
		if (mCameraInstance != null) {
			mCameraInstance.setPreviewCallback(null);
			mCameraInstance.stopPreview();
			mCameraInstance.release();
			mCameraInstance = null;
		}
	}

	private void chooseFilter() {
		GPUImageFilterTools.showDialog(this, cameraNum,
				new OnGpuImageFilterChosenListener() {
					@Override
					public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
						// A filter of the same class is not set again; each index gives a
						// different class, so any index change replaces the filter.
						if (mFilter == null || !mFilter.getClass().equals(filter.getClass())) {
							mFilter = filter;
							mGPUImage.setFilter(mFilter);
						}
					}
				});
	}

	private void showToast(int index) {
		// The toast and its view are built once and reused, so quick swipes only change the icon
		// and show it again.
		if (toast == null) {
			View layout = getLayoutInflater().inflate(R.layout.custom, null);
			toastImage = (ImageView) layout.findViewById(R.id.tvImageToast);
			toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		}
		toastImage.setImageResource(lvjing[index]);
		toast.show();
	}

	/**
	 * 照片转成竖的，裁成正方形（后置取上部，前置取下部），加上滤镜存到 FileURl.GoodsIamgeURL，再打开
	 * LiveCameraActivity 拍第二张
	 */
	private PictureCallback jpeg = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// If decoding fails, the flag is cleared so the shutter works again.
			Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (photo == null) {
				isTaking = false;
				return;
			}
			int width = photo.getWidth();
			int height = photo.getHeight();
			// A 3264x2448 photo becomes 2448 wide and 3264 high after a quarter turn.
			if (width > height) {
				width = photo.getHeight();
				height = photo.getWidth();
				photo = ImageTool.rotateBitMap(photo, 1);
			}
			if (mCurrentCameraId == 0) {
				// Id 0 keeps the top square: for the 2448x3264 example, (0,0) to 2448x2448.
				photo = Bitmap.createBitmap(photo, 0, 0, width, width);
			} else {
				// Other ids keep the bottom square: for the example it starts at y = 3264 - 2448 =
				// 816.
				photo = Bitmap.createBitmap(photo, 0, height - width, width, width);
			}
			final String filepath = "new_" + System.currentTimeMillis() + ".jpg";
			Tools.getLog(0, TAG, "filepath ========== " + filepath);
			// The preview shows the unfiltered crop at once, while the filtered copy is saved.
			upImage.setImageBitmap(photo);
			// isTaking is cleared only when the save completes, so a second shot cannot start
			// during the save.
			mGPUImage.saveToPictures(photo, FileURl.GoodsIamgeURL, filepath,
					new OnPictureSavedListener() {
						@Override
						public void onPictureSaved(Uri uri) {
							isTaking = false;
							Intent in = new Intent(LiveCameraNewActivity.this,
									LiveCameraActivity.class);
							in.putExtra("isNew", true);
							in.putExtra("newImage", FileURl.GoodsIamgeURL + filepath);
							// 111 is the request code that onActivityResult checks.
							startActivityForResult(in, 111);
						}
					});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 发布成功（444）后一起关闭，并把 444 传上去
		if (requestCode == 111 && resultCode == 444) {
			setResult(444, new Intent());
			finish();
		}
	}
}
