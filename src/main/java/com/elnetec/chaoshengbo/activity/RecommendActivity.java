/*
 * Shows a two-column grid of anchors and live rooms fetched page by page from the server, and
 * routes a tap on a tile to the matching player, a browser playback, or the anchor's profile.
 * Pulling down sets pindex back to 1 and reloads, and pulling up asks for the next page. The
 * response handler either replaces or extends mData depending on pindex, then refreshes MyAdapter,
 * which reads mData directly. A failed load rolls pindex back, and being offline swaps the grid
 * for a tap-to-retry layout. The title bar's back view finishes with result code 100 and returns
 * mVideoLeavMsgList as an extra.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.elnetec.chaoshengbo.entity.MyFollowModel;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.RecomLiveBean;
import com.elnetec.chaoshengbo.model.RecomLiveItemModel;
import com.elnetec.chaoshengbo.model.VideoLeavMsgModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RecommendActivity extends BaseActivity {

    // 页码
    private int pindex = 1;

    /**
     * Backing list for both MyAdapter and the item click handler, so grid positions index straight
     * into it.
     */
    public List<RecomLiveItemModel> mData = new ArrayList<>();

    private MyAdapter mMyAdapter;

    private LinearLayout no_follow;

    private PullToRefreshGridView mGridView;

    private GridView actualListView;

    /**
     * Holds the most recently parsed response and is overwritten on each successful load.
     */
    private RecomLiveBean mRecomliveBean;

    /**
     * These two views are toggled as a pair: the grid container is visible when online and the
     * failure layout is visible when offline.
     */
    private FrameLayout recommend_Layout;
    private RelativeLayout connection_faile_layout;

    private List<MyFollowModel> myFollowModelList = new ArrayList<>();

    /**
     * Sent back to the caller as the "mVideoLeavMsgList" extra when the title bar back view is
     * pressed.
     */
    private List<VideoLeavMsgModel> mVideoLeavMsgList = new ArrayList<>();

    /** title */
    private ImageView mLeftImage;
    private TextView mTitleView;
    private ImageView mRightView;
    private LinearLayout mLeftView;

    private UserInfo userInfo;

    private String userId = "0";//游客也要调用接口, 0为游客

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        getIntent();

        // The user is read only once, at creation, so userId keeps "0" for the rest of this screen
        // if nobody is logged in at that moment.
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if(userInfo!=null){
            userId = userInfo.getUser_id();
        }

        // Views must be bound before getData runs, because getData touches mGridView and both
        // layout containers right away.
        initTitle();
        initView();
        getData();
    }

    public void initView() {
        recommend_Layout = (FrameLayout) findViewById(R.id.recommend_Layout);
        connection_faile_layout = (RelativeLayout) findViewById(R.id.connection_fail_layout);
        mGridView = (PullToRefreshGridView) findViewById(R.id.recommend_list);
        // BOTH turns on pull-down and pull-up together, and OnRefreshListener2 below handles each
        // direction separately.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = mGridView.getRefreshableView();
        actualListView.setNumColumns(2);
        no_follow = (LinearLayout) findViewById(R.id.no_follow);
        mGridView.setOnItemClickListener(onItemClick);

        // A retry reuses the current pindex and does not reset it.
        connection_faile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 下拉刷新
                pindex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 上拉加载更多
                pindex = pindex + 1;
                // For example, once pages 1 and 2 are shown pindex becomes 3, and if that request
                // fails onFailure lowers it back to 2 so the next pull-up asks for page 3 again.
                getData();

            }
        });
        // The adapter keeps no copy of mData, so each change to mData is followed by
        // notifyDataSetChanged.
        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);
    }

    void initTitle() {
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
        mRightView.setVisibility(View.GONE);
        mTitleView.setText("主播");
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onMyBack();
            }
        });
    }

    private void onMyBack() {
            Intent intent = new Intent();
            // The cast works because mVideoLeavMsgList is an ArrayList, which implements
            // Serializable.
            intent.putExtra("mVideoLeavMsgList", (Serializable) mVideoLeavMsgList);
            setResult(100, intent);
            finish();
    }

    /**
     * 加载数据
     * 参数：uid,pindex
     */
    private void getData()
    {
        // Offline, no request is sent: the else branch ends the pull indicator and shows the retry
        // layout.
        if (CommonUtils.isNetOk(RecommendActivity.this)) {
            connection_faile_layout.setVisibility(View.GONE);
            recommend_Layout.setVisibility(View.VISIBLE);
            // Requests 10 items per page. The callbacks read pindex when the response arrives, not
            // at the moment the request was sent.
            NetUtil.getLiveListnew(userId, pindex, 10, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes)
                {
                    // The pull indicator is stopped before parsing, so it ends whatever the body
                    // contains.
                    mGridView.onRefreshComplete();
                    try
                    {
                        // The caught UnsupportedEncodingException can come only from this charset
                        // decode.
                        String str = new String(bytes, "UTF-8");
                        mRecomliveBean = ParserJson.RecomLiveListParser(str);
                        klog.i("lqb", "recommendActivity----getData>" + str.toString());
                        klog.i("lqb", "recommendActivity----getData>" + mRecomliveBean.toString());
                        // A response with no data leaves mData as it was.
                        if (mRecomliveBean.getData() != null)
                        {
                            // For example, with pindex 2 the page's items are appended after the
                            // 10 from page 1, while pindex 1 clears first so a pull-down replaces
                            // the grid.
                            if (pindex != 1)
                            {
                                mData.addAll(mRecomliveBean.getData().getList());
                                mMyAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                mData.clear();
                                mData.addAll(mRecomliveBean.getData().getList());
                                mMyAdapter.notifyDataSetChanged();
                            }
                            klog.i("lqb", "recommendActivity----getData>" + mData.size());
                            klog.i("lqb", "recommendActivity----getData>" + mData.toString());
                        }
                        mMyAdapter.notifyDataSetChanged();
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
                {
                    mGridView.onRefreshComplete();
                    // Page 1 is never lowered, so pindex stays at 1 or above.
                    if (pindex > 1)
                    {
                        pindex = pindex - 1;
                    }
                    // Status 10101 also opens NetUtil.dialogWarn. Other failures show nothing
                    // beyond ending the refresh and rolling back the page.
                    if (i == 10101)
                    {
                        NetUtil.dialogWarn(mContext);
                    }
                }
            });
        }
        else
        {
            Toast.makeText(RecommendActivity.this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            mGridView.onRefreshComplete();
            connection_faile_layout.setVisibility(View.VISIBLE);
            recommend_Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in this order: network, then login, then whether the tile is a live room
     * (non-empty live id and type 0). Live rooms are sent on by their horizontal value: "0" opens
     * LivingActivity, "1" opens PclivingActivity, "2" opens the playback URL in a browser, and any
     * other value shows a toast. Tiles that are not live rooms open AnchorActivity.
     */
    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (CommonUtils.isNetOk(mContext)) {
                if (LotteryApp.getInst().mUserModel.getUser() == null) {
                    TabsUtil.toLogin(mContext);
                } else {
                    if (!TextUtils.isEmpty(mData.get(position).getLive().getId()) && mData.get(position).getLive().getType() == 0) {
                        if (mData.get(position).getLive().getHorizontal().equals("0")) {
                            // The cover passed to the player falls back to the user's avatar when
                            // liveimgurl is empty, and the same fallback is used for "1" below.
                            if (!TextUtils.isEmpty(mData.get(position).getLiveimgurl())) {
                                LivingActivity.startWatching(RecommendActivity.this,
                                        mData.get(position).getLive().getId(), mData.get(position).getLive().getUser_id(),
                                        mData.get(position).getLiveimgurl());
                            }else {
                                LivingActivity.startWatching(RecommendActivity.this,
                                        mData.get(position).getLive().getId(), mData.get(position).getLive().getUser_id(),
                                        mData.get(position).getUser_avatar());
                            }
                        } else if (mData.get(position).getLive().getHorizontal().equals("1")) {
                            if (!TextUtils.isEmpty(mData.get(position).getLiveimgurl())) {
                                PclivingActivity.into(RecommendActivity.this, mData.get(position).getLive().getId(),
                                        mData.get(position).getLiveimgurl());
                            }else {
                                PclivingActivity.into(RecommendActivity.this, mData.get(position).getLive().getId(),
                                        mData.get(position).getUser_avatar());
                            }
                        } else if (mData.get(position).getLive().getHorizontal().equals("2")) {
                            // With horizontal "2" and an empty playback URL, the tap does nothing.
                            if (!TextUtils.isEmpty(mData.get(position).getLive().getPlayback_url())) {
                                // This runs before the browser starts, and it passes the logged-in
                                // user's id along with the live id.
                                LiveActivityOld.getWebViewAdd(
                                        LotteryApp.getInst().mUserModel.getUser().getUser_id(),
                                        mData.get(position).getLive().getId());
                                CommonUtils.startBrowser(getApplicationContext(), mData.get(position).getLive().getPlayback_url());
                            }
                        } else {
                            ToastUtil.diaplayMesShort(mContext, "直播地址为空");
                        }
                    }else {
                        // Reached by any tile without a live id or with a type other than 0, which
                        // opens the anchor by the item's user id.
                        AnchorActivity.into(mContext,mData.get(position).getUser_id());
                    }
                }
            }else {
                Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Item ids are just positions, and each row comes from mData at the same index.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            klog.i("lqb", "getCount mData.size()---->" + mData.size());
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler mh;
            // A recycled view brings its MyHodler in the tag, so findViewById runs only for newly
            // inflated rows.
            if (convertView == null) {
                klog.d("lqb", "getView 1 " + position);
                mh = new MyHodler();
                convertView = LayoutInflater.from(RecommendActivity.this).inflate(
                        R.layout.small_image_item, null);
                mh.small_layout1 = (LinearLayout) convertView.findViewById(R.id.small_layout1);
                mh.slive_item_uImage = (CircleImageView) convertView
                        .findViewById(R.id.slive_item_uImage);
                mh.slive_item_online = (TextView) convertView.findViewById(R.id.slive_item_online);
                mh.slive_item_online_1 = (TextView) convertView
                        .findViewById(R.id.slive_item_online_1);
                mh.live_item_tag1 = (TextView) convertView.findViewById(R.id.live_item_tag1);
                mh.slive_item_uname1 = (TextView) convertView.findViewById(R.id.slive_item_uname1);
                mh.slive_item_bg1 = (ImageView) convertView.findViewById(R.id.slive_item_bg1);
                convertView.setTag(mh);
            } else {
                mh = (MyHodler) convertView.getTag();
            }

            klog.d("lqb", "getview______i__________" + position);
            final RecomLiveItemModel rvm = mData.get(position);
            klog.d("lqb", "getview______i__________" + rvm.getUser_id());
            klog.d("lqb", "getview______i__________" + rvm.getUser_id());
            mh.small_layout1.setVisibility(View.VISIBLE);
            // This uses the same live test as the click handler. Live tiles show the tag and
            // live_user_count labelled "人在看", and other tiles hide the tag and show likes labelled
            // "人气".
            if (!TextUtils.isEmpty(mData.get(position).getLive().getId()) && mData.get(position).getLive().getType() == 0) {
                mh.live_item_tag1.setVisibility(View.VISIBLE);
                mh.slive_item_online_1.setText("人在看");
                mh.slive_item_online.setText(rvm.getLive().getLive_user_count());
            }else {
                mh.slive_item_online_1.setText("人气");
                mh.slive_item_online.setText(rvm.getLikes());
                mh.live_item_tag1.setVisibility(View.GONE);
            }

            // The small avatar URL is used here, while the click handler falls back to
            // getUser_avatar instead.
            ImageLoader.getInstance().displayImage(rvm.getUser_avatar_s(), mh.slive_item_uImage,
                    ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
            mh.slive_item_uname1.setText(rvm.getUser_name());
            // The cover URL is trimmed before loading, and default_image is the placeholder.
            ImageLoader.getInstance().displayImage(rvm.getLiveimgurl().trim(), mh.slive_item_bg1,
                    ImageUtil.getDisplayImageOptions(R.drawable.default_image));

            return convertView;
        }

    }

    /**
     * View holder stored in each row's tag, so a recycled row skips the findViewById lookups.
     */
    class MyHodler {
        CircleImageView slive_item_uImage;
        TextView slive_item_online, slive_item_online_1;
        TextView live_item_tag1;
        TextView slive_item_uname1;
        ImageView slive_item_bg1;

        LinearLayout small_layout1;
    }

}
