/*
 * Maps a filter index to a GPUImage filter and hands it to a listener. FilterAdjuster scales a
 * 0-100 slider value onto the filter's strength.
 */
package com.telnefen.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * 滤镜：0 原图、1 黑白、2 怀旧、3 鲜艳（与 lvjing_1..lvjing_4 的名字一致），每个滤镜是不同的类
 */
public class GPUImageFilterTools {

	/** 把 index（0-3）对应的滤镜交给 listener；其他值交给原图 */
	public static void showDialog(final Context context, int index,
			final OnGpuImageFilterChosenListener listener) {
		// No dialog is shown: a new filter is built and the listener is called at once on the
		// caller's thread.
		GPUImageFilter filter;
		switch (index) {
		case 1:
			filter = new GPUImageGrayscaleFilter();
			break;
		case 2:
			filter = new GPUImageSepiaFilter();
			break;
		case 3:
			filter = new GPUImageSaturationFilter(1.6f);
			break;
		default:
			filter = new GPUImageFilter();
			break;
		}
		listener.onGpuImageFilterChosenListener(filter);
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/** 调节滤镜强度：percentage 0-100；怀旧和鲜艳可调，其他不变 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(final GPUImageFilter filter) {
			this.filter = filter;
		}

		public void adjust(final int percentage) {
			// 50 gives 1.0 and 100 gives 2.0.
			float value = percentage * 2.0f / 100;
			if (filter instanceof GPUImageSepiaFilter) {
				((GPUImageSepiaFilter) filter).setIntensity(value);
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(value);
			}
		}
	}
}
