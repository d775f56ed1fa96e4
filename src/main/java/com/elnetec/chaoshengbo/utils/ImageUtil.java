/*
 * Builds universal-image-loader display options that combine one placeholder with a cache policy
 * per use. Its listener either shows a loaded bitmap or passes it to BitmapBlurUtil and applies
 * the blurred result behind a black overlay. doBlur makes three horizontal-then-vertical box
 * passes over an int pixel array. Other helpers download, save and Base64-encode bitmaps.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.view.CircleDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载参数（universal-image-loader）及图片处理
 */
public class ImageUtil {
	private static final String TAG = "ImageUtil";

	/**
	 * 默认图：true 为头像，false 为普通图片
	 */
	public static int getColorDraw(boolean isHead) {
		return isHead ? R.drawable.icon_head : R.drawable.default_image;
	}

	/**
	 * Shared base: one resource shows while loading, for an empty URI and on failure. EXIF
	 * orientation is applied, and RGB_565 stores 2 bytes per pixel without alpha.
	 */
	private static DisplayImageOptions.Builder builder(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 内存和磁盘缓存
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultRes) {
		return builder(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 内存和磁盘缓存，加载前不清空原图（轮播图）
	 */
	public static DisplayImageOptions getMemoryDiskImageOptions(int defaultRes) {
		// No loading image is set, so the previous picture stays until the new one arrives.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 只用内存缓存
	 */
	public static DisplayImageOptions getMemoryImageOptions(int defaultRes) {
		return builder(defaultRes).cacheInMemory(true).cacheOnDisk(false).build();
	}

	/**
	 * 不缓存（地址不变而图片会变，如用户头像）
	 */
	public static DisplayImageOptions getNotSaveImageOptions(int defaultRes) {
		return builder(defaultRes).cacheInMemory(false).cacheOnDisk(false).build();
	}

	/**
	 * 圆角图片，cornerRadius 为像素
	 */
	public static DisplayImageOptions getRoundedBitmapImageOptions(int cornerRadius, int defaultRes) {
		return builder(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}

	/**
	 * 圆形图片
	 */
	public static DisplayImageOptions getRoundDisplayImageOptions(int defaultRes) {
		return builder(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleDisplayer()).build();
	}

	/**
	 * 圆形头像
	 */
	public static DisplayImageOptions getCircleImageOptions() {
		return getRoundDisplayImageOptions(R.drawable.icon_head);
	}

	/**
	 * 供模糊处理的原图（loadImage 用，无默认图）
	 */
	public static DisplayImageOptions getBlurImageOptions() {
		// Keeps full colour and alpha for the blur input, and sets no placeholder.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * 加载完成后设置到 imageView：isBlur 为 true 时模糊后作背景，并盖一层 alpha% 的黑色；否则直接显示原图
	 */
	public static ImageLoadingListener getImageLoadingListener(final Context context, final ImageView imageView,
			final boolean isBlur, final float alpha) {
		return new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (!isBlur) {
					imageView.setImageBitmap(loadedImage);
					return;
				}
				// The Handler is created on the thread running this callback and needs that
				// thread's Looper; handleMessage runs there with the blurred drawable.
				BitmapBlurUtil.addTask(loadedImage, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The overlay colour goes in front as the image and the blur sits behind
						// as the background, so alpha sets how dark the blur looks.
						imageView.setImageDrawable(getDefaultColor(context, GradientDrawable.RECTANGLE, getOrderColor(alpha), 0));
						imageView.setBackgroundDrawable((Drawable) msg.obj);
					}
				});
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				klog.e(TAG, "加载失败 " + imageUri);
			}
		};
	}

	/**
	 * 纯色形状：shape 为 GradientDrawable 的形状（0 矩形），radius 为圆角 dp
	 */
	public static Drawable getDefaultColor(Context context, int shape, int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(shape);
		drawable.setColor(color);
		// radius is in dp and converted here; 0 gives square corners.
		drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
		return drawable;
	}

	/**
	 * 遮罩色：不透明度为 percent% 的黑色，如 60 为 0x99000000
	 */
	public static int getOrderColor(float percent) {
		// percent is expected in 0..100, e.g. 60 gives 60 * 255 / 100 = 153 = 0x99.
		return Color.argb((int) (percent * 255 / 100), 0, 0, 0);
	}

	/**
	 * 模糊：三次水平和竖直的盒式模糊（近似高斯模糊）。canReuseInBitmap 为 true 且图片可变时直接改原图。
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// Works in place only when asked and the bitmap is mutable; otherwise it blurs a mutable
		// ARGB_8888 copy and leaves the input unchanged.
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the bitmap unblurred, still a copy when not reused.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		// Each horizontal pass writes tmp from pix and each vertical pass writes pix back from
		// tmp, so the final result ends in pix.
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Three box passes approximate a Gaussian blur.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// 每行（horizontal）或每列做滑动窗口平均，边缘取最近像素
	private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		// step is 1 along a row and w along a column, and base is the first pixel of the line, so
		// one loop serves both directions.
		int len = horizontal ? w : h;
		int lines = horizontal ? h : w;
		int step = horizontal ? 1 : w;
		int div = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = horizontal ? l * w : l;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			// Primes the window for pixel 0 with indices clamped to the line, so the edge pixel
			// counts r + 1 times, e.g. r = 2 sums p0, p0, p0, p1, p2.
			for (int i = -r; i <= r; i++) {
				int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
				// >>> keeps alpha unsigned, so opaque pixels do not turn negative.
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Writes the window average for pixel i; integer division truncates each channel.
				dst[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				// Slides the window one step: drops pixel i - r and adds pixel i + r + 1, each
				// clamped to the line's ends.
				int out = src[base + Math.max(i - r, 0) * step];
				int in = src[base + Math.min(i + r + 1, len - 1) * step];
				sa += (in >>> 24) - (out >>> 24);
				sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sb += (in & 0xff) - (out & 0xff);
			}
		}
	}

	/**
	 * 下载网络图片（须在子线程调用），失败返回 null
	 */
	public static Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the data is not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			klog.e(TAG, "getBitmap " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 以 PNG 存到 Constants.IMAGE_PATH/name
	 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(Constants.IMAGE_PATH);
		// mkdirs does nothing if the directory already exists.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			klog.e(TAG, "saveBitmap " + name + ": " + e);
		}
	}

	/**
	 * 图片转 Base64（JPEG）
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha, so transparent pixels lose their transparency.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
