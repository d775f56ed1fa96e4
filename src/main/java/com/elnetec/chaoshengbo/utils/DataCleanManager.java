/*
 * Measures and empties cache directories by walking them recursively with File.listFiles, and
 * reports the size in megabytes with two decimals.
 */
package com.elnetec.chaoshengbo.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

	/**
	 * 删除 filePath 目录下的文件（目录本身保留）
	 */
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory.listFiles();
		// listFiles is null for a plain file or an unreadable directory, so nothing is deleted.
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Subdirectories are emptied first because File.delete cannot remove a non-empty
				// directory; failed deletes are ignored.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}

	/**
	 * 目录大小，以 M 为单位显示，如 "3.25M"，空为 "0M"
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File item : files) {
			size += item.isDirectory() ? getFolderSize(item) : item.length();
		}
		return size;
	}

	private static String getFormatSize(long size) {
		if (size == 0) {
			return "0M";
		}
		// e.g. 3407872 bytes / 1048576 = 3.25 gives "3.25M"; a single byte rounds to "0.00M".
		BigDecimal mb = new BigDecimal(size).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP);
		return mb.toPlainString() + "M";
	}
}
