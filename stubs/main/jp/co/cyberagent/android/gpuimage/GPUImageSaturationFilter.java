/*
 * Stand-in for GPUImage's GPUImageSaturationFilter (not served; see GPUImage.java): saturation 0
 * is grey, 1 the original, above 1 more vivid.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageSaturationFilter extends GPUImageFilter {
	private float mSaturation;

	public GPUImageSaturationFilter(float saturation) {
		mSaturation = saturation;
	}

	public void setSaturation(float saturation) {
		mSaturation = saturation;
	}

	@Override
	ColorMatrix colorMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(mSaturation);
		return matrix;
	}
}
