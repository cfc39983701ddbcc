/*
 * Stand-in for GPUImage's GPUImageSepiaFilter (not served; see GPUImage.java): old-photo brown,
 * blended with the original by the intensity (1 = full sepia).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageSepiaFilter extends GPUImageFilter {
	private static final float[] SEPIA = { 0.3588f, 0.7044f, 0.1368f, 0.2990f,
			0.5870f, 0.1140f, 0.2392f, 0.4696f, 0.0912f };
	private float mIntensity = 1.0f;

	public void setIntensity(float intensity) {
		mIntensity = intensity;
	}

	@Override
	ColorMatrix colorMatrix() {
		float[] m = new float[20];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m[row * 5 + col] = mIntensity * SEPIA[row * 3 + col]
						+ (1 - mIntensity) * (row == col ? 1 : 0);
			}
		}
		m[18] = 1;
		return new ColorMatrix(m);
	}
}
