/*
 * Chooses a camera picture or preview size from the list a camera reports, through a lazily
 * created singleton. Both public pickers apply one rule: the smallest size at or above the minimum
 * width whose ratio matches, else the largest size.
 */
package org.yanzi.util;

import android.hardware.Camera.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机参数：按宽高比和最小宽度选拍照、预览尺寸
 */
public class CamParaUtil {
	private static CamParaUtil myCamPara = null;

	private CamParaUtil() {
	}

	public static synchronized CamParaUtil getInstance() {
		if (myCamPara == null) {
			myCamPara = new CamParaUtil();
		}
		return myCamPara;
	}

	public Size getPropPictureSize(List<Size> list, float th, int minWidth) {
		return getPropSize(list, th, minWidth);
	}

	public Size getPropPreviewSize(List<Size> list, float th, int minWidth) {
		return getPropSize(list, th, minWidth);
	}

	/** 宽高比为 th、宽度不小于 minWidth 的尺寸中最小的；没有时取最大的尺寸 */
	private Size getPropSize(List<Size> list, float th, int minWidth) {
		// Sorting a copy leaves the caller's list in its order; sizes end up ascending by width,
		// then by height.
		List<Size> sizes = new ArrayList<Size>(list);
		Collections.sort(sizes, new Comparator<Size>() {
			public int compare(Size lhs, Size rhs) {
				if (lhs.width != rhs.width) {
					return lhs.width < rhs.width ? -1 : 1;
				}
				return lhs.height < rhs.height ? -1 : (lhs.height == rhs.height ? 0 : 1);
			}
		});
		for (Size s : sizes) {
			// A 0.03 ratio tolerance: with th 1.777, 1280x720 (1.778) passes but 1024x768 (1.333)
			// does not.
			if (s.width >= minWidth && equalRate(s, th)) {
				return s;
			}
		}
		// No match falls back to the widest and tallest size; an empty list throws
		// IndexOutOfBoundsException here.
		return sizes.get(sizes.size() - 1);
	}

	private boolean equalRate(Size s, float rate) {
		return Math.abs((float) s.width / s.height - rate) <= 0.03;
	}
}
