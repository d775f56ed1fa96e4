/*
 * Shows the signed-in user's followed users and topics in a pull-to-refresh grid, loaded one page
 * at a time from the server. getData requests page pindex: page 1 replaces myFollowModelList,
 * later pages are appended to it, and the adapter then redraws from that same list. onStart and
 * pull-down reset pindex to 1, pull-up raises it, and a failed request steps it back. Tapping a
 * row opens the anchor page or the topic page, depending on the row's follow type. The title-bar
 * back button closes the screen with result code 100.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.lottery.widget.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.EmojiAdapter;
import com.elnetec.chaoshengbo.entity.AnchorInfo;
import com.elnetec.chaoshengbo.entity.MyFollowModel;
import com.elnetec.chaoshengbo.entity.MyFollowResultBean;
import com.elnetec.chaoshengbo.model.VideoCountModel;
import com.elnetec.chaoshengbo.model.VideoLeavMsgModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyFollowListActivity extends BaseActivity {

    /**
     * Backing list for both the adapter and the click listener, so grid positions and list indexes
     * always match.
     */
    private  List<MyFollowModel> myFollowModelList=new ArrayList<>();
	private MyAdapter mMyAdapter;

	private PullToRefreshGridView mGridView;
	private MyFollowResultBean myFollowBean;
	private MyFollowModel myFollowModel;
	/**
	 * Set once in onCreate from the app's user model. Every follow-list request from this screen
	 * sends it.
	 */
	private String userId;
	private RelativeLayout connection_faile_layout;
	private FrameLayout myFollowLayout;
	private LinearLayout no_follow;

	private EditText mInputView;
	private ImageView mEmojiView;
	private Button mSendView;
	private RelativeLayout mLLemojis;
	private ViewPager mVpEmojiView;
	private ImageView mKeyBoardView;
	private InputMethodManager inputKeyBoard;



	private TextView mTitleView;
	private CirclePageIndicator mIndicator;
	private ImageView mLeftImage;
	private LinearLayout mLeftView;
	private ImageView mRightView;
	private int location;
	private List<List<String>> emojis;
	private ArrayList<View> pageViews;
	private List<EmojiAdapter> emojiAdapters;
	private VideoCountModel mVideoCountModel;
	private int listCount;
	private String countLikes;
	private Boolean islikeflag;

	private List<TextView> mTextList=new ArrayList<>();
	private List<LinearLayout> mLinearLayoutList=new ArrayList<>();
	private int current = 0;
	/**
	 * 1-based page number of the request in flight. The refresh listeners and the response
	 * handlers share it, and the handlers read it when the response arrives, not when the request
	 * was sent.
	 */
	private int pindex=1;
	private List<VideoLeavMsgModel> mVideoLeavMsgList = new ArrayList<>();
	private int type;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.my_follow_list);
	Intent intent=getIntent();
	userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
	initTitle();
	initView();
}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, such as coming back from an anchor or topic page, so
		// the list reloads from page 1.
		pindex = 1;
		getData();
	}

	public void initView() {
	myFollowLayout= (FrameLayout) findViewById(R.id.myFollowLayout);
	connection_faile_layout= (RelativeLayout) findViewById(R.id.connection_fail_layout);
		mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
		GridView actualListView = mGridView.getRefreshableView();
	no_follow= (LinearLayout) findViewById(R.id.no_follow);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView.setOnItemClickListener(onItemClick);
	// Retries with the current pindex and does not reset it to 1.
	connection_faile_layout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getData();
		}
	});
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pindex=1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Raised before the request is sent. onFailure lowers it again if the page fails
				// to load.
				pindex += 1;
				getData();
			}
		});
		// The adapter reads myFollowModelList directly, so later changes only need
		// notifyDataSetChanged.
		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);

	}


	void initTitle(){
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
		mRightView.setVisibility(View.GONE);
		mTitleView.setText("我的关注");
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//通知上一个activity刷新数据
				onMyBack();
			}
		});
	}


	/**
	 * The list is cast to Serializable for the Intent extra. This works because the field holds an
	 * ArrayList.
	 */
	private void onMyBack() {
		Intent intent = new Intent();
		intent.putExtra("mVideoLeavMsgList", (Serializable) mVideoLeavMsgList);
		setResult(100, intent);
		finish();
	}

	/**
	 * With no network the request is skipped: a toast appears, the grid is hidden and the tappable
	 * retry layout is shown in its place.
	 */
	private void getData(){
		if (CommonUtils.isNetOk(this)) {
			connection_faile_layout.setVisibility(View.GONE);
			myFollowLayout.setVisibility(View.VISIBLE);
		NetUtil.getFollowList(userId,pindex,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Stops the pull spinner before parsing, so the spinner ends even if decoding
				// throws.
				mGridView.onRefreshComplete();
				try {
					
					String responseSting = new String(responseBody, "UTF-8");
					  // A null result leaves the list unchanged, but the empty-view check below
					  // still runs.
					  myFollowBean = ParserJson.MyFollowResultParser(responseSting);
					//平台数据,切页面没有数据的时候什么也不操作
					if (myFollowBean != null) {
						// For example, pindex 1 clears the list and fills it with page 1, while
						// pindex 3 appends page 3 after pages 1 and 2.
						if (pindex!=1) {
							myFollowModelList.addAll(myFollowBean.getList());
						} else {
							myFollowModelList.clear();
							myFollowModelList.addAll(myFollowBean.getList());
						}
						// An empty page sets all three labels of the end (pull-up) loading layout
						// to the "all loaded" text. The (false, true) arguments pick that end
						// layout and leave the start layout alone.
						if (myFollowBean.getList().size()==0) {
							mGridView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
							mGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
							mGridView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
						}
					}

					klog.d("lqb","type------------===============----" + responseSting.toString());
					klog.d("lqb","type------------===============----" +myFollowModelList.size());
					// The empty view depends on the whole list, not the last page. So an empty
					// later page still keeps the grid visible.
					if (myFollowModelList.size() == 0) {
						no_follow.setVisibility(View.VISIBLE);
					} else {
						no_follow.setVisibility(View.GONE);
					}
					
					mMyAdapter.notifyDataSetChanged();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Every failure ends the pull indicator and steps back from a page that failed to
				// load. Only this status code also brings up the warning dialog.
				mGridView.onRefreshComplete();
				// For example, a pull-up from page 2 to 3 that fails puts pindex back to 2, and
				// the next pull-up asks for page 3 again. Page 1 is never lowered.
				if (pindex > 1) {
					pindex -= 1;
				}
				if (statusCode==10101) {
					NetUtil.dialogWarn(MyFollowListActivity.this);
				}
			}
		});
	} else {
		Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
			connection_faile_layout.setVisibility(View.VISIBLE);
			myFollowLayout.setVisibility(View.GONE);
	}
	}
	//item点击事件

	//关注专辑以及主播
	public AdapterView.OnItemClickListener onItemClick =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A follow type of "0" opens the anchor page for the row's user id. Any other value opens
		// the topic page, passing the row's id as a string along with its share fields.
		if ("0".equals(myFollowModelList.get(position).getFollowtype())) {
			AnchorActivity.into(MyFollowListActivity.this,myFollowModelList.get(position).getUser_id());//用户,主播页面
		} else {
			Intent intent=new Intent(MyFollowListActivity.this, NewTopicItemActivity.class);
			intent.putExtra("fid", ""+myFollowModelList.get(position).getId());
			intent.putExtra("shareUrl", myFollowModelList.get(position).getShare());
			intent.putExtra("shareImg", myFollowModelList.get(position).getShare_img());
			intent.putExtra("shareTitle", myFollowModelList.get(position).getShare_title());
			intent.putExtra("shareContent", myFollowModelList.get(position).getShare_content());
			startActivity(intent);
		}
		}
	};

	  /**
	   * Builds each grid cell from ly_listview and caches the looked-up child views in a MyHodler
	   * stored as the view's tag.
	   */
	  class MyAdapter extends BaseAdapter{
		 @Override
		 public int getCount() {
			 return myFollowModelList.size();
		 }
	 
		 @Override
		 public Object getItem(int position) {
			 return myFollowModelList.get(position);
		 }
	 
		 @Override
		 public long getItemId(int position) {
			 return position;
		 }
	 
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			final MyFollowModel model=myFollowModelList.get(position);
			 MyHodler holder;
			 if (convertView == null) {
				 klog.d("lqb","getView 1 " + position);
				 holder = new MyHodler();
				 // Inflated with a null parent, so the row's root layout params from the XML are
				 // not applied.
				 convertView = LayoutInflater.from(MyFollowListActivity.this).inflate(R.layout.ly_listview, null);
				 holder.live_type = (ImageView) convertView.findViewById(R.id.live_type);
				 holder.lyContent=(TextView) convertView.findViewById(R.id.video_lyuser_content_follow);
				 holder.lyUser_image=(CircleImageView) convertView.findViewById(R.id.iv_avatar_follow);
				 holder.lyName=(TextView) convertView.findViewById(R.id.video_lyuser_name_follow);
				 holder.leavmsg= (RelativeLayout) convertView.findViewById(R.id.leavmsg);
				holder.follow= (RelativeLayout) convertView.findViewById(R.id.follow);
				holder.my_follow= (LinearLayout) convertView.findViewById(R.id.my_follow);
				// Set only when a row is first inflated. Recycled rows keep this state, since
				// every row is configured the same way.
				holder.follow.setVisibility(View.VISIBLE);
				holder.leavmsg.setVisibility(View.GONE);
				convertView.setTag(holder);

			} else {
				holder = (MyHodler) convertView.getTag();

			}


			 // Uses the same "0" test as the click listener. User rows show avatar, name and
			 // introduction. Every other row shows the small image, name and short intro. The
			 // live_type marker is hidden in both cases.
			 if ("0".equals(model.getFollowtype())){
				 klog.e(model.getUser_avatar()+"--我的关注-----用户---"+position);
				holder.live_type.setVisibility(View.GONE);
				 ImageLoader.getInstance().displayImage(model.getUser_avatar(), holder.lyUser_image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
				holder.lyName.setText(model.getUser_name());
				holder.lyContent.setText(model.getIntroduce());
			 }else {

				 klog.e(model.getFollowtype()+"--我的关注-----专题---"+position);
				 holder.live_type.setVisibility(View.GONE);
				 ImageLoader.getInstance().displayImage(model.getImg_small(), holder.lyUser_image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
				 holder.lyName.setText(model.getName());
				 holder.lyContent.setText(model.getIntro_short());
			 }
				
			return convertView;
		 }
	 
	 }
	private List<AnchorInfo> mData = new ArrayList<AnchorInfo>();

	/**
	 * Child views found once per inflated row, so that getView does not repeat findViewById calls
	 * on recycled rows.
	 */
	class MyHodler {
	LinearLayout my_follow;
	ImageView live_type,islikes;
    TextView lyContent;
    CircleImageView lyUser_image;
    TextView lyName;
	RelativeLayout leavmsg;
	RelativeLayout follow;
	FrameLayout lyhot;
}

@Override
protected void onDestroy() {
	super.onDestroy();
}
}
