/*
 * Downloads one gift image on a background thread and passes the bitmap to FileUtils, to be saved
 * as the pic name plus .png under the gift image path. It then delivers a Drawable to the listener
 * on the main thread. Callers construct the task with a name and a URL, set the listener, and then
 * call exec, which starts the task only when the URL is not empty. Download errors are printed and
 * produce a null Drawable.
 */
package com.elnetec.chaoshengbo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import master.flame.danmaku.danmaku.util.IOUtils;

public class GiftDownloadAsyncTask extends AsyncTask<String, String, Drawable> {

	private String picUrl;
	private String pic;
	
	public GiftDownloadAsyncTask(String pic, String picUrl){
		this.pic = pic;
		this.picUrl = picUrl; 
	}
	
	private ResultListener result;
	
	public void setResultListener(ResultListener resultListener){
		this.result=resultListener;
	}

	public interface ResultListener{
		void onResult(Drawable drawable);
	}
	
	public void exec(){
		if(!TextUtils.isEmpty(picUrl)){// 非 null 且非空
			// The argument is ignored; doInBackground reads the URL from the field.
			execute("");
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Drawable doInBackground(String... paramss) {		
		Drawable drawable = null;
		InputStream is = null;
		try {
			URLConnection conn = new URL(picUrl).openConnection();
			is = conn.getInputStream();

			Bitmap bitmap = BitmapFactory.decodeStream(is);
			FileUtils.saveBitMap(bitmap,FileUtils.getGiftImagePath()+"/"+pic+".png");
			// the stream is already consumed by decodeStream, so build the drawable from the bitmap
			if (bitmap != null) {
				drawable = new BitmapDrawable(null, bitmap);
			} else {
				// Fallback used when decodeStream returned null; it reads from the same stream.
				drawable = BitmapDrawable.createFromStream(is, "bitmap");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Runs on both success and failure; is is still null if the connection could not be
			// opened.
			IOUtils.closeQuietly(is);
		}
		return drawable;
	}

	@Override
	protected void onPostExecute(Drawable drawable) {		
		if (result!=null){
			// Receives null when the download or decoding failed.
			result.onResult(drawable);
		}
	}
}
