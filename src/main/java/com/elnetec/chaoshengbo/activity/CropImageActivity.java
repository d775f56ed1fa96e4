/*
 * Shows the image file named by the "path" extra. On confirm it cuts the largest centred square
 * out of it, writes that as a PNG next to the source or in the cache directory, and returns the
 * file to the caller. onCreate decodes the bitmap and keeps it with the path for onClick. A
 * missing or undecodable file ends the screen before any listener is set, so onClick always has a
 * bitmap to work on.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：显示 "path" 指向的图片，点确定裁出居中的正方形，存到原图旁边（写不了就存到缓存目录），
 * 以 RESULT_OK 返回，extra "path" 和 data 都指向裁好的文件。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	private Bitmap bitmap;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		path = getIntent().getStringExtra("path");
		bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			ToastUtil.diaplayMesShort(this, "图片没找到");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_cancel) {
			finish();
			return;
		}
		// The square's side is the shorter edge, and the longer edge is trimmed equally on both
		// sides. For example, 800x600 gives a size of 600, an x offset of (800-600)/2 = 100 and a
		// y offset of 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		File source = new File(path);
		String name = source.getName();
		int dot = name.lastIndexOf('.');
		// Only the last extension is dropped, and a name that starts with its only dot is kept
		// whole: "a.b.jpg" becomes "a.b_crop.png" and ".jpg" becomes ".jpg_crop.png".
		name = (dot > 0 ? name.substring(0, dot) : name) + "_crop.png";
		File out = save(square, new File(source.getParentFile(), name));
		if (out == null) {
			out = save(square, new File(getCacheDir(), name));
		}
		if (out == null) {
			ToastUtil.diaplayMesShort(this, "保存图片失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra("path", out.getAbsolutePath());
		data.setData(Uri.fromFile(out));
		setResult(RESULT_OK, data);
		finish();
	}

	private static File save(Bitmap bmp, File file) {
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// Returns null when compress reports failure or when the file can't be opened or
			// written (the catch). This lets onClick fall back to the cache directory.
			return bmp.compress(Bitmap.CompressFormat.PNG, 100, fos) ? file : null;
		} catch (IOException e) {
			klog.ErrorLog("保存裁剪图片失败: " + e.getMessage());
			return null;
		}
	}
}
