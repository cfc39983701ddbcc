/*
 * Turns a bitmap into text that can be sent as a form value.
 */
package com.telnefen.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片上传：图片作为表单值发送
 */
public class PictureUtil {

	/** JPEG 压缩后的 Base64 文本 */
	public static String save(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps line breaks out of the value; '+', '/' and '=' get percent-encoded if the
		// text goes through HttpConnectinWrapper.form.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
