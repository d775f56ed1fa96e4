/*
 * Displays a web page in a WebView. onCreate reads the url, title, uid and actid extras and
 * rejects an empty or non-network url with a toast and finish; otherwise it loads the url with uid
 * and actid appended as query parameters. The title bar shows the passed title, or the page's own
 * title when none was given, along with back and share buttons. The back key steps back through
 * the page history before closing the screen.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.fragment.ShareDialog;
import com.elnetec.chaoshengbo.utils.ShareUtil;
import com.elnetec.chaoshengbo.utils.klog;

public class WelcomeActivity extends BaseActivity {
    private String mUrl;
    private WebView mWebView;
    private ImageView mLeftView;//后退按钮
    private ImageView mRightView;//分享按钮
    private TextView mTitleView;
    private String mTitle;
    private String mIconSinaPath;
    private String mIconNotSinaPath;
    private ShareDialog mShareDialog;
    private TextView tvClose;
    private TextView tvShare;
    private Thread over;
    private boolean isThread;
    private ImageButton refreshBtn;
    private double time = 56000;
    private String mUid;
    private String mActid;
    /**
     * 传递标题
     */
    public static final String TITLE = "title";
    /**
     * 传递链接
     */
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.play_webview);
        // Order matters here. initUI must find the WebView before initEvent configures it, and
        // initEvent must read the extras before mUrl is checked below.
        initTitleView();
        initUI();
        initEvent();
        // The literal string null is rejected along with a missing or empty url.
        if (TextUtils.isEmpty(mUrl) || mUrl.equals("null")) {
            Toast.makeText(getApplicationContext(), "链接为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // isNetworkUrl accepts only http and https URLs, so any other scheme closes the
            // screen.
            if (!URLUtil.isNetworkUrl(mUrl)) {
                Toast.makeText(getApplicationContext(), "链接无效", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                klog.i("app", "--------------"+mUrl + "?uid=" + mUid + "&actid=" + mActid);
                mWebView.loadUrl(mUrl + "?uid=" + mUid + "&actid=" + mActid);
            }
        }

    }

    private void initUI() {
        mWebView = (WebView) findViewById(R.id.wv);
    }


    /**
     * 初始化TitleView
     */
    private void initTitleView() {
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mLeftView = (ImageView) findViewById(R.id.title_bar_left_tv);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);

        //设置后退按钮

        mLeftView.setImageResource(R.drawable.browser_icon_back);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

        //设置右侧按钮------分享
        mRightView.setImageResource(R.drawable.local_video_share);
        mRightView.setVisibility(View.VISIBLE);
        // Shares the title and the url as passed in, without the uid and actid parameters.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("shareTitle", mTitle);
                intent.putExtra("shareUrl", mUrl);

                ShareUtil shareDialog = new ShareUtil(WelcomeActivity.this);
                shareDialog.shareShow(intent);

            }
        });
    }

    private void initEvent() {

        Intent intent = getIntent();
        mUrl = intent.getStringExtra(URL);
        mTitle = intent.getStringExtra(TITLE);
        mUid = intent.getStringExtra("uid");
        mActid = intent.getStringExtra("actid");

        // 设置浏览器相关属性
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled so the page's scripts and its localStorage work.
        webSettings.setJavaScriptEnabled(true);//开启JavaScript支持

        webSettings.setDomStorageEnabled(true);
        String userAgent = webSettings.getUserAgentString();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // A passed title takes precedence; the page title is used only when none was
                // given.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleView.setText(title);
                } else {
                    mTitleView.setText(mTitle);
                }
                super.onReceivedTitle(view, title);
            }
        });
    }


    //activity销毁时销毁webview
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped before the WebView is destroyed as the activity goes away.
        mWebView.stopLoading();
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists. On the first page it finishes the
        // activity and still passes the event to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
