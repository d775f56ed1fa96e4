/*
 * Sets up process-wide services when the application starts, and keeps the shared state that other
 * code reaches through the static instance. onCreate opens the record database and publishes the
 * instance. It then initializes the REST client, image loader, crash handler, user and login
 * models, HTTP client, streaming and push, and finally registers a push alias. Alias changes go
 * through a handler: registerAlias or releaseAlias store or clear the alias in the "lottery"
 * preferences and queue a delayed message, the handler calls JPush, and the callbacks requeue that
 * message whenever the result code is 6002.
 */
package com.elnetec.chaoshengbo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.lottery.sdk.http.YouyRestClient;
import com.lottery.sdk.image.loader.assist.LRULimitedMemoryCacheBitmapCache;
import com.lottery.sdk.image.loader.assist.LRUMemoryCacheBitmapCache;
import com.lottery.utils.StorageUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.elnetec.chaoshengbo.model.LoginModel;
import com.elnetec.chaoshengbo.model.UserModel;
import com.elnetec.chaoshengbo.net.YouyRestClientParameterImpl;
import com.elnetec.chaoshengbo.net.YouyServerErrorHandler;
import com.elnetec.chaoshengbo.utils.Constants;
import com.elnetec.chaoshengbo.utils.DES3;
import com.elnetec.chaoshengbo.utils.PayRequest;
import com.elnetec.chaoshengbo.utils.RecordSQLiteOpenHelper;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public class LotteryApp extends Application {
    private static final String TAG = "LotteryApp";
    /**
     * Static, so there is one client per process; initLiteHttp builds it only while it is still
     * null.
     */
    public static LiteHttp liteHttp;
    private static LotteryApp sInst;
    public Context mContext;
    public SQLiteDatabase db;
    public LoginModel mLoginModel = null;
    public UserModel mUserModel = null;
    public boolean isBannerClose = false;
    public String mCid;
    private SharedPreferences mPrefs;
    private static final String APP_PACKAGE_NAME = "chaoshengbo";
    private String pushAlias;
    private String pushAliasUnset = "" ;
    private static final String SP_ALIAS = "alias";
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_CANCEL_ALIAS= 1002;

    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns null until onCreate has called setInst.
     */
    public static LotteryApp getInst() {
        return sInst;
    }

    private void setInst(LotteryApp inst) {
        LotteryApp.sInst = inst;
        this.mContext = this;
    }

    public SharedPreferences getSharedPreferences() {
        return mPrefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the database is opened on the next lines.
        RecordSQLiteOpenHelper.Tag = 2;
        klog.d("zy","create onCreate LotteryApp __________________________________________");
        db=helper.getWritableDatabase();
        // Published before the models and registerAlias are set up, since registerAlias reads the
        // user model through getInst().
        setInst(this);
        YouyRestClient.init(getApplicationContext(),
                new YouyRestClientParameterImpl(getApplicationContext()
                        .getResources()), new YouyServerErrorHandler(), true);
        // PayRequest.getKeyValue runs only when the DES3 key or IV is still empty.
        if(DES3.secretKey.equals("")
                ||DES3.iv.equals("")){
            PayRequest.getKeyValue();
        }

        // 初始化UIL
        // 根据机器内存大小给定缓存大小，内存占用1/8
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 8);
        StorageUtils.getOwnCacheDirectory(this, "lottery/cache");
        // The cache size is an eighth of maxMemory(), so a 256 MB heap gives 33,554,432 bytes; API
        // 9 and above get the LRU memory cache, and older levels get the limited variant.
        if (Build.VERSION.SDK_INT >= 9) {
            new LRUMemoryCacheBitmapCache(memClass);
        } else {
            new LRULimitedMemoryCacheBitmapCache(memClass);
        }


        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
                this);
        configBuilder.threadPriority(Thread.NORM_PRIORITY - 2);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        try {
            // 20 * 1024 * 1024 is 20,971,520 bytes; if the LruDiskCache constructor throws, the
            // stack trace is printed and the builder carries on without this disk cache.
            configBuilder.diskCache(new LruDiskCache(new File(Constants.CACHE_PATH),
                    new Md5FileNameGenerator(), 20 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.diskCacheSize(20 * 1024 * 1024); // 20 Mb
        configBuilder.threadPoolSize(3); // default
        // LIFO runs the most recently queued image load first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(configBuilder.build());

        // Must be set before registerAlias at the end of onCreate, which writes the alias into
        // these preferences; mode 0 is MODE_PRIVATE.
        mPrefs = getSharedPreferences("lottery", 0);

        // 初始化异常处理
        try {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用户操作的Model
        mUserModel = new UserModel(LotteryApp.this);
        // 通用的Model
        mLoginModel = new LoginModel();

        initLiteHttp();

        //七牛云推流初始化
        StreamingEnv.init(getApplicationContext());

        //推送服务初始化
        initPush();
        // Runs last because it needs both mUserModel and mPrefs to exist.
        registerAlias();
    }

    private void initPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 注册推送
     */
    public void registerAlias() {
        // The alias is the package prefix plus the trimmed user id, so an id of " 42 " gives
        // "chaoshengbo42".
        if (getInst().mUserModel.getUser()!= null ) {
            String aliasKey = getInst().mUserModel.getUser().getUser_id().trim();//获得本地用户id
            if(TextUtils.isEmpty(aliasKey)){
                // A user with a blank id gets no alias.
                return;
            }
            pushAlias = APP_PACKAGE_NAME+aliasKey;
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString(SP_ALIAS, pushAlias);
            // commit writes synchronously, so the alias is stored before the JPush call is queued
            // 3000 ms later.
            editor.commit();
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, pushAlias), 3000);
        }else {
            // With no user loaded, the alias is withdrawn instead.
            releaseAlias();
        }

    }

    /**
     * 撤销别名
     */
    public void releaseAlias(){
        // Does nothing while a user is loaded, so calling it after login leaves the alias in
        // place.
        if (getInst().mUserModel.getUser() == null ) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CANCEL_ALIAS, pushAliasUnset), 3000);
            if (mPrefs.contains(SP_ALIAS)){
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.remove(SP_ALIAS);
                editor.commit();
            }
        }

    }
    /**
     * Built with no Looper argument, so it handles messages on the thread that constructed the
     * application.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_SET_ALIAS:
                    klog.i(TAG, "Set alias in handler.");
                    // Tags are passed as null and only the alias is sent; the result goes to
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,mAliasCallback);
                    break;
                case MSG_CANCEL_ALIAS:
                    klog.i(TAG, "cancel alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,mCancelAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Code 0 is logged as success, any other code except 6002 is logged as an error, and 6002 (a
     * timeout, per the log text) retries after 10000 ms.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    klog.i(TAG, "JPush sets alias and tags success!");
                    break;
                case 6002:
                    klog.i(TAG, "Failed to set alias and tags due to timeout. Try again after 10s.");
                    // The retry sends the current pushAlias field rather than the alias handed to
                    // the callback, and it has no cap, so each further 6002 queues another
                    // attempt.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, pushAlias), 10000);
                    break;
                default:
                    klog.e(TAG,"Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Follows the same rules as mAliasCallback, but its retries resend pushAliasUnset through
     * MSG_CANCEL_ALIAS.
     */
    private final TagAliasCallback mCancelAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    klog.i(TAG, "JPush sets alias and tags success!");
                    break;
                case 6002:
                    klog.i(TAG, "Failed to set alias and tags due to timeout. Try again after 10s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CANCEL_ALIAS, pushAliasUnset), 10000);
                    break;
                default:
                    klog.e(TAG,"Failed with errorCode = " + code);
            }
        }
    };

    private void initLiteHttp() {
        if (liteHttp == null) {
            // Timeouts are 10,000 ms for both connect and read; debug output, network detection
            // and statistics are switched on.
            HttpConfig config = new HttpConfig(getApplicationContext())
                    .setDebugged(true) // log output when debugged
                    .setDetectNetwork(true)              // detect network before connect
                    .setDoStatistics(true)               // statistics of time and traffic
                    .setUserAgent("Mozilla/5.0 (...)")   // set custom User-Agent
                    .setTimeOut(10 * 1000, 10 * 1000);// connect and read timeout

            liteHttp = LiteHttp.newApacheHttpClient(config);
        } else {
            // When a client already exists, the same settings are applied to its existing config,
            // so repeated calls never create a second client.
            liteHttp.getConfig().setDebugged(true).setDetectNetwork(true)
                    .setDoStatistics(true).setUserAgent("Mozilla/5.0 (...)")
                    .setTimeOut(10 * 1000, 10 * 1000);
        }
    }


}
