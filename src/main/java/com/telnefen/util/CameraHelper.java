/*
 * Wraps the android.hardware.Camera static calls: camera count, opening by id, facing and sensor
 * orientation copied into CameraInfo2, and the preview rotation for the current display rotation.
 * hasFrontCamera and hasBackCamera scan all ids through getCameraInfo.
 */
package com.telnefen.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.Surface;

/**
 * 相机辅助：打开相机、相机信息和预览方向
 */
public class CameraHelper {

	/**
	 * The context is not kept.
	 */
	public CameraHelper(Context context) {
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public Camera openCamera(int id) {
		return Camera.open(id);
	}

	public boolean hasFrontCamera() {
		return hasCamera(CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return hasCamera(CameraInfo.CAMERA_FACING_BACK);
	}

	private boolean hasCamera(int facing) {
		CameraInfo2 info = new CameraInfo2();
		// Stops at the first camera with the wanted facing; returns false when there are no
		// cameras.
		for (int i = 0; i < getNumberOfCameras(); i++) {
			getCameraInfo(i, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}

	public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		cameraInfo.facing = info.facing;
		cameraInfo.orientation = info.orientation;
	}

	/** 预览需要旋转的角度，前置摄像头按镜像计算 */
	public int getCameraDisplayOrientation(Activity activity, int cameraId) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		CameraInfo2 info = new CameraInfo2();
		getCameraInfo(cameraId, info);
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			// A front camera with orientation 270 and display rotation 0 gives (360 - 270) % 360 =
			// 90.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Adding 360 keeps the result non-negative: orientation 90 with rotation 270 gives (90 -
		// 270 + 360) % 360 = 180.
		return (info.orientation - degrees + 360) % 360;
	}

	public static class CameraInfo2 {
		public int facing;
		public int orientation;
	}
}
