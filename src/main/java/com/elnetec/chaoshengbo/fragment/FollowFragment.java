/*
 * Shows a paged grid of live and replay items from the accounts the signed-in user follows,
 * fetched from NetUtil.getFollowLiveList by user id and page index. Pulling down reloads page 1
 * and replaces the list. Pulling up asks for the page after the last one that loaded and appends
 * it. Every successful response is parsed into LiveResultModel, and its items go into
 * mLiveItemModelList, which both MyAdapter and the item click handler read by position. When the
 * network is down, a retry layout replaces the grid, and tapping it calls getData again with the
 * current page.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.LiveActivityOld;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.LiveResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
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

public class FollowFragment extends Fragment  {
	/**
	 * Stays empty when no user is signed in, and in that case no request is ever sent.
	 */
	private String userId = "";
	private UserInfo userInfo;
	private Context mContext;
	private RelativeLayout connection_faile_layout;
	private LinearLayout no_follow;
	private PullToRefreshGridView mGridView;
	private LiveResultModel mLiveResultModel;
	private Date currentTime;
	/**
	 * Today's date, computed once per view creation; getView compares each item's creation day
	 * with it.
	 */
	private String dateString;
	private int pindex = 1;
	/**
	 * Last page index that loaded successfully, 0 before any page has loaded.
	 */
	private int loadedPindex = 0;
	private MyAdapter mMyAdapter;
	private View contactsView;
	public List<LiveItemModel> mLiveItemModelList = new ArrayList<LiveItemModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contactsView = inflater.inflate(R.layout.activity_tab_follow, container, false);
		userInfo = LotteryApp.getInst().mUserModel.getUser();
		mContext = getActivity();
		currentTime = new Date();
		dateString = TimeUtils.YYYY_MM_DD.format(currentTime);
		initView();
		if (userInfo != null)
			userId = userInfo.getUser_id();
		// With no user, getData is never called here, so the grid stays empty and no_follow keeps
		// its layout default.
		if (!userId.equals("")) {
			getData();
		}
		return contactsView;
	}

	private void initView() {
		connection_faile_layout = (RelativeLayout) contactsView
				.findViewById(R.id.connection_fail_layout);
		mGridView = (PullToRefreshGridView) contactsView.findViewById(R.id.follow_list);
		GridView actualListView = mGridView.getRefreshableView();
		no_follow = (LinearLayout) contactsView.findViewById(R.id.no_follow);
		// BOTH turns on pull-down and pull-up, which map to the two callbacks below.
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView.setOnItemClickListener(onItemClick);
		connection_faile_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries with whatever pindex holds now, which can be the page that just failed.
				getData();
			}
		});
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Page 1 makes onSuccess clear the list before adding, instead of appending.
				pindex = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The page number follows the last page that loaded, so a failed page is
				// requested again.
				pindex = loadedPindex + 1;
				getData();
			}

		});
		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);
	}

	private void getData() {
		if (CommonUtils.isNetOk(getActivity())) {
			klog.d("lqb", "followfragment _________getData ");
			connection_faile_layout.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			NetUtil.getFollowLiveList(userId, pindex, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// onRefreshComplete is called on success, on failure and in onFinish, so the
					// pull indicator stops whichever way the request ends.
					mGridView.onRefreshComplete();

					try {
						String responseSting = new String(responseBody, "UTF-8");
						klog.d("lqb", "followfragment getData__________" + responseSting.toString());
						mLiveResultModel = ParserJson
								.liveResultModelParser(responseSting);
						// A null parse leaves both the list and loadedPindex unchanged. For
						// example, with loadedPindex 2, a pull-up asks for page 3; if that parse
						// is null, loadedPindex stays 2, and the next pull-up asks for page 3
						// again.
						if (mLiveResultModel != null) {
							loadedPindex = pindex;
							if (pindex != 1)
								mLiveItemModelList.addAll(mLiveResultModel.getData().getList());
							else {
								mLiveItemModelList.clear();
								mLiveItemModelList.addAll(mLiveResultModel.getData().getList());
							}
						}
						// Checked on every successful response, so no_follow also appears when
						// page 1 parsed to null and the list was already empty.
						if (mLiveItemModelList.size() == 0) {
							no_follow.setVisibility(View.VISIBLE);
						} else {
							no_follow.setVisibility(View.GONE);
						}
						klog.d("lqb","getData____mLiveItemModelList.size()______"+mLiveItemModelList.size());
						mMyAdapter.notifyDataSetChanged();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Only this status code shows the warning dialog; any other failure just stops
					// the refresh and keeps the current list.
					if (statusCode == 10101) {
						NetUtil.dialogWarn(getActivity());
					}
					mGridView.onRefreshComplete();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mGridView.onRefreshComplete();
				}
			});
		} else {
			// With no network the grid is hidden entirely, and the retry layout is shown in its
			// place.
			mGridView.onRefreshComplete();
			connection_faile_layout.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Checks the network first, then sends a signed-out user to login instead of opening
			// the item at that position of mLiveItemModelList.
			if (CommonUtils.isNetOk(mContext)) {
				if (LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(mContext);
				} else {
					LiveActivityOld.goToInten(mContext, LotteryApp.getInst().mUserModel.getUser().getUser_id(),
							mLiveItemModelList.get(position));
				}
			} else {
				Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Holds the looked-up child views of one grid cell, stored as the cell's tag so a recycled
	 * cell skips findViewById.
	 */
	class MyHodler {
		ImageView live_item_bg;
		ImageView live_item_tag;
		ImageView live_item_sex;
		TextView live_type;
		TextView live_item_uname;
		TextView live_item_title;
		CircleImageView iv_avatar;
		TextView live_item_local;
		TextView live_online;
		LinearLayout big_layout, small_layout;
		FrameLayout lyhot;
		RelativeLayout follow, leavmsg;

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLiveItemModelList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than the model; callers index mLiveItemModelList
			// directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			MyHodler myHodler;
			if (view == null) {
				myHodler = new MyHodler();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.live_item,
						null);
				myHodler.big_layout = (LinearLayout) view
						.findViewById(R.id.big_layout);
				myHodler.small_layout = (LinearLayout) view
						.findViewById(R.id.small_layout);
				// Each cell uses only the big layout; the small one is hidden when the cell is
				// first inflated.
				myHodler.small_layout.setVisibility(View.GONE);
				myHodler.big_layout.setVisibility(View.VISIBLE);

				myHodler.live_item_bg = (ImageView) view
						.findViewById(R.id.live_item_bg);
				myHodler.live_item_tag = (ImageView) view
						.findViewById(R.id.live_item_tag);
				myHodler.live_item_sex = (ImageView) view
						.findViewById(R.id.live_item_sex);
				myHodler.iv_avatar = (CircleImageView) view
						.findViewById(R.id.iv_avatar);
				myHodler.live_item_title = (TextView) view
						.findViewById(R.id.live_item_title);
				myHodler.live_item_uname = (TextView) view
						.findViewById(R.id.live_item_uname);
				myHodler.live_item_local = (TextView) view
						.findViewById(R.id.live_item_local);
				myHodler.live_type = (TextView) view
						.findViewById(R.id.tv_live_type);
				myHodler.live_online = (TextView) view
						.findViewById(R.id.live_item_online);

				view.setTag(myHodler);
			} else {
				myHodler = (MyHodler) view.getTag();
			}
			LiveItemModel liveItemModel = mLiveItemModelList.get(i);
			ImageLoader.getInstance().displayImage(
					liveItemModel.getUser().getUser_avatar_s(),
					myHodler.iv_avatar,
					ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
			ImageLoader.getInstance().displayImage(
					liveItemModel.getUser().getLiveimgurl().trim(),
					myHodler.live_item_bg, ImageUtil
							.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
			// Type "0" is live and "1" is replay; horizontal "0" means phone, and "1" or "2" means
			// PC. For example, type "1" with horizontal "2" shows "PC回放". Any other value leaves
			// the text from the recycled cell.
			if (liveItemModel.getType().equals("0")) {
				if (liveItemModel.getHorizontal().equals("0")) {
					myHodler.live_type.setText("手机直播");
				} else if (liveItemModel.getHorizontal().equals("1")) {
					myHodler.live_type.setText("PC直播");
				} else if (liveItemModel.getHorizontal().equals("2")) {
					myHodler.live_type.setText("PC直播");
				}
			} else if (liveItemModel.getType().equals("1")) {
				if (liveItemModel.getHorizontal().equals("0")) {
					myHodler.live_type.setText("手机回放");
				} else if (liveItemModel.getHorizontal().equals("1")) {
					myHodler.live_type.setText("PC回放");
				} else if (liveItemModel.getHorizontal().equals("2")) {
					myHodler.live_type.setText("PC回放");
				}
			}
			myHodler.live_item_sex.setVisibility(View.VISIBLE);
			// Any value other than "男", including an empty one, gets the girl icon.
			if (liveItemModel.getUser().getUser_sex().equals("男")) {
				myHodler.live_item_sex.setBackgroundResource(R.drawable.img_boy);
			} else {
				myHodler.live_item_sex
						.setBackgroundResource(R.drawable.img_girl);
			}
			klog.i("liveItem",
					"name--->" + liveItemModel.getUser().getUser_name()
							+ "   type--->" + liveItemModel.getType());
			// Only live items (type "0") show the live tag.
			if (liveItemModel.getType().equals("0")) {
				myHodler.live_item_tag.setVisibility(View.VISIBLE);
				myHodler.live_item_tag.setBackgroundResource(R.drawable.img_live);
			} else {
				myHodler.live_item_tag.setVisibility(View.GONE);
			}
			myHodler.live_item_uname.setText(liveItemModel.getUser()
					.getUser_name());
			// An item created today shows only its time; one from an earlier day shows its date
			// and then its time. Because dateString is fixed when the view is created, after
			// midnight "today" still means the earlier day.
			Date msgTime = TimeUtils.getDateTime(liveItemModel.getDate_create(),
					"yyyy-MM-dd HH:mm:ss");
			String msgDateY = TimeUtils.YYYY_MM_DD.format(msgTime);// 天
			String msgDateH = TimeUtils.HH_MM.format(msgTime);// 时间
			if (!dateString.equals(msgDateY)) {
				myHodler.live_item_local.setText(msgDateY + " " + msgDateH);
			} else {
				myHodler.live_item_local.setText(msgDateH);
			}
			// An empty title falls back to the user name followed by "的直播".
			if (!liveItemModel.getTitle().equals("")) {
				myHodler.live_item_title.setText(liveItemModel.getTitle());
			} else {
				myHodler.live_item_title.setText(liveItemModel.getUser()
						.getUser_name() + "的直播");
			}
			myHodler.live_online.setText(CommonUtils
					.getFormaterNumber(liveItemModel.getLive_user_count()));
			return view;
		}

	}
}
