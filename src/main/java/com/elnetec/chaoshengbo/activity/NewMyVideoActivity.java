/*
 * Shows the signed-in user's own playback videos in a pull-to-refresh list, loaded one page at a
 * time. onCreate reads the current user from the app's user model and builds the title bar and
 * list views. onResume and the refresh gestures call getData, which requests the page held in
 * pindex and merges the results into mAnchorLiveBeanList before handing that list to the adapter.
 * pindex is the shared state: page 1 replaces the list, higher pages append, and a failed request
 * steps it back. Without a connection, a retry layout is shown instead of the list.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.AnchorAdapter;
import com.elnetec.chaoshengbo.entity.AnchorLiveMeta;
import com.elnetec.chaoshengbo.entity.AnchorPlaybackMeta;
import com.elnetec.chaoshengbo.entity.AnchorResultBean;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的视频界面
 */
public class NewMyVideoActivity extends BaseActivity {

    private View view;
    private TextView anchor_name,anchor_follow_text, anchor_introduct_text, anchor_local_text;
    private TextView tvAttention, tvFans, tvLikes;
    private ImageView anchor_share, anchor_msg;
    private AnchorResultBean resultModel;
    private UserInfo mUserInfo;
    private PullToRefreshListView mListView;
    private ListView actualListView;
    private AnchorAdapter mMyAdapter;
    private List<AnchorPlaybackMeta> anchorPlaybackMetaList = new ArrayList<AnchorPlaybackMeta>();
    /**
     * Page number sent with each request. It starts at 1 and is kept at 1 or more, because the
     * failure handler only lowers it when it is above 1.
     */
    private int pindex = 1;
    private int id;
    private LinearLayout no_follow, mLeftView;
    private RelativeLayout connection_faile_layout, title_bar_layout;//布局
    private FrameLayout myVideoLayout;
    private TextView mTitleView;
    private ImageView mLeftImage;
    private int mType = 0;
    private ImageView mAnchorImageBg;
    private AnchorLiveMeta liveMetaBean;
    private Boolean isFail = false;
    private ProgressBar anchor_head_progress;
    private CircleImageView anchor_head_image;// 主播头像 ImageView
    private UserInfo mUser;
    /**
     * Holds every page loaded so far. It is passed to the adapter in initView and again after each
     * successful load.
     */
    private List<AnchorPlaybackMeta> mAnchorLiveBeanList = new ArrayList<AnchorPlaybackMeta>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        // getData reads mUser.getUser_id(), so the user must be loaded here. No request is sent
        // until onResume, which runs after initView has found the views getData uses.
        mUser = LotteryApp.getInst().mUserModel.getUser();
        initTitleView();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The views are looked up again and a new adapter is built before fetching. pindex is not
        // reset here, so the page it currently holds is requested.
        mUser = LotteryApp.getInst().mUserModel.getUser();
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        // Reloads from page 1, which replaces the list.
        if (CommonUtils.isNetOk(NewMyVideoActivity.this)) {
            pindex = 1;
            getData();
        }
        super.onResume();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // When offline, the retry layout replaces the list, and tapping it calls getData again.
        if (CommonUtils.isNetOk(this)) {
            connection_faile_layout.setVisibility(View.GONE);
            myVideoLayout.setVisibility(View.VISIBLE);
            // The user's id is passed as both id arguments. pindex is read when the request is
            // built, so callers set it before calling.
            NetUtil.getUserInfoPlayBack(mUser.getUser_id(), mUser.getUser_id(),
                    pindex, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // The refresh spinner is stopped before parsing, so it also ends when
                            // the response code is not a success.
                            mListView.onRefreshComplete();
                            try {
                                String responseSting = new String(responseBody, "UTF-8");
                                klog.i("lqb","getData__________"+responseSting.toString());
                                resultModel = ParserJson.getAnchorResultParser(responseSting);
                                // Only the code "10000" counts as success. Any other code leaves
                                // the list unchanged, apart from the redraw in onFinish.
                                if (resultModel.getCode().equals("10000")) {
                                    mUserInfo = resultModel.getData();
                                    klog.e("个人主页信息：" + mUserInfo.getUser_name());
                                    // An empty page sets all three labels on the loading layout
                                    // proxy fetched with (false, true) to the all-loaded text.
                                    if (NewMyVideoActivity.this.resultModel.getData().getPlayback().size() == 0)
                                    {
                                        mListView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                                        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                                        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                                    }
                                    // Example: on page 1 with 10 results the list is cleared and
                                    // then holds 10 items. A later page 2 with 10 results is
                                    // appended, giving 20 items.
                                    if (pindex != 1) {
                                        mAnchorLiveBeanList.addAll(resultModel.getData().getPlayback());
                                    } else {
                                        mAnchorLiveBeanList.clear();
                                        mAnchorLiveBeanList.addAll(resultModel.getData().getPlayback());
                                    }
                                    // The empty-state view depends on the merged list, not on the
                                    // latest page. An empty page 3 after two full pages keeps it
                                    // hidden.
                                    if (mAnchorLiveBeanList.size() == 0) {
                                        no_follow.setVisibility(View.VISIBLE);
                                    } else {
                                        no_follow.setVisibility(View.GONE);
                                    }
                                    // A success also restores the adapter's network flag, which
                                    // the failure handler may have set to false.
                                    mMyAdapter.setNetWorkConnect(true);
                                    mMyAdapter.setUserNameDefault(mUserInfo.getUser_name());
                                    mMyAdapter.setmAnchorLiveBeanList(mAnchorLiveBeanList);
                                    mMyAdapter.notifyDataSetChanged();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            ToastUtil.diaplayMesShort(NewMyVideoActivity.this, "请求数据失败，请检查网络");
                            mListView.onRefreshComplete();
                            mMyAdapter.setNetWorkConnect(false);
                            // Example: a pull-up raises pindex from 2 to 3 and the request fails,
                            // so pindex goes back to 2. The next pull-up then asks for page 3
                            // again. On page 1 it stays at 1.
                            if (pindex > 1) {
                                pindex--;
                            }
                            // A status code of 10101 also opens NetUtil's warning dialog, in
                            // addition to the toast.
                            if (statusCode == 10101) {
                                NetUtil.dialogWarn(NewMyVideoActivity.this);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish runs after either callback, so the adapter redraws with
                            // whatever network flag and list it now holds.
                            mMyAdapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // The long toast comes with the switch from the list to the retry layout.
            Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            connection_faile_layout.setVisibility(View.VISIBLE);
            myVideoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化头部
     */
    private void initTitleView() {
        //获取头部资源
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        title_bar_layout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        mTitleView.setText("我的视频");
        //点击返回事件
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });

    }


    /**
     * 初始化主布局
     */
    private void initView() {
        // Runs from onCreate and onNewIntent. Each run builds a new adapter over the same
        // mAnchorLiveBeanList and sets up the listeners again.
        mListView = (PullToRefreshListView) findViewById(R.id.video_list);
        connection_faile_layout = (RelativeLayout) findViewById(R.id.connection_fail_layout);//网络连接失败布局
        myVideoLayout = (FrameLayout) findViewById(R.id.myFollowLayout);
        actualListView = mListView.getRefreshableView();
        // BOTH enables the pull-down gesture that reloads page 1 and the pull-up gesture that
        // loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMyAdapter = new AnchorAdapter(this, mAnchorLiveBeanList);
        mMyAdapter.isMyvideo(true);
        mMyAdapter.setNetWorkConnect(true);//网络状态
        actualListView.setAdapter(mMyAdapter);
        no_follow = (LinearLayout) findViewById(R.id.no_follow);
        /**
         * 当网络连接失败，则重新联网
         */
        connection_faile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // The two-method listener is needed to tell a pull-down apart from a pull-up.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                klog.e("77777777777777777777777");
                // The adapter is cleared at once, so old items disappear before the page 1
                // response replaces the list.
                pindex = 1;
                mMyAdapter.clearList();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                if (!isFail) {
                    klog.e("666666666666666666666666");
                    // The page number is raised before the request, and a failed request lowers it
                    // again.
                    pindex++;
                    getData();
                }
            }

        });

    }
}
