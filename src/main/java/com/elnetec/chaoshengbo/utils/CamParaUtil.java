/*
 * Picks a camera preview size by walking the sizes from narrowest to widest and taking the first
 * whose width meets a minimum and whose width/height ratio is within 0.03 of a target. It also
 * logs the sizes and focus modes the camera reports.
 */
package com.elnetec.chaoshengbo.utils;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机参数选择：按屏幕比例挑选预览尺寸，并打印相机支持的参数。
 */
public class CamParaUtil {
	private static final String TAG = "CamParaUtil";
	private static CamParaUtil myCamPara = null;
	/**
	 * Compares by width only, so sizes of equal width compare as 0; Collections.sort is stable, so
	 * they keep their input order.
	 */
	private final Comparator<Size> sizeComparator = new Comparator<Size>() {
		@Override
		public int compare(Size lhs, Size rhs) {
			return lhs.width == rhs.width ? 0 : (lhs.width > rhs.width ? 1 : -1);
		}
	};

	private CamParaUtil() {
	}

	public static CamParaUtil getInstance() {
		if (myCamPara == null) {
			myCamPara = new CamParaUtil();
		}
		return myCamPara;
	}

	/**
	 * 按宽度从小到大，取第一个宽度不小于 minWidth 且宽高比等于 th（屏幕高宽比，横向的相机尺寸 w/h）的尺寸；
	 * 没有时取最小的尺寸。
	 */
	public Size getPropPreviewSize(List<Size> list, float th, int minWidth) {
		// Sorts a copy, so the caller's list keeps its order.
		List<Size> sizes = new ArrayList<>(list);
		Collections.sort(sizes, sizeComparator);
		for (Size s : sizes) {
			if (s.width >= minWidth && equalRate(s, th)) {
				klog.i(TAG, "PreviewSize:w = " + s.width + "h = " + s.height);
				return s;
			}
		}
		// The list must not be empty; when nothing matches, the narrowest size is returned
		// whatever its ratio.
		return sizes.get(0);
	}

	private boolean equalRate(Size s, float rate) {
		float r = (float) s.width / (float) s.height;
		// e.g. 1280x720 gives 1.778 and matches th 1.777; 800x480 gives 1.667 and is rejected.
		return Math.abs(r - rate) <= 0.03;
	}

	public void printSupportPreviewSize(Camera.Parameters params) {
		for (Size size : params.getSupportedPreviewSizes()) {
			klog.i(TAG, "previewSizes:width = " + size.width + " height = " + size.height);
		}
	}

	public void printSupportFocusMode(Camera.Parameters params) {
		for (String mode : params.getSupportedFocusModes()) {
			klog.i(TAG, "focusModes--" + mode);
		}
	}
}
