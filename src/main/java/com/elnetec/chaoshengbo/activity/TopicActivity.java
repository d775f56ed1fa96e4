/*
 * Shows a paginated list of topics under a banner header, and opens a topic's detail screen when a
 * signed-in user taps it. getData requests the banner and the page numbered pindex through
 * NetUtil; page 1 replaces mTopicModelList while later pages append to it, and the adapter reads
 * that list directly. Pull-down resets pindex to 1, pull-up increments it, and a failed request
 * rolls it back. When offline, the list is hidden behind a failure layout that retries on tap. A
 * back press exits only when repeated within two seconds.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.BannerBean;
import com.elnetec.chaoshengbo.entity.TopicBean;
import com.elnetec.chaoshengbo.entity.TopicModel;
import com.elnetec.chaoshengbo.fragment.AdvertisingHeaderView;
import com.elnetec.chaoshengbo.model.VideoListBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class TopicActivity extends BaseActivity{

	private PullToRefreshListView mGridView;
	private MyAdapter mMyAdapter;
	private int pindex = 1;
	private TextView mTitleView;
	private RelativeLayout title_bar_layout, topic_connection_faile_relative;

	private TopicBean mTopicBean;

	/**
	 * Holds every page loaded so far, in request order; it backs both the adapter and click
	 * handling, so an index here matches an adapter row.
	 */
	private List<TopicModel> mTopicModelList = new ArrayList<TopicModel>();

	private VideoListBean mVideoListBean;
	private List<VideoListBean> mRoomList;

	private Context mContext;

	/**
	 * Stays empty when no user is signed in, and the list and banner are then requested with an
	 * empty id.
	 */
	private String userId = "";

	private Random random = new Random();

	private String path;

	private AdvertisingHeaderView mHeaderView;

    private CirclePageIndicator mIndicator;

    private BannerBean mBannerBean;

	/** 监听grid中的每一个item **/

	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opening a topic needs a signed-in user; otherwise the login screen is started and no
			// topic is passed.
			if (LotteryApp.getInst().mUserModel.getUser() != null) {
				Intent intent = new Intent(TopicActivity.this,
						NewTopicItemActivity.class);
				// Click positions include header rows: the topic is found after the list's headers
				// as they are (the banner's close button removes its header).
				int row = position - ((ListView) parent).getHeaderViewsCount();
				// The whole model is passed as a Serializable extra, so the cast throws
				// ClassCastException unless TopicModel is serializable; its id goes along again as
				// a string under fid.
				intent.putExtra("mTopicModel",
						(Serializable) mTopicModelList.get(row));
				intent.putExtra("fid",
						mTopicModelList.get(row).getId() + "");
				startActivity(intent);
			} else {
				TabsUtil.toLogin(TopicActivity.this);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LotteryApp.getInst().mUserModel.getUser() != null) {
			userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		}
		klog.i("lqb", "onCreate--------------");
		setContentView(R.layout.activity_topic);
		initTitleView();
		initView();
		pindex = 1;
		// Runs after initView, because getData uses mGridView and the failure layout that initView
		// looks up.
		getData();
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Adds the status-bar height to the view's layout height; this relies on a fixed pixel height
	 * in the layout, since adding to MATCH_PARENT (-1) or WRAP_CONTENT (-2) gives a wrong value,
	 * and each further call adds the height again.
	 */
	private void resetHeight(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height += CommonUtils.getStatusBarHeight(this);
		view.setLayoutParams(lp);
	}

	// 设置顶部标题栏
	private void initTitleView() {
		title_bar_layout = (RelativeLayout) findViewById(R.id.title);
		resetHeight(title_bar_layout);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText("专题");
	}

	private void getData() {
		if (CommonUtils.isNetOk(this)) {
            // The banner is requested with every page request, not only with the first page.
            getBannerData();

			mGridView.setVisibility(View.VISIBLE);
			topic_connection_faile_relative.setVisibility(View.GONE);
			NetUtil.getTopicList(userId, pindex,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Stops the refresh indicator before parsing, so it ends even when the
							// body yields no data.
							mGridView.onRefreshComplete();
							try {
								String returnValue = new String(responseBody, "UTF-8");
								mTopicBean = ParserJson
										.TopicListParser(returnValue).getData();
								// A null bean leaves the current list untouched; the adapter is
								// still notified below.
								if (mTopicBean != null) {
									// Page 1, from the first load or a pull-down, replaces the
									// list, and any later page appends to it: with pindex 2, page
									// 2's items go after page 1's.
									if (pindex != 1) {
										mTopicModelList.addAll(mTopicBean
												.getList());
									} else {
										mTopicModelList.clear();
										mTopicModelList.addAll(mTopicBean
												.getList());
									}
								}
								// An empty page switches all three pull-up footer labels to the
								// all-loaded text.
								if (mTopicBean != null && mTopicBean.getList().size() == 0) {
									mGridView
											.getLoadingLayoutProxy(false, true)
											.setPullLabel("已全部加载完毕");
									mGridView
											.getLoadingLayoutProxy(false, true)
											.setRefreshingLabel("已全部加载完毕");
									mGridView
											.getLoadingLayoutProxy(false, true)
											.setReleaseLabel("已全部加载完毕");
								}
								mMyAdapter.notifyDataSetChanged();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Status 10101 also shows NetUtil's warning dialog; every failure
							// still rolls back the page and ends the refresh.
							if (statusCode == 10101) {
								NetUtil.dialogWarn(TopicActivity.this);
							}
							// Undoes the pull-up increment so the failed page is asked for again:
							// a failed page 2 sets pindex back to 1, and the next pull-up asks for
							// 2 once more.
							if (pindex > 1) {
								pindex--;
							}
							mGridView.onRefreshComplete();
						}
					});
		} else {
			// No request is made here, and pindex is left as it is, so a pull-up made while
			// offline still counts toward the next page.
			mGridView.onRefreshComplete();
			topic_connection_faile_relative.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}
	}

	public void initView() {
		topic_connection_faile_relative = (RelativeLayout) findViewById(R.id.connection_fail_layout);
		mGridView = (PullToRefreshListView) findViewById(R.id.video_list);
		ListView actualListView = mGridView.getRefreshableView();

		mGridView.setMode(PullToRefreshBase.Mode.BOTH);// 滚动的模式

		mGridView.setFocusable(true);
		mGridView.setOnItemClickListener(onItemClick);

		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pindex = 1;
                        getBannerData();
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// pindex advances before the request and is rolled back on failure but not
						// on an empty page, so after an empty page the next pull-up asks for the page after it.
						pindex++;
						getData();
					}
				});

		topic_connection_faile_relative
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retries with the current pindex; getData shows this layout only when
						// offline.
						getData();
					}
				});
		klog.i("lqb", "MyAdapter--------------");
		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);
        // The banner header takes the list and the topic_banner_height dimension; getBannerData
        // fills it with data later.
        mHeaderView = new AdvertisingHeaderView(this,actualListView , getResources().getDimension(R.dimen.topic_banner_height));
        actualListView.addHeaderView(mHeaderView.getView());
	}

	/**
	 * Rows map one-to-one onto mTopicModelList; the ListView counts header rows itself, not this
	 * adapter.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			klog.i("lqb",
					"-----getCount---------" + mTopicModelList.size() + "");
			return mTopicModelList.size();
		}

		@Override
		public Object getItem(int i) {
			return mTopicModelList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			final TopicModel mTopicModel = mTopicModelList.get(i);
			final MyHodler myhodler;
			if (view == null) {
				klog.i("lqb", "getView--------------" + i);
				myhodler = new MyHodler();
				view = LayoutInflater.from(TopicActivity.this).inflate(
						R.layout.video_item, null);
				myhodler.hTitle = (TextView) view.findViewById(R.id.hot_title);
				myhodler.hotTitleAct = (TextView) view
						.findViewById(R.id.hot_content);
				myhodler.vImage = (ImageView) view
						.findViewById(R.id.video_imageView);
				view.setTag(myhodler);
			} else {
				myhodler = (MyHodler) view.getTag();
			}
			klog.i("lqb", "initView--------------");
			// The short intro becomes the title line and the full intro the content line, and the
			// image is loaded from the trimmed image URL by the shared ImageLoader.
			myhodler.hTitle.setText(mTopicModel.getIntro_short());
			myhodler.hotTitleAct.setText(mTopicModel.getIntro());

			// 通过imageLoader来设置网络图片
			ImageLoader.getInstance().displayImage(
					mTopicModel.getImg().trim(),
					myhodler.vImage,
					ImageUtil.getDisplayImageOptions(ImageUtil
							.getColorDraw(false)));

			return view;
		}
	}

	class MyHodler {
		ImageView vImage;
		TextView hTitle, hotTitleAct;
	}

	/**
	 * Time of the last back press that showed the prompt; because it starts at 0, the first press
	 * always shows it.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// A press more than 2000 ms after the last prompt shows the prompt and is consumed;
			// otherwise control falls through into default, which has no break before it, and the
			// base class handles the key: with a prompt at t, a press at t+1500 reaches
			// super.onKeyUp, while one at t+2500 prompts again.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				ret = true;
				break;
			}
		default:
			ret = super.onKeyUp(keyCode, event);
			break;
		}
		return ret;
	}

    /**
     * Fetches banner data and hands its list to the header view; it also ends the list's refresh
     * indicator on both success and failure, so whichever request finishes first stops the
     * indicator.
     */
    private void getBannerData() {
        NetUtil.getBanner(userId, 0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                mGridView.onRefreshComplete();
                try {
                    String returnValue = new String(responseBody, "UTF-8");
                    klog.i("lqb","getBannerData---->"+returnValue.toString());

                    mBannerBean = ParserJson.LiveBannerBean(returnValue);
                    klog.i("lqb","getBannerData---->"+mBannerBean.getData().toString());

                    mHeaderView.setData(mBannerBean.getData());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                mGridView.onRefreshComplete();
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(TopicActivity.this);
                }
            }
        });
    }
}
