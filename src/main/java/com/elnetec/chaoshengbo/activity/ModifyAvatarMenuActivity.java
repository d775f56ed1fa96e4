/*
 * Shows a full-width menu for picking a new avatar image from the gallery or the camera, then
 * hands the chosen file path on. The camera route first checks the CAMERA permission and then
 * launches a capture that writes to a timestamped PNG. The static takePhotoPath carries that
 * target path from doTakePhoto to onActivityResult. onActivityResult turns each picker result into
 * a file path and passes it to handlerImage. handlerImage either starts CropImageActivity and
 * forwards its result, or, when the launching intent set isWeb, returns the path straight to the
 * caller.
 */
package com.elnetec.chaoshengbo.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.File;

public class ModifyAvatarMenuActivity extends BaseActivity {
	    public static final int REQUEST_CHOOSE_ALBUM = 1;
	    public static final int REQUEST_CHOOSE_CAMERA = 2;
		/**
		 * Set just before the camera is launched and read back when the capture returns, because
		 * the capture result intent carries no path of its own.
		 */
		public static String takePhotoPath;
		private static final int FLAG_MODIFY_FINISH = 7;
		public final int CAMERA_REQUEST_CODE=1;
		/**
		 * Read from the launching intent's "isWeb" extra, false if absent; true skips cropping in
		 * handlerImage.
		 */
		private boolean isWeb=false;	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_modify_avatar_menu);
			this.isWeb=this.getIntent().getBooleanExtra("isWeb", false);
			// The layout is shown as a dialog, so the window is widened to the full screen width
			// here.
			WindowManager.LayoutParams lp=getWindow().getAttributes();
			lp.width=WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(lp);
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			finish();
			return true;
		}
		public void clickCamera(View v){
			getWriteStoragePermission();
		}
		public void clickAlbum(View v){
			doGotoAlbum();
		}
		public void clickCancel(View v){
			finish();
		}
		
		/**
		 * Checks the CAMERA permission; when it is already granted the capture starts at once,
		 * otherwise the request is asynchronous and the outcome arrives in
		 * onRequestPermissionsResult.
		 */
		public void getWriteStoragePermission(){
			//查看是否已经获取此权限
			int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
			//如果没有获取 发起一个请求 弹出对话框
			if (hasPermission != PackageManager.PERMISSION_GRANTED) {
				//参数activity,上下文
				//参数2,一个数组，要请求的权限
				//参数3,requesetCode,请求的标识
				ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
			} else {
				klog.e("11111我已有权限","已有权限");
				//已经获取此权限
				doTakePhoto(null);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// This code is only used for permission requests, so it does not clash with
			// REQUEST_CHOOSE_ALBUM, which has the same value but arrives in onActivityResult. An
			// empty grantResults array counts as a denial.
			if (requestCode == CAMERA_REQUEST_CODE) {
				//grantResults表示请求结果参数，只取它的第一个值
				if (grantResults.length >= 1 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
					//权限通过，拍照
					doTakePhoto(null);
				} else {
					//权限被禁止，提醒用户需要打开相机权限
					ToastUtil.diaplayMesShort(mContext, "请在设置中打开超声播的相机权限，用于更换头像");
				}
			}
		}

		/**
		 * Without isWeb the path goes to the crop screen, whose result comes back under
		 * FLAG_MODIFY_FINISH. With isWeb the path is returned as both the "path" extra and a file
		 * URI, and this menu closes.
		 */
		protected void handlerImage(String path){
			if(!isWeb){
			Intent intent=new Intent(this,CropImageActivity.class);				
			intent.putExtra("path", path);
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}else{
				Intent intent=new Intent();
				intent.putExtra("path", path);
				intent.setData(Uri.fromFile(new File(path)));
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		protected void doGotoAlbum() {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);			
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CHOOSE_ALBUM);
		}	

		/**
		 * Builds "<external storage>/lottery/image/<current millis>.png", creating the folder when
		 * missing; for example, millis 1500000000000 gives ".../lottery/image/1500000000000.png".
		 */
		private String getFilePath() {
			File FILE_SDCARD = Environment.getExternalStorageDirectory();
			File IMAGE_DIR = new File(FILE_SDCARD, "lottery/image");
			if (!IMAGE_DIR.exists()) {
				IMAGE_DIR.mkdirs();
			}
			StringBuilder filenameBuilder = new StringBuilder();
			filenameBuilder.append(IMAGE_DIR + File.separator);
			filenameBuilder.append(System.currentTimeMillis()).append(".png");

			return filenameBuilder.toString();
		}

		/**
		 * A null or empty path means a fresh generated file name; the only call sites pass null.
		 */
		protected void doTakePhoto(String path) {
			if (TextUtils.isEmpty(path)) {
				takePhotoPath = getFilePath();
			} else {
				takePhotoPath = path;
			}
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				ToastUtil.diaplayMesShort(this, "请输入SD卡！");
				return;
			}

			// The file URI in EXTRA_OUTPUT tells the camera app where to write the photo. If no
			// app handles the capture intent, the error is only logged and the menu stays open.
			try {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(takePhotoPath);
				Uri uri = Uri.fromFile(file);
				cameraIntent.putExtra("orientation", 0);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(cameraIntent, REQUEST_CHOOSE_CAMERA);
			} catch (ActivityNotFoundException e) {
				klog.ErrorLog(e != null ? e.getMessage() : "");
				e.printStackTrace();
			}

		}		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any non-OK result is ignored for every request code, including a cancelled crop.
			if (resultCode != RESULT_OK)
				return;

			String filePath = "";
			if (requestCode == REQUEST_CHOOSE_ALBUM) {
				if (data == null) {
					return;
				}

				Uri uri = data.getData();
				// A URI with an authority is resolved through the media store's DATA column; one
				// without an authority is used as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver()
							.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						ToastUtil.diaplayMesShort(this, "图片没找到");
						return;
					}
					try {
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// An empty cursor or a missing column shows the not-found toast; the
						// finally block still closes the cursor on that early return.
						if (!cursor.moveToFirst() || columnIndex < 0) {
							ToastUtil.diaplayMesShort(this, "图片没找到");
							return;
						}
						filePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
					klog.ErrorLog("返回路径:" + filePath);
				} else {
					filePath = uri.getPath();
				}
				klog.ErrorLog("返回路径:" + filePath);
				handlerImage(filePath);

			} else if (requestCode == REQUEST_CHOOSE_CAMERA) {
				// The photo was written to takePhotoPath, so the possibly null result intent is
				// not read.
				if (!TextUtils.isEmpty(takePhotoPath)) {
						handlerImage(takePhotoPath);
				}
			}else if(requestCode==102){
				int flag=data.getIntExtra("flag", 0);
				if(flag==1){
					this.finish();
				}
			}else if(requestCode==FLAG_MODIFY_FINISH){
				// The crop result intent is passed back unchanged as this activity's result, with
				// its "path" extra and data URI.
				if(data!=null){
					String path = data.getStringExtra("path");
					klog.ErrorLog("截取到的图片路径是 = " + path);
					data.putExtra("path", path);
					data.setData(data.getData());
					setResult(RESULT_OK, data);	
					finish();
				}
			}
		}
}
