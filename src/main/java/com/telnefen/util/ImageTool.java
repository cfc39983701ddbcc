/*
 * Bitmap helpers for rotating, scaling, stacking, drawing labels and building the share image.
 * createNewBitmapForWatermark treats its source as two w x w halves stacked vertically, and place
 * turns each stored position into pixels inside a half. Every method returns a new bitmap rather
 * than drawing on its input.
 */
package com.telnefen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telnefen.qiuheti.BaseActivity;

/**
 * 图片处理工具
 */
public class ImageTool {

	/** 顺时针旋转 quarterTurns 个 90 度 */
	public static Bitmap rotateBitMap(Bitmap bitmap, int quarterTurns) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90 * quarterTurns);
		// With a 90-degree turn the result has width and height swapped, e.g. 3264x2448 becomes
		// 2448x3264.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/** 缩放成 width x height */
	public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 把几张图上下拼成一张（宽取最宽的）；type 是拼法，应用只用上下拼 */
	public static Bitmap potoMix(int type, Bitmap[] bitmaps) {
		// Needs at least one bitmap with non-zero size, because Bitmap.createBitmap rejects a zero
		// width or height.
		int width = 0, height = 0;
		for (Bitmap b : bitmaps) {
			width = Math.max(width, b.getWidth());
			height += b.getHeight();
		}
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		int top = 0;
		for (Bitmap b : bitmaps) {
			// Narrower images are drawn at x = 0; two 1080x1080 images give 1080x2160 with the
			// second at top 1080.
			canvas.drawBitmap(b, 0, top, null);
			top += b.getHeight();
		}
		return out;
	}

	/** 标签的底色：0 用户名，1 签到地点，2 心情 */
	private static final int[] LABEL_COLORS = { 0xB0000000, 0xC02A7FD4, 0xC0E8833A };

	/** 一个标签的图：文字在圆角底色上；kind 0 用户名，1 签到地点，2 心情。没有文字时为 null */
	public static Bitmap labelMix(Context context, String text, int kind) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(kind == 0 ? 26 : 22);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int pad = 10;
		// 10 px padding on each side; the height adds 5 px above and below the font's height.
		int w = (int) Math.ceil(paint.measureText(text)) + pad * 2;
		int h = (int) Math.ceil(fm.descent - fm.ascent) + pad;
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The kind is clamped to 0..2, so other values use the nearest color.
		bg.setColor(LABEL_COLORS[Math.max(0, Math.min(kind, 2))]);
		// A corner radius of half the height gives round ends.
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, bg);
		// The ascent is negative, so the baseline lands 5 px plus the font's ascent below the top.
		canvas.drawText(text, pad, pad / 2f - fm.ascent, paint);
		return out;
	}

	/**
	 * 分享图：src 为上下两半（各为宽 w 的正方形），在上面按合体里的位置画头像和用户名、签到地点、心情和时间，
	 * 左下角画赞的图标和数目，右下角画水印。位置是半张图宽的比例（0..1），大于 1 的是屏幕上的像素，
	 * 小于 0 或没有时用默认位置；没有图的项不画。
	 */
	public static Bitmap createNewBitmapForWatermark(Bitmap src, Bitmap watermark,
			Bitmap zan, Bitmap aName, Bitmap bName, Bitmap aHead, String aHeadX,
			String aHeadY, Bitmap bHead, String bHeadX, String bHeadY,
			Bitmap aLocation, String aLocationX, String aLocationY,
			Bitmap bLocation, String bLocationX, String bLocationY, Bitmap aFeel,
			String aFeelX, String aFeelY, Bitmap bFeel, String bFeelX,
			String bFeelY, String aTime, String bTime, String zanNum) {
		int w = src.getWidth();
		// A mutable copy is drawn on, so src stays unchanged.
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(out);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.WHITE);
		// For w = 1080 the text size is 36.
		text.setTextSize(w / 30f);
		text.setShadowLayer(2, 1, 1, Color.BLACK);
		for (int half = 0; half < 2; half++) {
			Bitmap head = half == 0 ? aHead : bHead;
			Bitmap name = half == 0 ? aName : bName;
			String time = half == 0 ? aTime : bTime;
			// The second half starts w pixels down.
			int top = half * w;
			// Default head position is 5% of w from the left and the top, 54 px each for w = 1080.
			float[] p = place(half == 0 ? aHeadX : bHeadX, half == 0 ? aHeadY : bHeadY, w, 0.05f, 0.05f);
			float x = p[0], y = top + p[1];
			if (head != null) {
				canvas.drawBitmap(head, x, y, null);
				// The name sits to the right of the head with a gap of w/60, 18 px for w = 1080.
				x += head.getWidth() + w / 60f;
			}
			if (name != null) {
				canvas.drawBitmap(name, x, y, null);
				y += name.getHeight();
			}
			// The time is drawn under the name only when a name bitmap exists.
			if (name != null && time != null) {
				canvas.drawText(time, x, y + text.getTextSize(), text);
			}
			Bitmap location = half == 0 ? aLocation : bLocation;
			if (location != null) {
				// Default location and feeling positions are 25% and 45% of w down in each half.
				p = place(half == 0 ? aLocationX : bLocationX, half == 0 ? aLocationY : bLocationY, w, 0.05f, 0.25f);
				canvas.drawBitmap(location, p[0], top + p[1], null);
			}
			Bitmap feel = half == 0 ? aFeel : bFeel;
			if (feel != null) {
				p = place(half == 0 ? aFeelX : bFeelX, half == 0 ? aFeelY : bFeelY, w, 0.05f, 0.45f);
				canvas.drawBitmap(feel, p[0], top + p[1], null);
			}
		}
		// For w = 1080 the margin is 27 px from the edges of the whole image.
		int margin = w / 40;
		if (zan != null) {
			int y = out.getHeight() - margin - zan.getHeight();
			canvas.drawBitmap(zan, margin, y, null);
			if (zanNum != null) {
				// The baseline at half of icon height plus text size centres the count roughly on
				// the icon.
				canvas.drawText(zanNum, margin * 2 + zan.getWidth(),
						y + (zan.getHeight() + text.getTextSize()) / 2, text);
			}
		}
		if (watermark != null) {
			// Placed in the bottom-right corner of the whole image.
			canvas.drawBitmap(watermark, w - margin - watermark.getWidth(),
					out.getHeight() - margin - watermark.getHeight(), null);
		}
		return out;
	}

	/** 位置换算成半张图里的像素，并保证在图内 */
	private static float[] place(String xs, String ys, int w, float dx, float dy) {
		float x, y;
		try {
			x = Float.parseFloat(xs);
			y = Float.parseFloat(ys);
		} catch (Exception e) {
			x = -1;
			y = -1;
		}
		// If either value is negative, or either fails to parse (null included), both fall back to
		// the defaults.
		if (x < 0 || y < 0) {
			x = dx;
			y = dy;
		}
		// Both values are divided by the screen width even when only one is above 1: "540","0.3"
		// on a 1080 screen give 0.5 and about 0.0003.
		if (x > 1 || y > 1) {
			float screen = BaseActivity.ScreenWidth > 0 ? BaseActivity.ScreenWidth : w;
			x = x / screen;
			y = y / screen;
		}
		// Capped at 90% of w; negative values were already replaced, so no lower cap is needed.
		return new float[] { Math.min(x, 0.9f) * w, Math.min(y, 0.9f) * w };
	}
}
