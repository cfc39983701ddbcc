/*
 * Stand-in for GPUImage's GPUImageFilter (not served; see GPUImage.java): the plain filter, which
 * leaves the colours as they are. Subclasses give the colour change that GPUImage.saveToPictures
 * applies on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {

	public GPUImageFilter() {
	}

	/** The colour change of this filter; null for none. */
	ColorMatrix colorMatrix() {
		return null;
	}

	Bitmap apply(Bitmap source) {
		ColorMatrix matrix = colorMatrix();
		if (matrix == null) {
			return source;
		}
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}
}
