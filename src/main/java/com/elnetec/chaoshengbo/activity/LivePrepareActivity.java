/*
 * Shows a live camera preview before a broadcast, where the user can switch between front and back
 * cameras, toggle a mute flag and type a room title. Tapping start asks the server for live-room
 * data and opens LivingActivity with it. The SurfaceHolder callbacks control the camera:
 * surfaceCreated opens the camera at cameraPosition and sets preview size, orientation and focus,
 * and the surface-destroyed path releases it. The click handlers and the request callback share
 * cameraPosition, isFrontCamera and mute; the callback copies mute and isFrontCamera into the
 * response before the next screen starts. At creation a watermark image is also fetched and saved
 * to storage on a separate thread.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.WatterSettingBean;
import com.elnetec.chaoshengbo.javabean.StartLiveInforBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CamParaUtil;
import com.elnetec.chaoshengbo.utils.DisplayUtil;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.ToastUtils;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

public class LivePrepareActivity extends BaseActivity implements
        View.OnClickListener, SurfaceHolder.Callback {
    private ImageView mCloseImageView;
    private EditText mTitleEditText;
    private ImageView mSwitchCameraImageView;
    private CheckBox mMuteImageView;
    private Button mStartLiveButton;
    /**
     * Passed straight to Camera.open as the camera id. It changes only after a camera has opened
     * in switchCamera(int, boolean), so a failed open leaves the old value.
     */
    private int cameraPosition = 0;// 0代表后置摄像头，1代表前置摄像头
    /**
     * Sent as the is_point argument of the prepare request; nothing in this class changes it from
     * 0.
     */
    private int horizontal = 0;
    private SurfaceView surface;
    private Camera camera;
    /**
     * Flipped by the mute checkbox click and copied into the response data before LivingActivity
     * starts.
     */
    private int mute = 0;//0开启状态  1关闭
    /**
     * Set together with cameraPosition after each successful open: true for id 1, false for id 0.
     */
    private boolean isFrontCamera=false;//fasle  后置  true 前置
    private SurfaceHolder holder;
    private ImageView ivAdd;
    /**
     * Both stay null until an image comes back through onActivityResult, and are passed to the
     * prepare request as they are.
     */
    private String mBase64img,mSuffix;//选择的图片base64编码
    // 获取到窗口当前的分辨率，预览尺寸根据此分辨率适当调整，实际是为了取到合适的值
    private float mPreviwRate = -1f;
    /**
     * Read twice in switchCamera(int, boolean): once to configure the camera, and again after
     * setParameters to log the values the camera actually holds.
     */
    private Camera.Parameters mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_live);
        // Keeps the soft keyboard hidden when the screen opens, even though initView requests
        // focus for the title field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        setListener();
        // Started at creation so the watermark file can be saved while the user is still on this
        // screen.
        getWatterSetting();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static void into(Context context) {
        context.startActivity(new Intent(context, LivePrepareActivity.class));
    }

    private void initView() {
        mCloseImageView = (ImageView) findViewById(R.id.iv_close);
        mTitleEditText = (EditText) findViewById(R.id.edit_title);
        mTitleEditText.requestFocus();
        mSwitchCameraImageView = (ImageView) findViewById(R.id.iv_switch_camera);
        mSwitchCameraImageView.setOnClickListener(this);
        mMuteImageView = (CheckBox) findViewById(R.id.iv_mute);
        mMuteImageView.setOnClickListener(this);
        mStartLiveButton = (Button) findViewById(R.id.btn_start_live);
        mStartLiveButton.requestFocus();
        surface = (SurfaceView) findViewById(R.id.surfaceView);
        holder = surface.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void setListener() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 为了避免输入key的时候直接回车
        mTitleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                // Consumes only a real Enter key event. IME actions arrive with a null event,
                // return false and keep their default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
                }
                return false;
            }
        });
        mStartLiveButton.setOnClickListener(new View.OnClickListener() {

            // Field of the anonymous listener, so it keeps the last title between clicks and is
            // reassigned on each click.
            private String sRoomTitle;

            @Override
            public void onClick(View v) {
                // Stops and releases the camera before the request goes out, and nulls the surface
                // field.
                surfaceDestroyed();
                if (TextUtils.isEmpty(mTitleEditText.getText().toString().trim())) {
                    // An empty title is built from the user name, cut to 12 characters. A
                    // 15-character name gives its first 12 characters plus "...的直播", while a
                    // 5-character name gives the name plus "的直播". The built title is also written
                    // back into the field.
                    if (LotteryApp.getInst().mUserModel.getUser().getUser_name().toString().length()>12){
                        sRoomTitle = LotteryApp.getInst().mUserModel.getUser().getUser_name().toString().substring(0, 12) + "...的直播";
                        mTitleEditText.setText(sRoomTitle);
                    }else{
                        sRoomTitle = LotteryApp.getInst().mUserModel.getUser().getUser_name() + "的直播";
                        mTitleEditText.setText(sRoomTitle);
                    }
                  
                } else {
                	 // Only the emptiness check trims, so a typed title is sent with its
                	 // surrounding spaces.
                	 sRoomTitle = mTitleEditText.getText().toString();
                	 klog.e("bbb", "________________"+sRoomTitle);
                }
                	
                // Blocks repeat requests while one is pending; both callbacks enable the button
                // again.
                mStartLiveButton.setEnabled(false);
                onRequestLivePrepareInfo(sRoomTitle, horizontal);
            }
        });
    }

    /**
     * 准备直播，上传封面
     */
    private void onRequestLivePrepareInfo(String room_title, int is_point) {
        // Sends the user id, title, is_point flag and the optional cover image as base64 with its
        // suffix.
        NetUtil.getLivePrepareInfo(LotteryApp.getInst().mUserModel.getUser().getUser_id(),
                room_title, is_point, mBase64img, mSuffix, 
                  new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        mStartLiveButton.setEnabled(true);
                        String str = new String(responseBody);
                        klog.e("bbb", str);
                        StartLiveInforBean liveInforBean = JSON.parseObject(str,
                                StartLiveInforBean.class);
                        // Only code "10000" leads to the live screen. Any other code leaves the
                        // user here with the button enabled again and no message.
                        if (liveInforBean.getCode().equals("10000")) {
                            // The server response does not carry the local mute and camera
                            // choices, so they are added to the data here before it is handed on.
                            liveInforBean.getData().setMute(mute);
                            liveInforBean.getData().setIsFrontCamera(isFrontCamera);
                            LivingActivity.startLiving(LivePrepareActivity.this, liveInforBean);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    	mStartLiveButton.setEnabled(true);
                    	
                    	// Status 10101 also shows NetUtil's warning dialog; the generic failure
                    	// toast is shown in every case.
                    	if (statusCode == 10101) {
							NetUtil.dialogWarn(getBaseContext());
						}
                    	
                        ToastUtils.showShort(getBaseContext(), "获取直播信息失败");
                    }
                });
    }

    private void getWatterSetting() {
        NetUtil.getWatermarkSetting("1", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                klog.e("获取水印图片", str);
                WatterSettingBean liveInforBean = JSON.parseObject(str,
                        WatterSettingBean.class);
                if (liveInforBean.getCode().equals("10000")) {
                    final WatterSettingBean.WatterSettingData data = liveInforBean.getData();
                    // getBitmap and saveBitmap run on a new thread instead of the callback's
                    // thread. data is final so the thread can read it.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            ImageUtil.saveBitmap(ImageUtil.getBitmap(data.getImg()), "watterSetting.png");
                        }
                    }.start();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_camera:// 切换摄像头
                switchCamera();
                break;
            case R.id.iv_mute:
                // Toggles between 0 and 1 on each click. The checkbox's own checked state is not
                // read.
                if (mute == 0){
                    mute = 1;
                }else{
                    mute = 0;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 100 with RESULT_OK and a non-empty "path" extra.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                // The decoded bitmap is encoded to base64 here and later sent as the cover in the
                // prepare request.
                mBase64img = ImageUtil.bitmapToBase64(bmp);
                // The suffix is the text after the last dot of the file name, e.g.
                // "/a/cover.jpg" gives "jpg"; it stays null when the file name has no dot.
                int dot = path.lastIndexOf('.');
                // Comparing with the last '/' keeps a dot in a folder name from counting, so
                // "/a.b/cover" gives null rather than "b/cover".
                mSuffix = dot > path.lastIndexOf('/') ? path.substring(dot + 1) : null;
                ivAdd.setImageBitmap(bmp);
            }
        }
    }

    /**
     *切换摄像头
     */
    private void switchCamera(){
        // Walks the cameras until it finds one facing the way the current position implies, then
        // releases the open camera and opens the other id. Starting at position 0, the first
        // camera that reports facing back causes id 1 to be opened. If no camera matches, nothing
        // changes.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == 1) {
                // 当前预览前置摄像头，切换后置摄像头
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    switchCamera(0,false);
                    break;
                }
            } else {
                // 当前预览后置摄像头，切换前置摄像头
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    switchCamera(1,false);
                    break;
                }
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        klog.e("liveprepareactivity---surfaceCreated");
        // Opens the camera again each time the surface is created, using the last position that
        // opened successfully.
        switchCamera(cameraPosition,true);
    }

    /**
     * Opens the camera, then picks a supported preview size through CamParaUtil from the screen
     * rate and 800. It sets portrait orientation and continuous focus, starts the preview on
     * holder, and records the new position.
     */
    private void switchCamera(int cameraPosition,boolean isFirstInitCamera) {
        klog.e("liveprepareactivity---switchCamera");
        initCamera(cameraPosition);
        mPreviwRate = DisplayUtil.getScreenRate(this); // 默认全屏的比例预览
        // If the open failed, camera is null and the activity is already finishing. All setup is
        // skipped and the position fields keep their old values.
        if (camera!=null) {
            mParams = camera.getParameters();
            CamParaUtil.getInstance().printSupportPreviewSize(mParams);
            Camera.Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(
                    mParams.getSupportedPreviewSizes(), mPreviwRate, 800);
            mParams.setPreviewSize(previewSize.width, previewSize.height);
            camera.setDisplayOrientation(90);// 转正

            CamParaUtil.getInstance().printSupportFocusMode(mParams);
            List<String> focusModes = mParams.getSupportedFocusModes();
            // Applied only when supported, because setParameters throws on an unsupported focus
            // mode.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 连续对焦
            }
            camera.setParameters(mParams);
            try {
                // If setPreviewDisplay throws, the preview is not started, but the position fields
                // below are still updated.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //根据摄像头来确定是否翻转
            if (cameraPosition==1){
                //切换前置
                isFrontCamera = true;
            }else{
                //切换后置
                isFrontCamera = false;
            }
            // Assigns the field that the parameter hides, so the click-driven switchCamera() reads
            // the new position next time.
            this.cameraPosition = cameraPosition;
            mParams = camera.getParameters();
            klog.i(klog.TAG, "最终设置:PreviewSize--With = "
                    + mParams.getPreviewSize().width + "Height = "
                    + mParams.getPreviewSize().height);
            klog.i(klog.TAG, "最终设置:PictureSize--With = "
                    + mParams.getPictureSize().width + "Height = "
                    + mParams.getPictureSize().height);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed();
    }

    private void surfaceDestroyed(){
        // Does nothing when no camera is open, so calling it from both the start button and the
        // surface callback is harmless.
        if (null != camera) {
            // Clears the preview callback before stopping so no frames are delivered to a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            surface=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only when both camera and holder are still set. After surfaceDestroyed has run,
        // camera is null and this block is skipped.
        if (camera!=null&&holder!=null){
            camera.stopPreview();
            camera.release();
            camera = null;
            holder = null;
            surface = null;
        }
    }

    private void initCamera(int position) {
        try {
            klog.i(klog.TAG, "Camera open....");
            // Any failure, such as a missing permission, a camera already in use or an id that
            // does not exist, shows a toast and finishes the activity. camera keeps its previous
            // value, which is null after a release.
            camera = Camera.open(position);
            klog.i(klog.TAG, "Camera open over....");
        } catch (Exception e) {
            ToastUtil.diaplayMesShort(this, "请开启摄像头");
            finish();
        }
    }
}
