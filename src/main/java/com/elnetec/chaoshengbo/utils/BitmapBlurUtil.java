/*
 * Blurs a bitmap off the main thread. addTask queues work on one shared daemon thread, so tasks
 * run one at a time in the order they were submitted. The result reaches the caller only through
 * the given handler, as a Drawable in msg.obj.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程做高斯模糊：图片先缩小再模糊，结果 Drawable 放在 msg.obj 发给 handler。
 */
public class BitmapBlurUtil {
	private static final int SCALE = 8;// 缩小倍数
	private static final int RADIUS = 8;// 模糊半径
	// 守护线程，不阻止进程退出
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "BitmapBlur");
		t.setDaemon(true);
		return t;
	});

	public static void addTask(final Bitmap bitmap, final Handler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Shrinking by SCALE cuts the pixel count 64 times before the blur. max(1, …)
				// keeps each side at least 1 pixel, e.g. a 5x100 image becomes 1x12.
				Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / SCALE),
						Math.max(1, bitmap.getHeight() / SCALE), false);
				Bitmap blur = ImageUtil.doBlur(small, RADIUS, true);
				Message msg = handler.obtainMessage();
				msg.obj = new BitmapDrawable(Resources.getSystem(), blur);
				handler.sendMessage(msg);
			}
		});
	}
}
