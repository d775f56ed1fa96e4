/*
 * The "我的" tab screen shows the logged-in user's profile, counters and menu rows inside a
 * pull-to-zoom scroll view, and opens the matching screens, dialogs or web pages when a row is
 * tapped. onCreate builds the scroll view from three inflated layouts, then finds their views,
 * attaches listeners and fills data from the application's user model. Each onResume fires two
 * asynchronous HTTP requests for the 卡仓 and 销售建档 entries and asks the parent MainTabActivity to
 * refresh the user. A successful refresh redraws the data. The class also hosts fragments for
 * FragmentGroupActivity, keeps a lazily built progress dialog and asks for a second back press
 * before exit.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.model.FragmentGroupActivity;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.dialog.ProgressiveDialog;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.pay.PayActivity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.fragment.AnchorSettingsFragment;
import com.elnetec.chaoshengbo.fragment.CustomSettingFragment;
import com.elnetec.chaoshengbo.model.VersionModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.pulltozoomview.PullToZoomScrollViewEx;
import com.elnetec.chaoshengbo.utils.BitmapBlurUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * tab中的设置页面
 * 
 */
public class SettingsActivity extends FragmentGroupActivity implements View.OnClickListener {
	/**
	 * Assigned only in getPrimaryFragmentClass when the fragment id is 2.
	 */
	private AnchorSettingsFragment anchorSettingsFragment;

	/**
	 * Shared-preferences key for the token that the 销售建档 click appends to the opened URL.
	 */
	public static final String TOKEN = "token";

	/**
	 * Filled by getCSJDData after a "10000" response. While it is empty, tapping the row shows a
	 * "链接为空" toast instead of opening a page.
	 */
	private String webUrl = ""; //销售建档;
	/**
	 * Filled by getIsShowKC when the response carries a url. While it is empty, tapping the 卡仓 row
	 * does nothing.
	 */
	private String kcWebUrl = ""; // 卡仓链接
	private String CacheImage;


	private LinearLayout rl_strat; // 创建直播间
	private RelativeLayout	rl_webview; //销售建档
	private CircleImageView iv_avatar;
	private RelativeLayout rl_bill; // 现金详单
	private TextView cai_shen_text;// 销售建档介绍
	
	private TextView bottomText;
	private TextView webview_;
	private LinearLayout layout_follow, layout_fans_ranking_list, layout_my_video;
	// 点击进入编辑个人资料界面
	private ImageView iv_edit_personal;
	private ImageView iv_head_backgroud;
	
	private RelativeLayout layout_avatar;

	private UserInfo mUser;

	private TextView tv_name;
	private TextView tv_lable;
	private TextView tv_local;

	// 粉丝数
	private TextView tv_fans;
	private TextView tv_attention;
	// 我的点赞总数
	private TextView tv_likes;
	private VersionModel versionResult;
	private RelativeLayout rl_setting;
	/** title的参数 ，关联最外层布局*/
	private RelativeLayout title_bar_layout;
	private TextView mTitleView;
	
	private Random random = new Random();
	private  RelativeLayout kc_webview;//卡仓
	private	 ImageView KC_img;//卡仓圖片
	private	 TextView KC_name;//卡仓名字
	private	 TextView kC_text;//卡仓描述
	/**
	 * Static, so every instance shares it. It is cleared when the 销售建档 page is opened, and
	 * onResume uses it to show or hide isnew_tagw.
	 */
	public static Boolean CSJDIsShow=true;//参赛建档是否显示
	private ImageView isnew_tagw,iv_sex,iv_change_user;
	private RelativeLayout layout_message;
	private TextView my_power, my_calorie;
	private RelativeLayout layout_top;
	private RelativeLayout rl_kll;// 卡路里
	private RelativeLayout rl_question;// 常见问题
	private RelativeLayout rl_amount;//余额
	private RelativeLayout rl_Feedback;//意见反馈
	private RelativeLayout layout_user_id;
	private TextView text_user_id;
	private ImageView iv_message;
	/**
	 * Set by initView from the scroll view. loadViewForCode declares locals with the same names,
	 * so these fields stay null until initView runs.
	 */
	private View headView,contentView;
	/**
	 * Looked up in loadViewForCode. initView dereferences it, which is why that call has to come
	 * first.
	 */
	PullToZoomScrollViewEx settingPullrefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadViewForCode searches this layout for setting_pullrefresh, so the content view must
		// be set before it runs.
		setContentView(R.layout.activity_settings);
		//loadViewForCode() 和 initView()这个两个方法的调换 会出现逻辑错误
		loadViewForCode();
		
