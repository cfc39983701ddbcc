/*
 * Stand-in for GPUImage's GPUImageGrayscaleFilter (not served; see GPUImage.java): black and white.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

	@Override
	ColorMatrix colorMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		return matrix;
	}
}
