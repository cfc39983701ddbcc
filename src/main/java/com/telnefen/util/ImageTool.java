package com.telnefen.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理工具
 */
public class ImageTool {

	/** 顺时针旋转 quarterTurns 个 90 度 */
	public static Bitmap rotateBitMap(Bitmap bitmap, int quarterTurns) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90 * quarterTurns);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
