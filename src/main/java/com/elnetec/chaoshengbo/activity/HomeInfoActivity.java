/*
 * Shows a paged, pull-to-refresh list of info items from NetUtil.getHomeInfoList, and opens a
 * detail screen, a playback screen or the browser depending on each item's infotype. getData fills
 * mInfoDatas page by page using pIndex and pSize, then hands the list to HomeInfoAdapter. It also
 * reconciles each item's like state, which is kept in SharedPreferences under "homeInfo". When a
 * detail screen returns, onActivityResult uses onPauseInt to redraw only that row through
 * updateSingleRow. The back key must be pressed twice within two seconds before it reaches the
 * default handling.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.HomeInfoAdapter;
import com.elnetec.chaoshengbo.databinding.ActivityHomeInfoBinding;
import com.elnetec.chaoshengbo.entity.Info_meta;
import com.elnetec.chaoshengbo.model.HomePageResult;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.SharedPreferencesUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

public class HomeInfoActivity extends FragmentActivity{
	private RelativeLayout title_layout;
	private ListView listView;
	private HomeInfoAdapter adapter;
	private ActivityHomeInfoBinding binding;
	private TextView mTitleView;
	private HomePageResult mDataResult;
	private List<Info_meta> mInfoDatas;
	/**
	 * 1-based page number sent with each request: pull-down resets it to 1, pull-up advances it,
	 * and a failed request rolls it back.
	 */
	private int pIndex = 1;
	private int pSize = 21;
	/**
	 * Stays "0" when no user is logged in; it is read only once, in onCreate, so a later login
	 * does not change it here.
	 */
	private String userid = "0";
	/**
	 * -1 means no detail screen has been opened yet, and onActivityResult then does nothing;
	 * otherwise it holds an mInfoDatas index, not a list position.
	 */
	private int onPauseInt = -1;//从详情页返回后，用于刷新单独一行点赞状态
	private long firstTime = 0;  // 第一次点击的时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_home_info);
		if(LotteryApp.getInst().mUserModel.getUser() != null){
			userid = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		}
		initView();
		// The redirect to login does not stop the first request; getData still runs with userid
		// "0".
		if(LotteryApp.getInst().mUserModel.getUser() == null){
			TabsUtil.toLogin(HomeInfoActivity.this);
		}
		getData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinds the visible rows each time the activity becomes visible again.
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(onPauseInt >= 0 && mInfoDatas != null){
			Info_meta bean = mInfoDatas.get(onPauseInt);
			// A positive stored value means liked. Example: with likes "7" and a stored value of 0
			// or below, the row shows 6 and updateSingleRow stores -6.
			if(SharedPreferencesUtil.getHomeInfoInt(HomeInfoActivity.this,"homeInfo",bean.getId(),0) > 0){
				updateSingleRow(Integer.valueOf(bean.getLikes()), onPauseInt, true);
			}else{
				updateSingleRow(Integer.valueOf(bean.getLikes()) - 1, onPauseInt, false);
			}
		}
	}

	private void initView() {
		title_layout = (RelativeLayout) findViewById(R.id.title);
		CommonUtils.resetHeight(this, title_layout);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText("话题");
		listView = binding.homeInfoList.getRefreshableView();
		binding.homeInfoList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new HomeInfoAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored while there is no network connection.
				if(!CommonUtils.isNetOk(HomeInfoActivity.this)){
					return;
				}
				// Items are read at position - 1, so list position 1 maps to mInfoDatas index 0;
				// infotypes other than "0", "2" and "4" do nothing.
				switch(mInfoDatas.get(position - 1).getInfotype()){
					case "0":
						if(LotteryApp.getInst().mUserModel.getUser() == null){
							TabsUtil.toLogin(HomeInfoActivity.this);
						}else{
							onPauseInt = position - 1;
							HomeInfoDetailActivity.HomeInfoDetail_into(HomeInfoActivity.this,mInfoDatas.get(position - 1), position -1);
						}
						break;
					case "2"://录播：horizontal为"0"进入PlaybackActivity，为"1"进入PcPlaybackActivity
						HomePageResult.HomePageResultDataLives playback = mInfoDatas.get(position - 1).getPlayback();
						if(playback != null) {
							if("0".equals(playback.getHorizontal())){
								// The live image URL is preferred, with the user avatar as the
								// fallback; if the user is null or both are empty, nothing opens.
								if(playback.getUser() != null && !TextUtils.isEmpty(playback.getUser().getLiveimgurl())){
									PlaybackActivity.intoPlayBackWithId(HomeInfoActivity.this, playback.getId(),playback.getUser().getLiveimgurl());
								}else {
									if(playback.getUser() != null && !TextUtils.isEmpty(playback.getUser().getUser_avatar())) {
										PlaybackActivity.intoPlayBackWithId(HomeInfoActivity.this, playback.getId(),playback.getUser().getUser_avatar());
									}
								}
							}else if("1".equals(playback.getHorizontal())){
								if(playback.getUser() != null && !TextUtils.isEmpty(playback.getUser().getLiveimgurl())){
									PcPlaybackActivity.intoPlayBackWithId(HomeInfoActivity.this, playback.getId(),playback.getUser().getLiveimgurl());
								}else {
									if(playback.getUser() != null && !TextUtils.isEmpty(playback.getUser().getUser_avatar())) {
										PcPlaybackActivity.intoPlayBackWithId(HomeInfoActivity.this, playback.getId(),playback.getUser().getUser_avatar());
									}
								}
							}
						}
						break;
					case "4"://在浏览器中打开链接
						CommonUtils.startBrowser(HomeInfoActivity.this, mInfoDatas.get(position - 1).getUrl());
						break;
				}
			}
		});
		binding.homeInfoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from the first page, and onSuccess then replaces the whole
				// list.
				pIndex = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request, so onFailure has to undo it.
				pIndex += 1;
				getData();
			}
		});

	}
	public void updateSingleRow(int count,int position,boolean flag){
		// The row view is found by subtracting the first visible position from the given position;
		// its tag must be a HomeInfoViewHolder set by the adapter.
		int startView = listView.getFirstVisiblePosition();
		View view = listView.getChildAt(position - startView);
		HomeInfoAdapter.HomeInfoViewHolder mViewHolder = (HomeInfoAdapter.HomeInfoViewHolder)view.getTag();
		mViewHolder.like.setText("" + count);
		Drawable drawable;
		// The sign of the stored value encodes the like state: count when liked, -count when not.
		// For example, count 4 with flag false stores -4.
		if(flag){
			drawable = getResources().getDrawable(R.drawable.talk_like_slect);
			SharedPreferencesUtil.putHomeInfoInt(HomeInfoActivity.this, "homeInfo", mInfoDatas.get(position - 1).getId(), Math.abs(count));
		}else{
			drawable= getResources().getDrawable(R.drawable.talk_like_normal);
			SharedPreferencesUtil.putHomeInfoInt(HomeInfoActivity.this, "homeInfo", mInfoDatas.get(position - 1).getId(), -count);
		}
		mInfoDatas.get(position - 1).setLikes(String.valueOf(count));
		/** 这一步必须要做,否则不会显示. */
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mViewHolder.like.setCompoundDrawables(null, null, drawable, null);
	}
	//获取话题列表数据
	public void getData() {
		// The request runs asynchronously; both callbacks end the refresh animation before doing
		// anything else.
		NetUtil.getHomeInfoList(userid, pIndex, pSize, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				binding.homeInfoList.onRefreshComplete();
				// Rolling back keeps the next pull-up on the same page; page 1 is never lowered.
				if(pIndex > 1){
					pIndex -= 1;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				binding.homeInfoList.onRefreshComplete();
				try {
					String responseSting = new String(responseBody, "utf-8");
					mDataResult = ParserJson.getHomeDataResult(responseSting);
					// Page 1 replaces the list, even with null; later pages append to it, or start
					// it if it is still null.
					if(pIndex == 1){
						mInfoDatas = mDataResult.getData().getInfo();
					}else{
						if(mDataResult.getData().getInfo() != null){
							if(mInfoDatas == null){
								mInfoDatas = mDataResult.getData().getInfo();
							}else{
								mInfoDatas.addAll(mDataResult.getData().getInfo());
							}
						}else{
							// An empty page only shows a toast; pIndex stays advanced.
							ToastUtil.disPlayOnlyMesShort(HomeInfoActivity.this, "已全部加载完毕");
						}
					}
					// Refreshes the stored counts from the server while keeping their sign. For
					// example, likes "5" with a stored value of -3 becomes -5. Items with nothing
					// stored (0) are left untouched.
					if(mInfoDatas != null){
						for(Info_meta bean : mInfoDatas){
							if(SharedPreferencesUtil.getHomeInfoInt(HomeInfoActivity.this,"homeInfo",bean.getId(),0) > 0){
								SharedPreferencesUtil.putHomeInfoInt(HomeInfoActivity.this, "homeInfo", bean.getId(), Integer.valueOf(bean.getLikes()));
							}else if(SharedPreferencesUtil.getHomeInfoInt(HomeInfoActivity.this,"homeInfo",bean.getId(),0) < 0){
								SharedPreferencesUtil.putHomeInfoInt(HomeInfoActivity.this, "homeInfo", bean.getId(), -Integer.valueOf(bean.getLikes()));
							}
						}
					}
					adapter.setList(mInfoDatas);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// No break follows the back case: a second press within 2000 ms falls through to
		// super.onKeyUp, as do all other keys.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long secondTime = System.currentTimeMillis();
				// On the first press, or after more than two seconds, the event is consumed and
				// the time is recorded for the next press.
				if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出

					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					firstTime = secondTime;// 更新firstTime
					return true;
				}
		}

		return super.onKeyUp(keyCode, event);
	}

}