		// initView reads the header and content views back out of settingPullrefresh, so it finds
		// nothing unless loadViewForCode has already attached them.
		initView();
		// Both init*Data methods attach listeners to views that initView found, so they must
		// follow it.
		initHeaderViewData();
		initTitleView();
		initViewData();
		// Created once here and reused by every 贡献榜单 click.
		contributionToListActivity=new ContributionToListActivity();
		
		// The scroll view's header gets the full screen width and a height of
		// R.dimen.small_area_margin.
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(CommonUtils.getWidth(this), (int) getResources().getDimension(R.dimen.small_area_margin));//位置和尺寸
		settingPullrefresh.setHeaderLayoutParams(headerLayoutParams);
		// When the scroll view reports its progress bar as not shown (flag false), the user record
		// is fetched again through getData.
		settingPullrefresh.setProgressVisiblelistener(new PullToZoomScrollViewEx.progressVisible() {
			@Override
			public void setState(boolean flag) {
				klog.e("输出---是否展示progressbar："+flag);
				if (!flag){
					getData();//通过父 Activity 获取数据
				}
			}
		});
	}


	/**
	 * 初始化title_bar
	 */
	private void initTitleView() {
		title_bar_layout = (RelativeLayout) findViewById(R.id.title);
		CommonUtils.resetHeight(this, title_bar_layout);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText("我的");
	}

	/**
	 * Menu rows are looked up in the content layout and profile fields in the header layout. Each
	 * id is only found in the layout it belongs to.
	 */
	private void initView() {
		contentView = settingPullrefresh.getRootView();
		headView = settingPullrefresh.getHeaderView();

		layout_follow = (LinearLayout) contentView.findViewById(R.id.layout_follow);//我的关注
		layout_user_id = (RelativeLayout) contentView.findViewById(R.id.layout_user_id);
		layout_fans_ranking_list = (LinearLayout) contentView.findViewById(R.id.layout_fans_ranking_list);//贡献榜单
		layout_my_video = (LinearLayout) contentView.findViewById(R.id.layout_my_video);//我的视频
		rl_strat = (LinearLayout) contentView.findViewById(R.id.rl_strat);//我的直播
		layout_message = (RelativeLayout) contentView.findViewById(R.id.layout_message);//我的消息
		rl_amount = (RelativeLayout) contentView.findViewById(R.id.rl_amount);//我的余额
		rl_Feedback = (RelativeLayout) contentView.findViewById(R.id.rl_Feedback);//意见反馈
		rl_kll = (RelativeLayout) contentView.findViewById(R.id.rl_kll);//卡路里信息
		rl_bill = (RelativeLayout) contentView.findViewById(R.id.rl_bill);//详单
		rl_question = (RelativeLayout) contentView.findViewById(R.id.rl_question);//常见问题
		rl_webview = (RelativeLayout)contentView.findViewById(R.id.rl_webview);//销售建档
		rl_setting = (RelativeLayout) contentView.findViewById(R.id.rl_setting);//个人设置

		layout_top = (RelativeLayout)headView.findViewById(R.id.layout_top);
		layout_avatar = (RelativeLayout)headView.findViewById(R.id.layout_avatar);

		kc_webview = (RelativeLayout)contentView.findViewById(R.id.kc_webview);//卡仓
		kC_text=(TextView) contentView.findViewById(R.id.kC_text);
		KC_name=(TextView) contentView.findViewById(R.id.KC_name);
		KC_img=(ImageView) contentView.findViewById(R.id.KC_img);
		text_user_id = (TextView) contentView.findViewById(R.id.text_user_id);
		my_calorie = (TextView) contentView.findViewById(R.id.my_calorie);//运动卡路里
		my_power = (TextView) contentView.findViewById(R.id.my_power);//活力
		webview_ = (TextView) contentView.findViewById(R.id.webview_);
		cai_shen_text=(TextView) contentView.findViewById(R.id.cai_shen_text);//销售建档介绍
		bottomText=(TextView) contentView.findViewById(R.id.bottomText);
//        头像信息
		tv_name = (TextView)headView.findViewById(R.id.tv_name);
		tv_local = (TextView)headView.findViewById(R.id.tv_local);
		tv_lable = (TextView) headView.findViewById(R.id.tv_lable);
		// 点击编辑个人资料
		iv_edit_personal = (ImageView) headView.findViewById(R.id.iv_edit_personal);
		tv_attention = (TextView) headView.findViewById(R.id.tv_attention);
		tv_fans = (TextView) headView.findViewById(R.id.tv_fans);
		tv_likes = (TextView) headView.findViewById(R.id.tv_likes);

		isnew_tagw = (ImageView) contentView.findViewById(R.id.isnew_tagw);//销售标签
		iv_sex = (ImageView) headView.findViewById(R.id.iv_sex);//性别头像
		iv_change_user = (ImageView) headView.findViewById(R.id.iv_change_user);//切换账号

		iv_message = (ImageView) contentView.findViewById(R.id.iv_message);//我的消息右上角标签

		iv_avatar = (CircleImageView) headView.findViewById(R.id.iv_avatar);
	}

	/**
	 * 获取用户数据
	 */
	private void getData() {

		((MainTabActivity) getParent()).getUserStatus(new MainTabActivity.GetUserCallBack() {

			// getData casts getParent() to MainTabActivity, so this screen only works hosted
			// inside that activity. On success the parent has refreshed the user model and
			// initViewData redraws from it. On failure the screen keeps its current values.
			@Override
			public void onSuccess() {
				initViewData();
			}

			@Override
			public void onFailure() {
			}
		});
	}
	/**
	 * 销售建档介绍
	 */
	private void getCSJDData(){
		// Without a network a toast is shown and nothing is requested; without a logged-in user
		// nothing is requested either (the tab's click already opened the login screen).
		if(CommonUtils.isNetOk(SettingsActivity.this)){
			if(LotteryApp.getInst().mUserModel.getUser()==null){
				return ;
			}
			NetUtil.getCSJD(new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String responseSting = new String(responseBody,"UTF-8");
						klog.d("lqb","responseSting------------===============----"+responseSting.toString());
						JSONObject jsonObject = new JSONObject(responseSting);
						String code = jsonObject.getString("code");
						// Only the code "10000" counts as success. Any other code leaves the intro
						// text and webUrl as they were.
						if("10000".equals(code)){
							JSONObject data = jsonObject.getJSONObject("data");
							klog.d("lqb","data.getString(\"info\")------------===============----"+data.getString("info"));
							klog.d("lqb","data.getString(\"url\")------------===============----"+data.getString("url"));
							// The text is set before the url is read. If "url" is missing,
							// getString throws after webUrl was cleared, so later taps show the
							// "链接为空" toast.
							cai_shen_text.setText(data.getString("info"));
							webUrl = "";
							webUrl=data.getString("url");
						}
					} catch (Exception e) {
						// Any decode or JSON error, including a body that is not JSON, ends up
						// here, and the screen keeps its state.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					// Only status 10101 brings up NetUtil's warning dialog. Every other failure is
					// silent.
					if (statusCode == 10101) {
						NetUtil.dialogWarn(SettingsActivity.this);
					}
				}
			});
		}else{
			Toast.makeText(SettingsActivity.this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
		}	
	}

	/**
	 * 是否显示卡仓
	 */
	private void getIsShowKC(){
		// Uses the same network and login guards as getCSJDData.
		if(CommonUtils.isNetOk(SettingsActivity.this)){
			if(LotteryApp.getInst().mUserModel.getUser()==null){
				return ;
			}
			NetUtil.getKC(new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String responseSting = new String(responseBody,"UTF-8");
						klog.d("lqb","responseSting------------===============----"+responseSting.toString());
						JSONObject jsonObject = new JSONObject(responseSting);
						String code = jsonObject.getString("code");
						if("10000".equals(code)){
							JSONObject data = jsonObject.getJSONObject("data");
							// A data object with a url shows and fills the 卡仓 row. One without a
							// url hides it.
							if (data.optString("url", null)!= null) {
								kc_webview.setVisibility(View.VISIBLE);
								kcWebUrl = "";
								kcWebUrl = data.getString("url");
								KC_name.setText(data.getString("name"));
								// The image loads asynchronously and shows the
								// ImageUtil.getColorDraw(true) drawable until it arrives.
								ImageLoader.getInstance().displayImage(data.getString("img"), KC_img, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
								kC_text.setText(data.getString("info"));
							}else {
								kc_webview.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (statusCode == 10101) {
						NetUtil.dialogWarn(SettingsActivity.this);
					}
				}

			});
		}else{
			Toast.makeText(SettingsActivity.this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
		}	
	}


	/**
	 * Runs on create and after every successful getData. setOnClickListener replaces the previous
	 * listener, so calling it repeatedly does not stack handlers.
	 */
	private void initViewData() {

		rl_setting.setOnClickListener(this);// 设置
		rl_webview.setOnClickListener(this);//销售建档
		layout_fans_ranking_list.setOnClickListener(this);// 贡献排行榜
		layout_message.setOnClickListener(this);//我的消息
		rl_bill.setOnClickListener(this);//详单
		kc_webview.setOnClickListener(this);//卡仓
		rl_strat.setOnClickListener(this);//我的直播
		rl_amount.setOnClickListener(this);//我的余额
		rl_kll.setOnClickListener(this);//卡路里

		// This cached copy is what the 贡献榜单 click and updateAvatr read, so both see the user as of
		// the last call here.
		mUser = LotteryApp.getInst().mUserModel.getUser();
		if (mUser != null && !TextUtils.isEmpty(mUser.getUser_id())) {
			// The 直播 row is shown only when enablelive is "1". Any other value hides it.
			if(mUser.getEnablelive().equals("1")){
				rl_strat.setVisibility(View.VISIBLE);
			}else{
				rl_strat.setVisibility(View.GONE);
			}
			// The video and ranking rows are shown when either flag is "1" and hidden only when
			// both are "0". Any other mix, such as "" and "0", leaves them as they were.
			if(mUser.getEnablelive().equals("1")||mUser.getIsanchor().equals("1")){
				layout_my_video.setVisibility(View.VISIBLE);//我的视频
				layout_fans_ranking_list.setVisibility(View.VISIBLE);//贡献榜单
			}else if(mUser.getEnablelive().equals("0")&&mUser.getIsanchor().equals("0")){
				layout_my_video.setVisibility(View.GONE);//我的视频
				layout_fans_ranking_list.setVisibility(View.GONE);//贡献榜单
			}
			// The user id is parsed as a long before CommonUtils.strToHex formats it. A
			// non-numeric id throws NumberFormatException here.
			text_user_id.setText(CommonUtils.strToHex(Long.parseLong(mUser.getUser_id())));
			// The content description holds the avatar URL loaded last. The image is reloaded only
			// when that description is unset or the URL has changed, so a plain resume does not
			// download it again.
			if(iv_avatar.getContentDescription()==null || !iv_avatar.getContentDescription().equals(mUser.getUser_avatar_s())){
				updateAvatr();
			}	
			
			tv_name.setText(mUser.getUser_name());
			// Removes the login listener that the logged-out branch may have set earlier.
			tv_name.setOnClickListener(null);
			tv_local.setText(mUser.getUser_location());
			tv_lable.setText(mUser.getIntroduce());
			// 返回数据为空时不设置
			if (!mUser.getConcern_count().equals("")) {
				tv_attention.setText(CommonUtils.getFormaterNumber(mUser.getConcern_count()));
			}

			if (!mUser.getLikes().equals("")) {
				tv_likes.setText(CommonUtils.getFormaterNumber(mUser.getLikes()));
			}
			if (!mUser.getFollower_count().equals("")) {
				tv_fans.setText(CommonUtils.getFormaterNumber(mUser.getFollower_count()));
			}
			
			if (LotteryApp.getInst().mUserModel.getUser() != null) {
				my_calorie.setText(mUser.getCalorie_balance());//设置我的卡路里
				my_power.setText(mUser.getEnergy_balance());//设置我的活力
			}
		} else {

			// With no user, or an empty user id, the name turns into a login prompt. The other
			// header fields are not reset here.
			tv_name.setText(R.string.click_login);
			tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					startActivity(new Intent(SettingsActivity.this, LoginActivity.class).putExtra("isToMain", false));
				}
			});
		}
	}

	/**
	 * Attaches the listeners that need no user state and draws a placeholder avatar until
	 * updateAvatr loads the real one.
	 */
	private void initHeaderViewData() {
		iv_edit_personal.setOnClickListener(this);// 编辑个人资料

		layout_my_video.setOnClickListener(this);// 我的视频
		layout_follow.setOnClickListener(this);// 我的关注
		rl_question.setOnClickListener(this);//常见问题
		rl_Feedback.setOnClickListener(this);//意见反馈
		iv_avatar.setImageResource(ImageUtil.getColorDraw(true));
	}

	@Override
	protected void onResume() {
		// Runs on every return to the tab. The three requests finish asynchronously, so their
		// views update later than the badge changes below.
		getIsShowKC();//卡仓
		getCSJDData();//参赛建档显示
		getData();// 在onResume方法里重新获取数据
		boolean isShow = MyNewsActivity.SETING_IS_SHOW;
		if (isShow) {
			iv_message.setVisibility(View.VISIBLE);
		} else {
			iv_message.setVisibility(View.GONE);
		}
		if (CSJDIsShow) {
			isnew_tagw.setVisibility(View.VISIBLE);
		} else {
			isnew_tagw.setVisibility(View.GONE);
		}
		// Lets the tab host recompute its tab dot after the badge flags above were applied.
		MainTabActivity.mInstance.setMainTabDotIsShow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Dialog helper for the contribution ranking, created in onCreate.
	 */
	private ContributionToListActivity contributionToListActivity;
	@Override
	public void onClick(View v) {
		// Most cases require a user in the model and otherwise go to TabsUtil.toLogin. The
		// message, bill, 销售建档, 卡仓 and settings cases have no such check.
		switch (v.getId()) {
	
		case R.id.iv_edit_personal:// 编辑个人资料
			if(LotteryApp.getInst().mUserModel.getUser()!=null){
				Intent intentEditPersonal = new Intent(SettingsActivity.this, EditPersonalActivity.class);
				// Request code 100 lets onActivityResult reload the avatar when the edit screen
				// returns.
				startActivityForResult(intentEditPersonal, 100);
			}else{
				TabsUtil.toLogin(SettingsActivity.this);
			}
			break;
		case R.id.layout_follow:// 我的关注
			if(LotteryApp.getInst().mUserModel.getUser()!=null){
				Intent intent = new Intent(SettingsActivity.this, MyFollowListActivity.class);
				startActivity(intent);
	        }else{
	        	TabsUtil.toLogin(SettingsActivity.this);
	        }
			break;
		case R.id.layout_my_video:// 我的视频
			if(LotteryApp.getInst().mUserModel.getUser()!=null){
				Intent intentVideo = new Intent(SettingsActivity.this, NewMyVideoActivity.class);
				UserInfo userInfo = LotteryApp.getInst().mUserModel.getUser();
				intentVideo.putExtra("FollowedNum",userInfo.getFollower_count());
				intentVideo.putExtra("PraisedNum",userInfo.getLikes());
				intentVideo.putExtra("imageUrl",userInfo.getUser_avatar_s());
				startActivity(intentVideo);
			}else{
				TabsUtil.toLogin(SettingsActivity.this);
			}
			
			break;
		case R.id.layout_fans_ranking_list://贡献榜单
			// Checks the cached mUser rather than the model, so it reflects the last initViewData.
			if(mUser!=null){
				contributionToListActivity.initConfig(this, true, mUser.getUser_id()).showDialog();
			}else{
				TabsUtil.toLogin(SettingsActivity.this);
			}
			break;
		case R.id.layout_message:// 我的消息
			startActivity(new Intent(SettingsActivity.this, MyNewsActivity.class));
			MainTabActivity.mInstance.setMainTabDotIsShow();
			break;
			case R.id.rl_amount:// 帐户余额,跳转到充值界面
				if(LotteryApp.getInst().mUserModel.getUser()!=null){
					Intent intent = new Intent(SettingsActivity.this, PayActivity.class);
					startActivity(intent);
				}else{
					TabsUtil.toLogin(SettingsActivity.this);
				}
				break;
			case R.id.rl_Feedback:// 意见反馈
				if(LotteryApp.getInst().mUserModel.getUser()!=null){
					Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
					startActivity(intent);
				}else{
					TabsUtil.toLogin(SettingsActivity.this);
				}
				break;
		case R.id.rl_kll:// 卡路里
			if(LotteryApp.getInst().mUserModel.getUser()!=null){
				Intent  intentKill = new Intent(SettingsActivity.this, MyCalorieActivity.class);
				startActivity(intentKill);
			}else{
				TabsUtil.toLogin(SettingsActivity.this);
			}
			
			break;
		case R.id.rl_bill:// 详单
			//不需要登录
			Intent  intentBill = new Intent(SettingsActivity.this, BillActivity.class);
			startActivity(intentBill);
			break;
		case R.id.rl_strat:// 直播
			// The live entry is handed to the parent's write-storage permission request with
			// argument 1, and the parent carries the flow on from there.
			if(LotteryApp.getInst().mUserModel.getUser()!=null) {
				((MainTabActivity) getParent()).getWriteStoragePermission(1);
			}else{
				TabsUtil.toLogin(SettingsActivity.this);
			}
			break;
		case R.id.rl_webview:// 销售建档
			// webUrl stays empty until a CSJD response succeeds.
			if (!webUrl.equals("")) {
				klog.i("登", "webUrl1-------webview-----===============----"+webUrl.toString());
				String sptoken=LotteryApp.getInst().getSharedPreferences().getString(TOKEN,"");
				klog.i("登", "webUrl1---------webview---===============----"+!sptoken.equals(""));
				// With no saved token the tap does nothing.
				if (!sptoken.equals("")) {
					klog.i("登", "webUrl1---------webview---===============----");
					// For example, webUrl "<page>", user id 42 and token "abc" give
					// "<page>?uid=42&sno=3&token=abc". The "?" assumes webUrl has no query of its
					// own.
					String openUrl = webUrl + "?uid="+LotteryApp.getInst().mUserModel.getUser().getUser_id()+
							"&sno="+"3"+
							"&token="+sptoken;
					// The token is masked before the URL is logged.
					klog.i("登", "webUrl2-----------webview-===============----"+openUrl.replace(sptoken, "***"));
					// Clearing the flag hides isnew_tagw on the next onResume, and the tab dot is
					// refreshed straight away.
					CSJDIsShow=false;
					MainTabActivity.mInstance.setMainTabDotIsShow();
					CommonUtils.startBrowser(SettingsActivity.this, openUrl);
				}

			}else{
				Toast.makeText(SettingsActivity.this, "链接为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.kc_webview:// 卡仓
			if (!kcWebUrl.equals("")) {
				CommonUtils.startBrowser(SettingsActivity.this, kcWebUrl);		
			}
			break;
		case R.id.rl_question:// 常见问题
			if(LotteryApp.getInst().mUserModel.getUser()!=null){
				klog.i("常见问题", "常见问题-----------webview-===============----"+NetUtil.getRequestion());
				Intent intent=new Intent(SettingsActivity.this, MyBrowserActivity.class);
				intent.putExtra("path", NetUtil.getRequestion());
				intent.putExtra("title", "常见问题");
				startActivity(intent);
			}else {
				TabsUtil.toLogin(SettingsActivity.this);
			}
			
			break;
		case R.id.rl_setting:// 个人设置
				startActivity(new Intent(SettingsActivity.this, PersonalSettingActivity.class));
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from request 100, including a cancel, triggers an avatar reload.
		switch (requestCode) {
		case 100:
			updateAvatr();
			break;

		default:
			break;
		}
	}

	/**
	 * 更新头像地址
	 */
	private void updateAvatr() {
			// Reads mUser, so initViewData must have set it first. Storing the URL here feeds the
			// change check in initViewData.
			iv_avatar.setContentDescription(mUser.getUser_avatar_s());
			ImageLoader.getInstance().displayImage(mUser.getUser_avatar_s(), iv_avatar, ImageUtil.getNotSaveImageOptions(ImageUtil.getColorDraw(true)), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					// The loaded bitmap is queued with BitmapBlurUtil, and the handler only runs
					// the default handleMessage.
					BitmapBlurUtil.addTask(bitmap, new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
						}
					});
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
	}

	@Override
	protected void initPrimaryFragment() {

	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
		// Fragment id 2 maps to AnchorSettingsFragment and also stores a new instance in the
		// field. Every other id maps to CustomSettingFragment.
		Class<? extends Fragment> clazz = null;
		switch (fragmentId) {
		default:
			clazz = CustomSettingFragment.class;
			break;
		case 2:
			clazz = AnchorSettingsFragment.class;
			anchorSettingsFragment = new AnchorSettingsFragment();
			break;
		}
		return clazz;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int fragmentId) {
		return null;
	}

	@Override
	protected int getPrimaryFragmentStubId() {
		// Primary fragments are placed in frame_container.
		return R.id.frame_container;
	}


	protected ProgressiveDialog mProgressiveDialog;

	/**
	 * Safe to call when no dialog exists. The field is always reset to null, so the next show
	 * builds a new dialog.
	 */
	public void dismissProgressDialog() {
		if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
			mProgressiveDialog.dismiss();
		}
		mProgressiveDialog = null;
	}

	/**
	 * Builds the dialog on first use with the lottery_color4 bar color. Does nothing while the
	 * activity is finishing, and a second call while the dialog is showing does not show it again.
	 */
	public void showProgressDialog() {
		if(this != null && !this.isFinishing()){
			if (mProgressiveDialog == null) {
				mProgressiveDialog = new ProgressiveDialog(this);
				mProgressiveDialog.setProgressBarColor(getResources().getColor(R.color.lottery_color4));
			}
			if (!mProgressiveDialog.isShowing()) {
				mProgressiveDialog.show();
			}
		}
	}
	
	/**
	 * Time of the last back press that showed the exit toast. Zero means none yet.
	 */
	private long firstTime=0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// A back press within 2000 ms of the last toast goes to super. Otherwise it shows the
			// toast and records the time. For example, a press at T shows the toast, a press at
			// T+1500 exits, and a press at T+2500 would toast again.
			long secondTime=System.currentTimeMillis();
			if(secondTime-firstTime>2*1000){
				Toast.makeText(SettingsActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime=secondTime;
			}else{
				return super.onKeyUp(keyCode, event);
			}	
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}
		// Consumes the back press that only showed the toast.
		return true;
	}

	/**
	 * Inflates the header, zoom and content layouts with no parent and hands them to the scroll
	 * view. The local headView and contentView shadow the fields of the same name.
	 */
	private void loadViewForCode() {
		settingPullrefresh = (PullToZoomScrollViewEx) findViewById(R.id.setting_pullrefresh);
		View headView = LayoutInflater.from(this).inflate(R.layout.setting_activity_header_view, null, false);
		View zoomView = LayoutInflater.from(this).inflate(R.layout.settings_zoom_view, null, false);
		View contentView = LayoutInflater.from(this).inflate(R.layout.setting_activity_content_view, null, false);
		settingPullrefresh.setHeaderView(headView);
		settingPullrefresh.setZoomView(zoomView);
		settingPullrefresh.setScrollContentView(contentView);
	}

}
