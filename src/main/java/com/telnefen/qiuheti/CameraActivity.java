package com.telnefen.qiuheti;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnefen.util.CameraHelper;
import com.telnefen.util.CameraHelper.CameraInfo2;
import com.telnefen.util.FileURl;
import com.telnefen.util.ImageTool;
import com.telnefen.util.Tools;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍头像：有前置摄像头时用前置，拍下的照片存为 FileURl.GoodsIamgeURL + "qht.jpg"，确认后返回 444
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
	private CameraHelper mCameraHelper;
	private Camera mCamera;
	private int cameraId;
	private SurfaceView cameraPhoto;
	private ImageView cameraResult;
	private View camera_paizhao, camera_confrim, camera_finish;
	private boolean surfaceReady;
	private boolean taking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_camera_layout);
		mCameraHelper = new CameraHelper(this);
		cameraId = 0;
		CameraInfo2 info = new CameraInfo2();
		for (int i = 0; i < mCameraHelper.getNumberOfCameras(); i++) {
			mCameraHelper.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		cameraPhoto = (SurfaceView) findViewById(R.id.cameraPhoto);
		cameraPhoto.getHolder().addCallback(this);
		cameraResult = (ImageView) findViewById(R.id.cameraResult);
		camera_paizhao = findViewById(R.id.camera_paizhao);
		camera_confrim = findViewById(R.id.camera_confrim);
		camera_finish = findViewById(R.id.camera_finish);

		camera_paizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cameraResult.getVisibility() == View.VISIBLE) {
					// 重拍
					showPreview();
				} else if (mCamera != null && !taking) {
					taking = true;
					mCamera.takePicture(null, null, null, mPictureCallback);
				}
			}
		});
		camera_confrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(444);
				finish();
			}
		});
		camera_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showPreview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = mCameraHelper.openCamera(cameraId);
		} catch (RuntimeException e) {
			Tools.getLog(3, "aaa", "open camera failed: " + e.getMessage());
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		mCamera.setDisplayOrientation(mCameraHelper.getCameraDisplayOrientation(this, cameraId));
		if (surfaceReady) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		taking = false;
	}

	private void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(cameraPhoto.getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			Tools.getLog(3, "aaa", "preview failed: " + e.getMessage());
		}
	}

	private void showPreview() {
		cameraResult.setVisibility(View.GONE);
		camera_confrim.setVisibility(View.GONE);
		if (surfaceReady) {
			startPreview();
		}
	}

	private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			taking = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				Toast.makeText(CameraActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
				startPreview();
				return;
			}
			// 按摄像头的安装角度把照片转正
			CameraInfo2 info = new CameraInfo2();
			mCameraHelper.getCameraInfo(cameraId, info);
			Bitmap photo = ImageTool.rotateBitMap(bitmap, info.orientation / 90);
			String path = FileURl.GoodsIamgeURL + "qht.jpg";
			try {
				FileOutputStream out = new FileOutputStream(path);
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				Tools.getLog(3, "aaa", "save " + path + " failed: " + e.getMessage());
				Toast.makeText(CameraActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
				startPreview();
				return;
			}
			Tools.getLog(0, "aaa", "head photo saved: " + path);
			cameraResult.setImageBitmap(photo);
			cameraResult.setVisibility(View.VISIBLE);
			camera_confrim.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
