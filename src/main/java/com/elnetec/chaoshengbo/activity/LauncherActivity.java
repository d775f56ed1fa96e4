/*
 * Shows a launch screen that may display a fetched advertisement with a countdown, then moves on
 * to the guide or the main tab screen. onCreate starts the ad request and a version check side by
 * side. The ad path (getDate, setAdvImag) ends in advTime, which schedules a one-second Timer.
 * Each tick decrements recLen and posts to the main-thread handler, which calls enterNext once
 * recLen drops below 2. Shared flags coordinate the paths: isNext is cleared while an update
 * dialog is up, isoperation of 0 blocks leaving, and isPause defers navigation to onResume.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.dialog.NormalAlertDialog;
import com.elnetec.chaoshengbo.entity.AdvertisementBean;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.entity.VersionNewModel;
import com.elnetec.chaoshengbo.fragment.HotFragment;
import com.elnetec.chaoshengbo.model.ListAdvertismentBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.AdvertismentStatisticsUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class LauncherActivity extends Activity {

    /**
     * Preference key whose stored int onResume compares with the installed version code; a missing
     * value reads as 0, so any installed code counts as newer.
     */
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_TO_GUIDE = "toGuide";

    public boolean isToGuide = false;
    /**
     * Gate for both the skip button and the countdown's automatic exit; checkVersion clears it
     * while an update dialog is open and dialogOnCancle sets it again.
     */
    private Boolean isNext = true;

    /**
     * Ad duration in milliseconds, derived from the ad's seconds; it is only logged, and the
     * countdown itself runs on recLen.
     */
    private int time = 3000;
    /**
     * Taken from the version response; 0 makes enterNext, dialogOnCancle and ad clicks do nothing
     * and selects dialog type 1 instead of 0.
     */
    private int isoperation = 1;
    private String advUrl = "";
    /**
     * Countdown value shown in time_go; it starts one above the ad's seconds because each tick
     * decrements before displaying. Example: the default 4 shows 3, 2, 1, and navigation happens
     * on the tick that reaches 1, about three seconds after the timer starts.
     */
    private int recLen = 4;

    private ImageView adv;
    private AdvertisementBean advertisementBean;
    private ListAdvertismentBean listAdvertismentBean;
    private HotFragment mChatFg;
    private LinearLayout go_main;
    private TextView time_go;
    /**
     * Set in onPause so the handler does not navigate while the screen is hidden; onResume then
     * navigates instead.
     */
    private Boolean isPause = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is opened from the launcher while its task already holds other activities,
        // this extra launcher instance finishes at once instead of starting the flow over them.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_launcher);
        klog.d("lqb", "zy___onCreate_____" + time);

        // An intent with restartIntent set to true skips the ad and the version check and opens
        // the main tab screen directly.
        boolean isRestart = getIntent().getBooleanExtra("restartIntent", false);
        if (isRestart) {
            startActivity(new Intent(LauncherActivity.this, MainTabActivity.class));
            finish();
        } else {
            adv = (ImageView) findViewById(R.id.adv);
            go_main = (LinearLayout) findViewById(R.id.go_main);
            time_go = (TextView) findViewById(R.id.time_go);
            time = 3000;
            // The ad request and checkVersion both complete asynchronously, so the update dialog
            // may appear before, during or after the ad countdown.
            getDate();

            //自定义背景颜色shape
            go_main.setBackgroundDrawable(ImageUtil.getDefaultColor(this, 0, ImageUtil.getOrderColor(50f), 10));
            // Skipping cancels the countdown so the handler cannot call enterNext a second time.
            go_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNext) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        enterNext();
                    }
                }
            });
            checkVersion();
        }
    }

    /**
     * Requests the first ad slot and decides how the countdown starts: with an ad, setAdvImag
     * starts it once the image has loaded or failed; with no ad or a failed request, it starts
     * here with the skip views hidden.
     */
    private void getDate() {
        klog.d("lqb", "zy___getDate_____" + time);
        if (CommonUtils.isNetOk(this)) {
            NetUtil.getAdvertisement(1, "", 1, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        String responseSting = new String(responseBody, "UTF-8");
                        String url = "http://www.ads-host.example/chat/index/appad2?";
                        klog.d("lqb", url + responseSting.toString());
                        listAdvertismentBean = ParserJson.getAdvertisement(responseSting);
                        klog.d("lqb", "zy___onSuccess_____" + time);
                        if (listAdvertismentBean != null && listAdvertismentBean.getData().size() != 0) {
                            klog.d("lqb", "zy__________" + listAdvertismentBean.getData().size());
                            klog.d("lqb", "zy___listAdvertismentBean.getData().size()!=0____" + time);
                            setAdvImag(listAdvertismentBean.getData().get(0).getImgurl());
                            // Example: a time string of "5" gives time 5000 and recLen 6, so the
                            // counter shows 5 down to 1 before moving on.
                            time = Integer.parseInt(listAdvertismentBean.getData().get(0).getTime()) * 1000;
                            recLen = Integer.parseInt(listAdvertismentBean.getData().get(0).getTime()) + 1;
                            advUrl = listAdvertismentBean.getData().get(0).getUrl();
                            klog.d("lqb", "zy___getDate_____" + time);
                            klog.d("lqb", "zy___广告合计时间_____" + time);
                            klog.d("lqb", "zy___广告合计时间_____" + recLen);

                        } else {
                            klog.d("lqb", "zy___没有广告广告合计时间_____" + time);
                            // With no ad, the counter and skip button are hidden, but advTime
                            // still runs so the screen leaves after the default recLen of 4, about
                            // three seconds.
                            time_go.setVisibility(View.GONE);
                            go_main.setVisibility(View.GONE);
                            advTime();
                            klog.d("lqb", "zy___listAdvertismentBean.getData().size()!=0____" + time);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    time_go.setVisibility(View.GONE);
                    go_main.setVisibility(View.GONE);
                    advTime();
                    klog.d("lqb", "zy___onFailure____" + time);

                }
            });
        } else {
            // Without a network the same default countdown runs, but the views keep their layout
            // visibility.
            advTime();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        klog.d("lqb", "isPause ____________页面可见onResume" + isPause);
        // Returning after onPause, for example from a page opened by the ad or the update dialog,
        // goes straight to the next screen rather than resuming the countdown.
        if (isPause) {
            enterNext();
            isPause = false;
        }
        klog.d("lqb", "zy___onResume_____" + time);

        UserInfo user = LotteryApp.getInst().mUserModel.getUser();
        if (user != null) {
            LotteryApp.getInst().mLoginModel.videoSDKLogin(user);
        }
        // isToGuide is computed after the enterNext above, so that call uses the value from the
        // previous onResume. Example: a stored code of 0 and an installed code of 12 send the user
        // to the guide.
        int code = LotteryApp.getInst().getSharedPreferences().getInt(KEY_VERSION_CODE, 0);
        int currentCode = CommonUtils.getPackageVersionCode(LauncherActivity.this);
        klog.i("lqb", "LotteryApp.getInst().getSharedPreferences().getInt(KEY_VERSION_CODE,0)-->" + code);
        klog.i("lqb", "CommonUtils.getPackageVersionCode(LauncherActivity.this)-->" + currentCode);
        if (currentCode > code) {
            // 启动后的App升级了，去欢迎页
            isToGuide = true;
        } else {//如果不是第一次打开APP
            isToGuide = false;
        }
        //友盟
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the Timer's background thread, so it only updates recLen and leaves display and
     * navigation to the handler, which runs on the main thread where the activity was created.
     */
    public synchronized void timerTask() {
        recLen--;
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);

    }

    Timer timer = new Timer();

    /**
     * Each tick shows the skip button once an ad exists and displays recLen. Below 2 it stops the
     * timer and navigates, unless an update dialog has cleared isNext or the screen is paused.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) { // handle message

            switch (msg.what) {
                case 1:
                    if (listAdvertismentBean != null && listAdvertismentBean.getData().size() != 0) {
                        go_main.setVisibility(View.VISIBLE);
                    }

                    time_go.setText(recLen + "  ");
                    if (recLen < 2) {

                        if (timer != null) {
                            timer.cancel();
                        }
                        if (isNext) {
                            if (!isPause) {
                                enterNext();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The task advTime schedules; each run is one countdown tick.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            timerTask();
        }
    };

    /**
     * Cancels the current timer and creates a fresh one before scheduling, so the first tick comes
     * after one second and then one every second.
     */
    private void advTime() {
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
        }
        klog.d("lqb", "zy___ 创建 timer.schedule(task, 1000, 1000);_____" + time);

        timer.schedule(task, 1000, 1000);
    }

    /**
     * Opens GuideActivity when the installed version is newer than the stored one, otherwise
     * MainTabActivity, and finishes this screen either way.
     */
    private void enterNext() {
        if (isoperation != 0) {
            if (isToGuide) {
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("from", "");
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(LauncherActivity.this, MainTabActivity.class));
                finish();
            }
        }
    }

    /**
     * Sets the ad's click action, then loads the image. A click reports the first ad's id for
     * statistics and logs an analytics event, then opens advUrl externally when it is not empty;
     * leaving triggers onPause, so returning moves on through onResume.
     */
    private void setAdvImag(String url) {

        adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isoperation != 0) {
                    AdvertismentStatisticsUtil.advertismentStatistics(String.valueOf(listAdvertismentBean.getData().get(0).getId()), LauncherActivity.this);
                    MobclickAgent.onEvent(LauncherActivity.this, "advPage");
                    if (!advUrl.equals("")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(advUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            }
        });

        ImageLoader.getInstance().displayImage(url, adv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                advTime();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // With an ad, the countdown starts once its image has loaded, or failed to, so
                // the ad is never counted down while still loading.
                advTime();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });


    }

    @Override
    protected void onPause() {
        isPause = true;
        klog.d("lqb", "isPause ____________页面不可见onPause" + isPause);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private VersionNewModel versionResult;
    private int type;

    private String url;
    private String content;

    /**
     * A failed version request is ignored, and the countdown proceeds as usual.
     */
    private void checkVersion() {
        NetUtil.getVersion("", this, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    klog.d("lqb", "getVersion ____________" + responseSting.toString());
                    JSONObject jsonObject = new JSONObject(responseSting);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A dialog is shown only when type is above 0 and a url is present, and not once
                    // this screen has moved on. Any parse error is caught and no dialog appears.
                    if (data != null && !isFinishing() && Integer.parseInt(data.getString("type")) > 0) {

                        if (!TextUtils.isEmpty(data.getString("url"))) {

                            url = data.getString("url");
                            type = Integer.parseInt(data.getString("type"));
                            isoperation = Integer.parseInt(data.getString("isoperation"));
                            // Clearing isNext stops both the countdown and the skip button from
                            // leaving while the dialog is shown.
                            isNext = false;
                            content = data.getString("content");
                            showVersionDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void showVersionDialog() {

        // Both type branches use the same content as the message.
        String msg=null;
        if (type == 2) {

            msg = content;
        } else {
            msg = content;
        }
        Boolean ishowcancle=null;

        // isoperation 0 selects dialog type 1 (ishowcancle false); any other value selects type 0.
        if (isoperation == 0) {
            ishowcancle = false;
        } else {
            ishowcancle = true;
        }

        NormalAlertDialog mDialog = new NormalAlertDialog(LauncherActivity.this, msg);
        mDialog.setOnCancelListener(new NormalAlertDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialogOnCancle();

            }
        });
        if (ishowcancle) {
            mDialog.setType(0);
        } else {
            mDialog.setType(1);

        }
        mDialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {

            @Override
            public void onOkBtnClick() {

                // Opens the update url externally; this screen stays, and after the user returns
                // onResume calls enterNext.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);

            }

            @Override
            public void onCancleBtnClick() {

                dialogOnCancle();
            }
        });
        mDialog.show();
    }

    /**
     * Restores the gates. If the countdown ran out while the dialog blocked it (recLen below 2),
     * the timer is already cancelled, so this navigates now in the same way as enterNext;
     * otherwise the still-running countdown navigates when it ends. With isoperation 0 nothing
     * happens.
     */
    void dialogOnCancle() {
        isPause = false;
        isNext = true;
        if (recLen < 2 && isoperation != 0) {
            if (isToGuide) {
                isNext = true;
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("from", "");
                startActivity(intent);
                finish();
            } else {
                klog.i("lqb", "recLen" + recLen);
                startActivity(new Intent(LauncherActivity.this, MainTabActivity.class));
                finish();
            }
        }
    }
}
