/*
 * Callback that receives a loaded Bitmap; it declares no failure method.
 */
package com.telnefen.qiuheti.conn;

import android.graphics.Bitmap;

public interface NetImageListener {
	void connSuccess(Bitmap bitmap);
}
