/*
 * Stand-in for Umeng social sharing (com.umeng.socialize), not served: a sign-in/share service
 * that lets the app run; called members only.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, int resId) {
	}

	/** An image file or URL (ActivityCamera). */
	public UMImage(Context context, String url) {
	}
}
