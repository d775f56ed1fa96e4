/*
 * Shows one information article, passed in as an Info_meta extra, with its paged comment list, a
 * like toggle, a comment box and a share popup. The article URL is loaded twice: into the bound
 * homeinfoWebview, whose link clicks are swallowed, and into a JavaScript-enabled WebView built in
 * code. When that WebView reports 100% progress it becomes the header of the pull-to-refresh list
 * and starts the comment fetch. getData, like and comment call NetUtil asynchronously, and getData
 * and comment share pindex, which a successful comment resets to 1. Like state is kept per article
 * id through SharedPreferencesUtil with the "homeInfo" argument, and a positive value means liked.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.HomeInfoDetailAdapter;
import com.elnetec.chaoshengbo.databinding.HomeInfoDetailActivityBinding;
import com.elnetec.chaoshengbo.dialog.ProgressDialog;
import com.elnetec.chaoshengbo.entity.HomeInfoDetailBean;
import com.elnetec.chaoshengbo.entity.Info_meta;
import com.elnetec.chaoshengbo.entity.ShareEntity;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.SharePopupUtil;
import com.elnetec.chaoshengbo.utils.SharedPreferencesUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class HomeInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created in onCreate before initView runs, because initView sets its message and the
	 * page-load callback dismisses it.
	 */
	ProgressDialog dialog;
	private HomeInfoDetailAdapter adapter;
	private ListView listview;
	private TextView mTitleView;

	private ImageView mLeftImage;
	private LinearLayout mLeftView;
	private ImageView mRightView;
	private HomeInfoDetailActivityBinding binding;
	private RelativeLayout title_bar_layout;
	/**
	 * 1-based comment page number: page 1 replaces the adapter list, any later page is appended.
	 */
	private int pindex = 1;
	private int psize = 20;
	/**
	 * Sent as "0" in every request when no user is logged in at creation time.
	 */
	private String userid = "0";
	/**
	 * Extra key shared by HomeInfoDetail_into and onCreate; both must use the same key or the
	 * Info_meta is not found.
	 */
	private static String FLAG_BEAN = "bean";
	private Info_meta bean;
	private ShareEntity mEntity;
	private static String ONPAUSE_INT = "onPauseInt";
	private int onPauseint = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this,
				R.layout.home_info_detail_activity);
		if (LotteryApp.getInst().mUserModel.getUser() != null) {
			userid = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		}
		// Must be read before initView, which calls bean.getUrl() straight away; a missing extra
		// leaves bean null.
		bean = (Info_meta) getIntent().getSerializableExtra(FLAG_BEAN);
		onPauseint = getIntent().getIntExtra(ONPAUSE_INT, -1);
		dialog = new ProgressDialog(this);
		initTitle();
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initTitle() {
		title_bar_layout = (RelativeLayout) findViewById(R.id.title);
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);

		mRightView.setImageResource(R.drawable.talk_share_nomal);
		mLeftImage.setImageResource(R.drawable.back_icon);
		mTitleView.setText("话题");
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(this);

		mRightView.setVisibility(View.VISIBLE);
		mRightView.setOnClickListener(this);
	}

	private void initView() {
		dialog.setMes("正在加载中");
		// The bound view shows the page inline, while the WebView created below is the one later
		// placed in the list header.
		binding.homeinfoWebview.loadUrl(bean.getUrl());
		final WebView webView = new WebView(this);
		webView.loadUrl(bean.getUrl());
		// webview设置
		WebSettings webSettings = webView.getSettings();
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);

		listview = binding.homeinfoDetailListview.getRefreshableView();

		binding.homeinfoDetailListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new HomeInfoDetailAdapter(HomeInfoDetailActivity.this);
		listview.setAdapter(adapter);

		// 原生webview的事件监听
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("----", "===" + newProgress);
				// Progress 100 may be reported more than once, so each time the header is re-added
				// and comments are fetched again from the current pindex.
				if (newProgress == 100) {
					// With a header already present, the view is removed and added again so the
					// list never holds it twice.
					if (listview.getHeaderViewsCount() <= 0) {
						listview.addHeaderView(view);
					} else {
						// 如果已经添加了webview,那么就移除掉
						listview.removeHeaderView(view);
						listview.addHeaderView(view);
					}
					binding.homeinfoProgressLayout.setVisibility(View.GONE);
					getData();
					dialog.dismiss();
				}

			}
		});
		// WebViewClient就是帮助WebView去处理一些页面控制和请求通知
		webView.setWebViewClient(new WebViewClient() {

			// 点击网页里面的链接还是在当前的webview里跳转，不会跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// Returning true keeps taps on links from navigating anywhere, so this view stays on the
		// article URL.
		binding.homeinfoWebview.setWebViewClient(new WebViewClient() {
			// 拦截网页里面的链接跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

		binding.homeinfoCommentLayout2.setOnClickListener(this);
		binding.homeinfoCommentLayout.setOnClickListener(this);
		binding.homeinfoEdittext.setOnClickListener(this);
		binding.homeinfoCancel.setOnClickListener(this);
		binding.homeinfoSend.setOnClickListener(this);
		binding.homeinfoCommentLike.setOnClickListener(this);

		// Overrides the PULL_FROM_END mode set above, so both pull directions end up enabled.
		binding.homeinfoDetailListview.setMode(PullToRefreshBase.Mode.BOTH);

		binding.homeinfoDetailListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down restarts at page 1, so getData replaces the list instead of
						// appending.
						pindex = 1;
						getData();
					}

					// 上拉加载
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advanced before the request; getData's failure handler steps it back so
						// the same page is asked for again next time.
						pindex++;
						getData();
					}
				});

		binding.homeinfoCommentLayout2.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Runs on every layout pass; listviewFlag remembers the last state so
						// logging and hiding happen only when the keyboard state changes.
						if (keyboardShown(binding.homeinfoCommentLayout2
								.getRootView())) {
							if (listviewFlag == false) {
								listviewFlag = true;
								 klog.d("keyboard", "keyboard UP");
							}
						} else {
							if (listviewFlag == true) {
								listviewFlag = false;
								 klog.d("keyboard", "keyboard Down");
								// When the keyboard closes, by any means, the comment input panel
								// is hidden with it.
								binding.homeinfoCommentLayout2
										.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * True while the soft keyboard was last seen as shown by the global layout listener.
	 */
	private boolean listviewFlag = false;

	/********
	 * 点击聊天框 软件盘变化
	 **********/
	private boolean keyboardShown(View rootView) {
		final int softKeyboardHeight = 100;
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		// The area the keyboard covers is the root view's bottom minus the bottom of the visible
		// window frame.
		int heightDiff = rootView.getBottom() - r.bottom;
		// Threshold is 100 dp in pixels; at density 3.0 a gap over 300 px counts as a keyboard, so
		// a 900 px keyboard is detected and a small inset is not.
		return heightDiff > softKeyboardHeight * dm.density;
	}

	/**
	 * 软键盘的隐藏
	 * 
	 * @param view
	 */
	public void onHideKeyboardClick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 软键盘的显示
	 */
	public void onVisibleKeyboardClick() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard rather than forcing it open, so it relies on the keyboard being
		// hidden when the input is opened.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showSharePopup() {
		mEntity = new ShareEntity();
		// The share text uses the article's label, and its link is the article URL.
		mEntity.setTitle(bean.getTitle());
		mEntity.setContent(bean.getLabel());
		mEntity.setImgurl(bean.getImg());
		mEntity.setDonwlLoadUrl(bean.getUrl());
		SharePopupUtil.getInstance().showSharePopup(mEntity,
				HomeInfoDetailActivity.this, binding.homeinfoDetailLayout, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			onBackPressed();
			break;
		case R.id.title_bar_right_tv:
			showSharePopup();
			break;
		case R.id.homeinfo_comment_like:
			if (CommonUtils.isNetOk(HomeInfoDetailActivity.this)) {
				// A stored value above 0 means the article is currently liked, so this tap unlikes
				// it.
				if (SharedPreferencesUtil.getHomeInfoInt(
						HomeInfoDetailActivity.this, "homeInfo", bean.getId(),
						0) > 0) {
					// Writes 1 minus the stored value: a stored 5 becomes -4, and a stored 1
					// becomes 0, both read as not liked.
					SharedPreferencesUtil.putHomeInfoInt(
							HomeInfoDetailActivity.this, "homeInfo",
							bean.getId(),
							-(SharedPreferencesUtil.getHomeInfoInt(
									HomeInfoDetailActivity.this, "homeInfo",
									bean.getId(), Integer.valueOf(bean
											.getLikes())) - 1));
					setLikeImg(binding.homeinfoCommentLike, bean.getId());
				} else {
					// The server request is sent before the local value is written, and the local
					// value changes whatever the response.
					like();
					// Writes the absolute stored value plus one: a stored -4 becomes 5; the read
					// here falls back to bean.getLikes() parsed as an int.
					SharedPreferencesUtil.putHomeInfoInt(
							HomeInfoDetailActivity.this, "homeInfo",
							bean.getId(),
							Math.abs(SharedPreferencesUtil.getHomeInfoInt(
									HomeInfoDetailActivity.this, "homeInfo",
									bean.getId(),
									Integer.valueOf(bean.getLikes()))) + 1);
					setLikeImg(binding.homeinfoCommentLike, bean.getId());
				}
			}

			break;
		case R.id.homeinfo_edittext:

			// Re-enables sending, which the send case disables while a comment request is in
			// flight.
			binding.homeinfoSend.setClickable(true);
			binding.homeinfoCommentLayout2.setVisibility(View.VISIBLE);
			binding.homeinfoCommentContent.requestFocus();
			onVisibleKeyboardClick();
			break;
		case R.id.homeinfo_comment_layout2:

			onHideKeyboardClick(binding.homeinfoCommentLayout2);
			break;

		case R.id.homeinfo_cancel:
			binding.homeinfoCommentContent.setText("");
			binding.homeinfoCommentLayout2.setVisibility(View.GONE);
			onHideKeyboardClick(binding.homeinfoCommentLayout2);
			break;

		case R.id.homeinfo_send:
			if (CommonUtils.isNetOk(HomeInfoDetailActivity.this)) {
				// An empty comment or one over 140 characters only shows a toast and sends
				// nothing.
				if (binding.homeinfoCommentContent.getText().toString()
						.isEmpty()) {
					ToastUtil.disPlayOnlyMesShort(HomeInfoDetailActivity.this,
							"请输入内容");
				} else if (binding.homeinfoCommentContent.getText().toString()
						.length() > 140) {
					ToastUtil.disPlayOnlyMesShort(HomeInfoDetailActivity.this,
							"评论字数不能超过140字");
				} else {
					// Stays disabled until the request fails or the input is opened again through
					// homeinfo_edittext.
					binding.homeinfoSend.setClickable(false);
					Log.e("---","==="+binding.homeinfoCommentContent.getText().toString());
					String str=CommonUtils.string2Unicode(binding.homeinfoCommentContent.getText().toString());
					Log.e("---","=222222=="+str);
					comment(str);
				}

			}

			break;
		default:
			break;
		}
	}

	private void getData() {

		NetUtil.getHomeInfocontent(userid, bean.getId(), pindex, psize,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Completed before parsing so the refresh indicator stops even when the
						// body cannot be used.
						binding.homeinfoDetailListview.onRefreshComplete();
						try {
							String json = new String(responseBody, "utf-8");
							Log.e("---", "---" + json);
							// This local bean shadows the Info_meta field for the rest of the
							// callback.
							HomeInfoDetailBean bean = new Gson().fromJson(json,
									HomeInfoDetailBean.class);
							// A null comment list leaves the adapter unchanged, but the like icon
							// is still refreshed below.
							if (bean.getData().getComment() != null) {
								if (pindex == 1) {
									adapter.setList(false, bean.getData()
											.getComment());
								} else {
									adapter.setList(true, bean.getData()
											.getComment());
								}

							}
							// Uses the id returned by the server, which is expected to match the
							// stored key used by the like toggle.
							setLikeImg(binding.homeinfoCommentLike, bean
									.getData().getInfo().getId());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						binding.homeinfoDetailListview.onRefreshComplete();
						// Rolls back a failed pull-up: pindex 3 becomes 2, so the next pull-up
						// asks for page 3 again; page 1 is never reduced.
						if (pindex > 1) {
							pindex--;
						}
					}
				});

	}

	private void setLikeImg(ImageView view, String infoId) {
		Log.e("进入咨询详情页--",
				"=="
						+ SharedPreferencesUtil.getHomeInfoInt(this, "homeInfo",
								infoId, 0));
		// Keys not yet stored read as 0 here, so an article never liked locally shows the normal
		// icon.
		if (SharedPreferencesUtil.getHomeInfoInt(this, "homeInfo", infoId, 0) > 0) {
			view.setImageResource(R.drawable.talk_like_slect);
		} else {
			view.setImageResource(R.drawable.talk_like_normal);
		}
	}

	private void like() {
		// Both callbacks are empty, so the result of the like request is not checked.
		NetUtil.HomeInfolike(userid, bean.getId(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	private void comment(String content) {
		NetUtil.HomeInfocomment(userid, bean.getId(), content,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String json = new String(responseBody, "utf-8");
							Log.e("----", "===" + json);
							MResponse bean = new Gson().fromJson(json,
									MResponse.class);
							// "10000" is the only code treated as success; any other code shows
							// the server message and leaves the input and send button as they are.
							if (bean.getCode().equals("10000")) {
								ToastUtil.disPlayOnlyMesShort(
										HomeInfoDetailActivity.this, "评论成功");

								// Closes and clears the input, then reloads comments from page 1.
								binding.homeinfoCommentLayout2
										.setVisibility(View.GONE);
								onHideKeyboardClick(binding.homeinfoCommentLayout2);
								// Reloads the comments from the first page so the new comment is
								// fetched.
								listview.setSelection(2);
								binding.homeinfoCommentContent.setText("");
								pindex = 1;
								getData();
							} else {
								ToastUtil.disPlayOnlyMesShort(
										HomeInfoDetailActivity.this,
										bean.getMessage());
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						binding.homeinfoSend.setClickable(true);
						ToastUtil.disPlayOnlyMesShort(
								HomeInfoDetailActivity.this, "评论失败");
					}
				});
	}

	/**
	 * Starts this screen with the article as a Serializable extra; the int ends up in onPauseint.
	 */
	public static void HomeInfoDetail_into(Context context, Info_meta bean,
			int pindex) {
		Intent intent = new Intent(context, HomeInfoDetailActivity.class);
		intent.putExtra(FLAG_BEAN, bean);
		intent.putExtra(ONPAUSE_INT, pindex);
		context.startActivity(intent);
	}

}
