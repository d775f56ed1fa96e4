/*
 * Hosts a WebView for the URL given in the "path" extra, with the title from the "title" extra. A
 * page loads only when CommonUtils.isNetOk reports a connection; otherwise a retry panel replaces
 * the WebView until tapped. A double tap on the title bar reloads the page, and the back key walks
 * the WebView history before leaving. The isHandling flag is shared by the title-bar click handler
 * and the progress callback, so a new double-tap reload is ignored until progress reaches 100.
 */
package com.elnetec.chaoshengbo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.klog;

public class MyBrowserActivity extends BaseActivity {
	private  WebView myWebView;
	private Intent intent;
	private String path;
	private String title;
	private RelativeLayout titleBar;
	private LinearLayout titleBarLeft;
	private TextView titleBarTitle;
	private RelativeLayout networkUnavailable;
	private ProgressBar webviewProgress;

	/**
	 * Time in milliseconds of the previous title-bar click, compared with the next click to detect
	 * a double tap.
	 */
	private long doubleClickTimeRecorder = 0;	
	/**
	 * Set when a double tap starts a reload and cleared when progress reaches 100.
	 */
	private boolean isHandling = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_webview);
		
		title=getIntent().getStringExtra("title");		

		networkUnavailable = (RelativeLayout)findViewById(R.id.network_unavailable);
		// The retry tap reuses the path field, which initWebView assigns before any click can
		// happen.
		networkUnavailable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkUnavailable.setVisibility(View.GONE);
				processWebLoading(path);
			}
		});
		
		//标题栏
		initTitleBar();
		//初始化myWebView
		initWebView();			
	}
	
	/**
	 * Must run after initTitleBar, because loading starts here and the progress callback uses
	 * webviewProgress, which initTitleBar looks up.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		myWebView = (WebView) findViewById(R.id.my_webview);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

        // Loading every link into this same WebView and returning true keeps navigation inside the
        // activity.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当加载另外一个页面时重写加载页面
                myWebView.loadUrl(url);
                return true;
            }

        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {    //载入进度改变而触发
                super.onProgressChanged(view, progress);
                // At 100 the bar is hidden; any lower value shows it again and updates its
                // progress.
                if (progress == 100) {
                    isHandling = false;
                    webviewProgress.setVisibility(View.GONE);

                } else {
                    if (webviewProgress.getVisibility() == View.GONE)
                        webviewProgress.setVisibility(View.VISIBLE);

                    webviewProgress.setProgress(progress);
                }
            }
        });
		
		intent = getIntent();
		path = intent.getStringExtra("path");
		processWebLoading(path);
		
	}

	/**
	 * With an empty path, only the views are switched and nothing is loaded.
	 */
	private void processWebLoading(String path) {
		if (CommonUtils.isNetOk(this)) {
			networkUnavailable.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(path)) {
				klog.i("path", path);
				myWebView.loadUrl(path);
			}
		} else {
			networkUnavailable.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) this.findViewById(R.id.title_bar_body);
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				long timeNow = System.currentTimeMillis();
				// Counts as a double tap when two clicks come less than 800 ms apart. For example,
				// clicks at 1000 and 1600 differ by 600 and trigger a reload, while a third click
				// at 1700 is ignored because isHandling is still set. The time is recorded on
				// every click.
				if (!isHandling && timeNow - doubleClickTimeRecorder < 800) {
					isHandling = true;
					myWebView.reload();
				}
				doubleClickTimeRecorder = timeNow;
			}
		});

		titleBarLeft = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		titleBarLeft.setVisibility(View.VISIBLE);
		titleBarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		titleBarTitle = (TextView) this.findViewById(R.id.title_bar_title);
		// With no title, the whole title bar is hidden, so the double-tap reload cannot be used.
		if (!TextUtils.isEmpty(title)) {
			titleBar.setVisibility(View.VISIBLE);
			titleBarTitle.setText(title);
		} else {
			titleBar.setVisibility(View.GONE);
		}
		webviewProgress=(ProgressBar) this.findViewById(R.id.webview_progress);
		webviewProgress.setVisibility(View.VISIBLE);
	}
	

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean flag=false;
		// Back first steps through the WebView history; only when that is empty does the default
		// key handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
			flag=true;	
		}else{
			flag=super.onKeyDown(keyCode, event);  
		}
	    return flag;
	}

	@Override
	protected void onPause() {
		// Reloads the current page whenever the activity is paused.
		myWebView.reload();
		super.onPause();
	}
	
}
