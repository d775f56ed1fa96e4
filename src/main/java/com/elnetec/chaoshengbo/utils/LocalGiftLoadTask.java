/*
 * Looks on a background thread for a locally stored gift image whose file name contains the given
 * name. It decodes that file into a Drawable and hands it, or null, to a listener on the UI
 * thread.
 */
package com.elnetec.chaoshengbo.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalGiftLoadTask extends AsyncTask<String, String, Drawable> {

	private String pic;

	private String picUrl;

	private ResultListener result;

	public LocalGiftLoadTask(String pic, String url) {
		this.pic = pic;
		this.picUrl = url;
	}

	public void setResultListener(ResultListener resultListener) {
		this.result = resultListener;
	}

	@Override
	protected Drawable doInBackground(String... params) {
		String gifts_local_dir = FileUtils.getGiftImagePath();
		File dir = new File(gifts_local_dir);
		if (dir.exists() && dir.isDirectory()) {
			File[] catches = dir.listFiles();
			// The first match in listFiles order wins. A file that cannot be opened ends the
			// search with null, without trying later matches.
			for (File file : catches) {
				if (file.getName().contains(pic)) {
					try {
						FileInputStream in = new FileInputStream(file);
						try {
							return BitmapDrawable.createFromStream(in, "bitmap");
						} finally {
							try {
								in.close();
							} catch (IOException ignored) {
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
			return null;
		} else {
			return null;
		}

	}

	@Override
	protected void onPostExecute(Drawable drawable) {
		super.onPostExecute(drawable);
		// The listener must be set before the task finishes, or the result is dropped.
		if (result != null) {
			result.onResult(drawable);
		}
	}

	public interface ResultListener {
		public void onResult(Drawable bitmap);
	}

}
