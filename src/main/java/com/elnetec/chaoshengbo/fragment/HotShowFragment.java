/*
 * Shows a pull-to-refresh list of live, replay and booking entries fetched from the server, and
 * sends each tap to the matching player, browser or anchor screen. onCreateView builds the views
 * through initView and loads the first page. The refresh button, the failure panel and both pull
 * gestures all lead into getData, whose (pindex, pullDown) pair decides whether the response
 * replaces, prepends to or appends to the shared mData list. ShowListAdapter draws mData with
 * either a two-team layout or a single-snapshot layout. Its booking buttons call getBook, which
 * updates both the tapped button and the matching mData entry.
 */
package com.elnetec.chaoshengbo.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LiveActivityOld;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.PcPlaybackActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.activity.PlaybackActivity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.LiveListModel;
import com.elnetec.chaoshengbo.model.LiveMeta;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.TimeUtils;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class HotShowFragment extends Fragment {

	/**
	 * The hosting activity, set in onCreateView; item clicks cast it to Activity when opening
	 * playback screens.
	 */
	private Context mContext;
	/**
	 * Last parsed list response; getData reads it again after updating mData to choose which row
	 * to select.
	 */
	private LiveListModel mLiveListModel;
	private PullToRefreshListView mListView;
	private ImageView refresh;
	private RelativeLayout connection_faile_layout;
	private LinearLayout no_follow;

	/**
	 * Page counter for pull-down. It starts at 0 and is incremented before each request, so the
	 * first pull-down asks for page 1 with pullDown 1; the refresh button resets it to 0.
	 */
	private int pindexUP = 0;
	/**
	 * Page counter for pull-up. onCreateView loads page 1, so the first pull-up raises this to 2
	 * and appends that page.
	 */
	private int pindexDown = 1;

	/**
	 * Backing list for ShowListAdapter; getData replaces or extends it, and getBook changes the
	 * book status of an entry found by row position.
	 */
	public List<LiveMeta> mData = new ArrayList<LiveMeta>();
	private UserInfo userInfo;
	/**
	 * Stays empty when no user is logged in; it is read once in onCreateView and sent with every
	 * list request.
	 */
	private String userId = "";
	private ListView actualListView;
	/**
	 * 1 marks a pull-down request, whose rows go to the top; 0 marks a pull-up.
	 */
	private int isPullDown = 0;
	public ShowListAdapter showAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Kept in contactsView because initView looks up every child view from this root.
		contactsView = inflater.inflate(R.layout.fragment_hot_show, container,false);
		klog.d("zy", "RecommendAnchorFragment _________onCreateView ");
		mContext = getActivity();
		// getUser may give null for a logged-out user, so the id is copied only when a user
		// exists.
		userInfo = LotteryApp.getInst().mUserModel.getUser();

		if (userInfo != null) {
			userId = userInfo.getUser_id();
		}
		initView();
		// Restarts pull-up paging whenever the view is recreated, since the following getData
		// loads page 1 again.
		pindexDown = 1;
		// pindex 1 with pullDown 0 sums to 1, which getData treats as a full load that clears
		// mData first.
		getData(1, 0);
		return contactsView;
	}

	/**
	 * Inflated root of the fragment; the getBook parameter with the same name is the tapped status
	 * button instead.
	 */
	private View contactsView;

	//初始化控件
	private void initView() {
		connection_faile_layout = (RelativeLayout) contactsView.findViewById(R.id.connection_fail_layout);
		mListView = (PullToRefreshListView) contactsView.findViewById(R.id.follow_list);
		// The inner ListView gets the adapter and the setSelection calls, while the wrapper
		// handles the pull gestures.
		actualListView = mListView.getRefreshableView();
		actualListView.setSelected(true);
		no_follow = (LinearLayout) contactsView.findViewById(R.id.no_follow);
		refresh = (ImageView) contactsView.findViewById(R.id.refresh);

		// BOTH turns on pull-down and pull-up, which reach the two listener methods set below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(mOnItemClick);

		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getData receives (1, 0) as (pindex, pullDown); the sum is 1, so the response
				// replaces mData. Both counters are reset so later pulls start again from the
				// first pages.
				isPullDown = 1;
				pindexUP=0;
				pindexDown = 1;
				getData(isPullDown,pindexUP);
			}
		});
		
		// This panel is visible only after a request found no network; a tap retries the full
		// first-page load.
		connection_faile_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pindexDown = 1;
				getData(1, 0);
			}
		});

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						pindexUP = pindexUP + 1;
						// pindexUP is already incremented, so the first pull-down sends (1, 1);
						// the sum 2 skips the full-load branch and the rows are prepended.
						isPullDown = 1;
						getData(pindexUP, isPullDown);
					}

					@Override
					public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						pindexDown = pindexDown + 1;
						// Example: after the first load pindexDown becomes 2, and getData(2, 0)
						// appends page 2 to mData.
						isPullDown = 0;
						getData(pindexDown, isPullDown);
					}
				});

		// The adapter reads mData directly, so every change to mData must be followed by
		// notifyDataSetChanged.
		showAdapter = new ShowListAdapter();
		actualListView.setAdapter(showAdapter);
	}

	//列表的Item数据
	private void getData(final int pindex, final int pullDown) {
		// With no network no request is sent; the failure panel takes the list's place and the
		// pull indicator is stopped.
		if (CommonUtils.isNetOk(getActivity())) {
			connection_faile_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			NetUtil.getMatchList(userId, pindex, pullDown,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// The pull indicator is stopped before parsing, so it ends even when
							// the code is not "10000" or the data block is null.
							mListView.onRefreshComplete();
							try {
								String responseSting = new String(responseBody,"UTF-8");
								klog.i("lqb", "getMatchList--->"+ responseSting.toString());
								mLiveListModel = ParserJson.getHotShowParser(responseSting);
								// Only code "10000" with a non-null data block changes mData; any
								// other response leaves the list as it was.
								if (mLiveListModel.getCode().equals("10000")) {
									if (mLiveListModel.getData() != null) {
										// A sum of 1 means a full load. Of the shown callers only
										// (1, 0) gets here, because pull-down pages start at 1 and
										// pull-up pages at 2.
										if (pindex + pullDown == 1) {
											mData.clear();
											mData.addAll(mLiveListModel.getData().getList());
										} else {
											// 如果为下拉刷新
											if (pullDown == 1) {
												// 数据加在原有数据的头部
												mData.addAll(0, mLiveListModel.getData().getList());

											} else
												mData.addAll(mLiveListModel.getData().getList());

										}
									}
								}
							// Runs for every successful response, including those that left mData
							// unchanged.
							showAdapter.notifyDataSetChanged();

							if (pullDown == 1) {
								// 下拉刷新的时候listview定位到刷新的数据条最后一行
								klog.i("lqb", "true--->" + pullDown);
								if (mLiveListModel.getData() != null) {
									// Selecting the last prepended row keeps the rows that were on
									// screen just below it rather than jumping to the top.
									// Example: 10 new rows select position 9.
									actualListView.setSelection(mLiveListModel.getData().getList().size()-1);
								}

							} else {
								// pindex+pullDown==1 时为首次加载数据，定位到列表开头
								if (pindex + pullDown == 1) {
									// After a full load the list is placed at row 1.
									actualListView.setSelection(1);
									klog.i("lqb", "false--->" + pullDown);
								}

							}
							}catch (UnsupportedEncodingException e) {
								// Only the UTF-8 decoding is caught here; the JVM always supports
								// UTF-8.
								e.printStackTrace();
							}			
						}
						// 返回失败
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								              Throwable error) {
							// Status 10101 opens NetUtil.dialogWarn; other failures only end the
							// refresh animation.
							mListView.onRefreshComplete();
							if (statusCode == 10101) {
								NetUtil.dialogWarn(mContext);
							}
						}
					});

		} else {
			mListView.onRefreshComplete();
			connection_faile_layout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	//列表Item点击事件
	private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The id comes from ShowListAdapter.getItemId, which equals the adapter position, so
			// it indexes mData even when the list adds header rows that shift the view position.
			int index = (int) id;
			// Network is checked first and login second: no network shows a toast, and a
			// logged-out user is sent to the login screen.
			if (CommonUtils.isNetOk(mContext)) {
                if(LotteryApp.getInst().mUserModel.getUser() !=null){
                	klog.i("ffff", "AdapterView.OnItemClickListener---->"+id);
                	klog.i("ffff", "AdapterView.OnItemClickListener---->"+index);
                	klog.i("ffff", "AdapterView.OnItemClickListener---->"+mData.size());
                	// A live row (type 0) also needs a user with a non-empty live id. Otherwise it
                	// falls to the final else and opens the anchor page, as rows of any type other
                	// than 0 and 1 do.
                	if(mData.get(index).getUser()!=null && !TextUtils.isEmpty(mData.get(index).getUser().getLive_id()) && mData.get(index).getType()==0)
                	{//type=0为直播
                		// Horizontal "0" opens phone live, "1" opens PC live and "2" opens a
                		// third-party link; any other value opens nothing.
                		if(mData.get(index).getHorizontal().equals("0"))
                		{//0为手机直播
                			klog.i("ffff", "AdapterView.OnItemClickListener---->"+mData.get(index).getLiveimgurl());
                			// The snapshot URL is preferred as the cover image, and the user's
                			// avatar is used when the snapshot is empty.
                			if(!TextUtils.isEmpty(mData.get(index).getLiveimgurl()))
                			{  
                				LivingActivity.startWatching(getActivity(), mData.get(index).getUser().getLive_id(),mData.get(index).getUser_id(),mData.get(index).getLiveimgurl());
    						}else{//没有上传快照时截取用户头像
    							LivingActivity.startWatching(getActivity(), mData.get(index).getUser().getLive_id(),mData.get(index).getUser_id(),mData.get(index).getUser().getUser_avatar());
    						}
                		}else if(mData.get(index).getHorizontal().equals("1")){
                			klog.i("ffff", "AdapterView.OnItemClickListener---->"+mData.get(index).getLiveimgurl());
        					if(!TextUtils.isEmpty(mData.get(index).getLiveimgurl()))
                			{  
                				PclivingActivity.into(getActivity(), mData.get(index).getUser().getLive_id(),mData.get(index).getLiveimgurl());
    						}else{//没有上传快照时截取用户头像
    							PclivingActivity.into(getActivity(), mData.get(index).getUser().getLive_id(),mData.get(index).getUser().getUser_avatar());
    						}
                		}else if(mData.get(index).getHorizontal().equals("2"))
                		{//为第三方直播跳转至第三方链接上
                			if(!TextUtils.isEmpty(mData.get(index).getPlayback_url()))
                			{
                				// Calls LiveActivityOld.getWebViewAdd with the current user id and
                				// live id before starting the external browser; an empty playback
                				// URL opens nothing.
                				LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser().getUser_id(), mData.get(index).getUser().getLive_id());
                				CommonUtils.startBrowser(mContext, mData.get(index).getPlayback_url());
             				}
        				}
        			}else if(mData.get(index).getType()==1){//type=1为回放
        			   // Replays pass the entry id rather than the live id and take the cover from
        			   // the user's liveimgurl, then from the avatar; if both are empty nothing
        			   // opens.
        			   if(mData.get(index).getHorizontal().equals("0"))
        			   {//0为手机回放
        				  if(mData.get(index).getUser()!=null && !TextUtils.isEmpty(mData.get(index).getUser().getLiveimgurl()))
        				  {
        					  PlaybackActivity.intoPlayBackWithId((Activity)mContext, mData.get(index).getId(),mData.get(index).getUser().getLiveimgurl());
        				  }else if(mData.get(index).getUser()!=null && !TextUtils.isEmpty(mData.get(index).getUser().getUser_avatar())){
        					  PlaybackActivity.intoPlayBackWithId((Activity)mContext, mData.get(index).getId(),mData.get(index).getUser().getUser_avatar());
        				  }
        			   }else if(mData.get(index).getHorizontal().equals("1")){
        				   //PcPlaybackActivity
            			  if(mData.get(index).getUser()!=null && !TextUtils.isEmpty(mData.get(index).getUser().getLiveimgurl()))
        				  {
            				  PcPlaybackActivity.intoPlayBackWithId((Activity)mContext, mData.get(index).getId(),mData.get(index).getUser().getLiveimgurl());
        				  }else if(mData.get(index).getUser()!=null && !TextUtils.isEmpty(mData.get(index).getUser().getUser_avatar())){
        					  PcPlaybackActivity.intoPlayBackWithId((Activity)mContext, mData.get(index).getId(),mData.get(index).getUser().getUser_avatar());
        				  }
        			   }else if(mData.get(index).getHorizontal().equals("2"))//为第三方直播
                		{//跳转至第三方链接上
                			if(!TextUtils.isEmpty(mData.get(index).getPlayback_url()))
                			{
                				
                				LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser().getUser_id(), mData.get(index).getUser().getLive_id());
                				CommonUtils.startBrowser(mContext, mData.get(index).getPlayback_url());
             				}
        				}
        			}else{
        				// Example: a booking row of type 2, or a live row without a live id, opens
        				// the anchor page for the entry's user id.
        				AnchorActivity.into(mContext, mData.get(index).getUser_id());
        			}                	
                }else{
                  TabsUtil.toLogin(mContext);
                } 
			} else {
			    Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * getItem returns the position rather than the entry, so callers index mData themselves.
	 */
	class ShowListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
            return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final LiveMeta item = mData.get(position);
			// Each row's child views are looked up once and stored in its tag. Rows are recycled,
			// so each branch below sets again the state that other branches change.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_show, null);
				holder.date_time = (TextView) convertView.findViewById(R.id.date_time);// 时间,时间戳
				holder.match_title = (TextView) convertView.findViewById(R.id.match_title);// 赛事名称
				holder.clash_match = (LinearLayout) convertView.findViewById(R.id.clash_match);// 对阵赛事布局

				holder.host_image = (ImageView) convertView.findViewById(R.id.host_image); // 主队图片
				holder.host_name = (TextView) convertView.findViewById(R.id.host_name); // 主队名字
				holder.match_score = (TextView) convertView.findViewById(R.id.match_score);// 比分

				holder.match_state_text = (TextView) convertView.findViewById(R.id.match_state_text);// 赛事状态
				holder.match_state = (LinearLayout) convertView.findViewById(R.id.match_state);// 赛事状态按钮
				holder.guest_image = (ImageView) convertView.findViewById(R.id.guest_image); // 客队图片

				holder.guest_name = (TextView) convertView.findViewById(R.id.guest_name); // 客队名字
				holder.no_clash_match = (RelativeLayout) convertView.findViewById(R.id.no_clash_match);// 无对阵赛事布局
				holder.match_Image = (ImageView) convertView.findViewById(R.id.match_Image); // 快照图片

				holder.match_name = (TextView) convertView.findViewById(R.id.match_name); // 主播名字
				holder.live_state_text = (TextView) convertView.findViewById(R.id.live_state_text);// 直播状态
				holder.live_state = (LinearLayout) convertView.findViewById(R.id.live_state);// 直播状态按钮
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			klog.i("lqb", "getLiveData---->getView");
			// An empty livedatetime clears the time text but still shows title2.
			if (!item.getLivedatetime().equals("")) {
				Date msgTime = TimeUtils.getDateTime(item.getLivedatetime(),"yyyy-MM-dd HH:mm:ss");
				holder.match_title.setText(item.getTitle2());

				String msgDateY = TimeUtils.MM_DD_Z.format(msgTime);
				// One leading zero is dropped, so a formatted date starting with "05" is shown
				// starting with "5".
				if (msgDateY.substring(0, 1).equals("0")) {
					msgDateY = msgDateY.substring(1, msgDateY.length());
				}
				String msgDateH = TimeUtils.HH_MM.format(msgTime);
				holder.date_time.setText(msgDateY + " " + msgDateH);
			} else {
				holder.date_time.setText("");
				holder.match_title.setText(item.getTitle2());
			}

			// Each status button is tagged with its row position so getBook can find the matching
			// mData entry.
			holder.match_state.setTag(position);
			holder.live_state.setTag(position);
			// 如果matchid>0，为对阵布局，否则为不对阵布局
			if (item.getMatchid() > 0) {
				// item.getType() 0为直播；1为回放；2为预约
				if (item.getType() == 0) { // 直播中
					// A recycled row may still carry a booking listener from an earlier type 2
					// row; turning clickability off stops that listener from firing.
					holder.match_state.setClickable(false);
					holder.match_state.setBackgroundResource(R.drawable.bg_gray_shape3);
					holder.match_state_text.setText("直播中");
					holder.match_score.setText("VS");
					holder.match_state_text.setTextColor(Color.parseColor("#353535"));
				} else if (item.getType() == 1) { // 回放

					holder.match_state.setClickable(false);
					holder.match_state.setBackgroundResource(R.drawable.bg_gray_shape);
					holder.match_state_text.setText("回放");
					if (item.getMatch() != null)
						holder.match_score.setText(item.getMatch().getHomescore() + "-"
								+ item.getMatch().getGuestscore());
					holder.match_state_text.setTextColor(Color.parseColor("#989898"));

				} else if (item.getType() == 2) { // 预约
					// The listener reads book_status at tap time. After getBook flips it in mData,
					// the next tap sends the opposite status: "0" books with status "1", and any
					// other value cancels with "0".
					holder.match_state.setClickable(true);
					holder.match_state.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (CommonUtils.isNetOk(mContext)) {
								if(LotteryApp.getInst().mUserModel.getUser() !=null){
									klog.i("lqb", "getMatchList--->" + item.getType());
									if (item.getType() == 2) { // 预约
										klog.i("lqb", "getMatchList--->" + item.getType());
										if (item.getBook_status().equals("0")) { // 没有预约
											getBook(item.getId(), "1",(LinearLayout) v);
										} else { // 已预约
											getBook(item.getId(), "0",(LinearLayout) v);
										}
									}									
								}else{
									TabsUtil.toLogin(mContext);
								} 
							}
						}
					});
					// A book_status other than "0" or "1" leaves the button's background and text
					// as they were.
					if (item.getBook_status().equals("0")) { // 没有预约
						holder.match_state.setBackgroundResource(R.drawable.bg_gray_shape);
						holder.match_state_text.setText("预约");
						holder.match_score.setText("VS");
						holder.match_state_text.setTextColor(Color.parseColor("#989898"));
					} else if (item.getBook_status().equals("1")) { // 已预约
						holder.match_state_text.setTextColor(Color.parseColor("#ffffff"));
						holder.match_state.setBackgroundResource(R.drawable.bg_gray_shape2);
						holder.match_state_text.setText("已预约");
						holder.match_score.setText("VS");

					}
				}
              //对阵赛事
				holder.clash_match.setVisibility(View.VISIBLE); //对阵赛事布局
				// The two layouts are mutually exclusive; every match row hides the snapshot
				// layout.
				holder.no_clash_match.setVisibility(View.GONE);
				if(item.getMatch() !=null)
				{
				// Team logos and names are only bound when match details exist.
				ImageLoader.getInstance().displayImage(item.getMatch().getHomeimgurl(), holder.host_image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
				ImageLoader.getInstance().displayImage(item.getMatch().getGuestimgurl(), holder.guest_image,ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
				holder.host_name.setText(item.getMatch().getHometeam()); // 主队名字
				holder.guest_name.setText(item.getMatch().getGuestteam()); // 客队名字
				}
			} else { //无对阵赛事
				holder.clash_match.setVisibility(View.GONE);
				holder.no_clash_match.setVisibility(View.VISIBLE);
				// Rows without a match (matchid 0 or below) show the snapshot and the title in
				// place of teams.
				ImageLoader.getInstance().displayImage(item.getSnapshot(),holder.match_Image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
				holder.match_name.setText(item.getTitle()); // 主播名

				// Same state handling as the match layout above, but applied to live_state.
				if (item.getType() == 0) { // 直播中
					holder.live_state.setBackgroundResource(R.drawable.bg_gray_shape3);
					holder.live_state_text.setTextColor(Color.parseColor("#353535"));
					holder.live_state_text.setText("直播中");
					holder.live_state.setClickable(false);
					klog.i("lqb", "getMatchList--->" + item.getType());
				} else if (item.getType() == 1) { // 回放
					holder.live_state.setClickable(false);
					holder.live_state.setBackgroundResource(R.drawable.bg_gray_shape);
					holder.live_state_text.setText("回放");
					holder.live_state_text.setTextColor(Color.parseColor("#989898"));
				} else if (item.getType() == 2) { // 预约
					// Same toggle logic as the match button; the tapped view is passed to getBook
					// to be restyled.
					holder.live_state.setClickable(true);
					holder.live_state.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (CommonUtils.isNetOk(mContext)) {
								if(LotteryApp.getInst().mUserModel.getUser() !=null){

									klog.i("lqb", "getMatchList--->" + item.getType());
									if (item.getType() == 2) { // 预约
										klog.i("lqb", "getMatchList--->" + item.getType());
										if (item.getBook_status().equals("0")) { // 没有预约 
											getBook(item.getId(), "1",(LinearLayout) v);
										} else { //已预约 
											getBook(item.getId(), "0",(LinearLayout) v);
										}
									}									
								}else{
									TabsUtil.toLogin(mContext);
								} 
							}
						}
					});

					if (item.getBook_status().equals("0")) { // 没有预约
						holder.live_state.setBackgroundResource(R.drawable.bg_gray_shape);
						holder.live_state_text.setText("预约");
						holder.live_state_text.setTextColor(Color.parseColor("#989898"));
					} else if (item.getBook_status().equals("1")) { // 已预约
						holder.live_state_text.setTextColor(Color.parseColor("#ffffff"));
						holder.live_state.setBackgroundResource(R.drawable.bg_gray_shape2);
						holder.live_state_text.setText("已预约");
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * Holds the child views of one inflated row; it is stored as the row's tag so it can be
	 * reused.
	 */
	class ViewHolder {
		TextView date_time; // 时间
		TextView match_title; // 赛事主题
		LinearLayout clash_match; // 对阵赛事

		ImageView host_image; // 主队图片
		TextView host_name; // 主队名字
		TextView match_score; // 比分详细

		TextView match_state_text; // 赛事状态
		LinearLayout match_state; // 赛事状态按钮
		ImageView guest_image; // 客队图片
		TextView guest_name; // 客队名字

		RelativeLayout no_clash_match; // 无对阵详细
		ImageView match_Image; // 无对阵图片
		TextView match_name; // 主播昵称

		TextView live_state_text; // 直播状态文字
		LinearLayout live_state; // 直播状态按钮
	}

	//预约或取消预约
	@SuppressWarnings("deprecation")
	private final void getBook(String liveid, final String status, final LinearLayout contactsView) {
		// The user id is read without a null check; both callers reach here only after confirming
		// a logged-in user.
		NetUtil.getBook(LotteryApp.getInst().mUserModel.getUser().getUser_id(), liveid, status,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						try {
							String responseSting = new String(responseBody,"UTF-8");
							klog.i("lqb","getMatchList--->"+ responseSting.toString());
							JSONObject jsonObject = new JSONObject(responseSting);
							String code = jsonObject.getString("code");
							String msg = jsonObject.getString("msg");
							if ("10000".equals(code)) {
								if (status.equals("1")) {
									klog.i("lqb", "getMatchList--->" + status);
									// The button's first child is its label; the tapped view is
									// restyled in place rather than rebinding the whole list.
									TextView textView = (TextView) contactsView.getChildAt(0);
									textView.setTextColor(Color.parseColor("#ffffff")); // 已预约
									contactsView.setBackgroundResource(R.drawable.bg_gray_shape2);
									textView.setText("已预约");
									// The entry is updated as well, so a later rebind shows the
									// same state and the next tap sends the opposite status.
									mData.get((Integer)contactsView.getTag()).setBook_status("1");
									klog.i("lqb","getMatchList--->已预约");
								} else if (status.equals("0")) {
									klog.i("lqb", "getMatchList--->" + status);
									klog.i("lqb", "getMatchList--->" + status);
									klog.i("lqb","getMatchList--->"+ contactsView.getTag());
									klog.i("lqb","getMatchList--->"+ contactsView.getId());
									TextView textView = (TextView) contactsView.getChildAt(0);
									textView.setTextColor(Color.parseColor("#989898"));
									mData.get((Integer)contactsView.getTag()).setBook_status("0");
									contactsView.setBackgroundResource(R.drawable.bg_gray_shape);
									textView.setText("预约");
									klog.i("lqb", "getMatchList--->预约");
								}
								
							} else {
								if (!msg.equals("")) {
									// Duration 0 equals Toast.LENGTH_SHORT; the server's msg is
									// shown when present.
									Toast.makeText(mContext, msg,  0).show();
								} else {
									Toast.makeText(mContext, "操作失败",  0).show();
								}
							}
						} catch (Exception e) {
							// This also catches the JSONException thrown when "code" or "msg" is
							// missing from the response.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// As in getData, only status 10101 opens the warning dialog, and the
						// button keeps its look.
						if (statusCode == 10101) {
							NetUtil.dialogWarn(mContext);
						}

					}
				});
	}

}
