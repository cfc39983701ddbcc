/*
 * Builds the app's picture folder under external storage once, when the class loads, and callers
 * add file names to it.
 */
package com.telnefen.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录
 */
public class FileURl {
	/** 图片目录，以 "/" 结尾；不存在时创建 */
	public static final String GoodsIamgeURL = folder("qiuheti/images");

	private static String folder(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		// If the folder already exists nothing changes; the result is not checked.
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
