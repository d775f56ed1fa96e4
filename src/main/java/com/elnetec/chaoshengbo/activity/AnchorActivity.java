/*
 * Shows one anchor's profile header above a paged list of that anchor's playbacks, in a
 * pull-to-zoom list. onCreate reads the viewer and the "uid" extra and calls initView to inflate
 * the header and wire its buttons; onResume and onNewIntent reset pindex to 1 and call getData.
 * getData's response fills the shared anchorPlaybackMetaList and calls initViewData to fill the
 * header. Pull-up asks for the next page, and a failed or rejected page moves pindex back. The
 * follow button goes through getChangeFollow using isfollowflag, which initViewData sets from the
 * server's is_follow. The back button and key return mUserInfo with result code 1.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.AnchorAdapter;
import com.elnetec.chaoshengbo.entity.AnchorLiveMeta;
import com.elnetec.chaoshengbo.entity.AnchorPlaybackMeta;
import com.elnetec.chaoshengbo.entity.AnchorResultBean;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.AnchorFollowResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullZoomToRefreshListView;
import com.elnetec.chaoshengbo.utils.BitmapBlurUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.ShareUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description: 主播页面
 */

public class AnchorActivity extends BaseActivity {
    private View view;
    private ImageView anchor_back, anchor_report, anchor_share;
    private PullZoomToRefreshListView mListView;
    private ListView actualListView;
    private AnchorResultBean resultModel;
    private UserInfo mUser;
    private String anthorId;
    private CircleImageView anchor_head_image;
    private TextView anchor_follow_text;
    private TextView anchor_name;
    private String userId;
    private LinearLayout hot_layout;//热值
    private TextView tvFans;//粉丝

    //用户信息
    private UserInfo mUserInfo;
    private String isfollowflag;
    private TextView anchor_local_text;
    private TextView anchor_introduct_text;
    private ImageView anchor_msg;
    private TextView tvAttention;
    private TextView tvLikes;
    private AnchorLiveMeta liveMetaBean;
    private int id;
    private ImageView mAnchorImageBg;
    private ProgressBar anchor_head_progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor);
        mUser = LotteryApp.getInst().mUserModel.getUser();
        // userId is the viewer's id; it goes into every request and is compared with anthorId to
        // tell whether this is the viewer's own page.
        userId = mUser.getUser_id();
        anthorId = getIntent().getStringExtra("uid");
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This rebuilds the views and refetches when into() brings an existing instance forward,
        // for the anchor of the new intent from its first page.
        mUser = LotteryApp.getInst().mUserModel.getUser();
        anthorId = intent.getStringExtra("uid");
        pindex = 1;
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        // Data is fetched only when the network check passes; otherwise the list keeps whatever it
        // showed before.
        if (CommonUtils.isNetOk(this)) {
            pindex = 1;
            getData();
        }
        super.onResume();
    }

    /**
     * 1-based page number for getData. Pull-up raises it and failures roll it back: on page 3 a
     * pull-up asks for 4, and if that fails pindex returns to 3, so the next pull-up asks for page
     * 4 again.
     */
    private int pindex = 1;
    private int mType = 0;//请求数据类型
    /**
     * Pull-up loading runs only while this is false.
     */
    private Boolean isFail = false;
    private int regreshFlag = 0;// 刷新标识
    private AnchorAdapter mMyAdapter;

    /**
     * The adapter is built on this same list instance, so clearing or appending here and calling
     * notifyDataSetChanged is how new rows reach the screen; initView builds each new adapter on
     * it too.
     */
    List<AnchorPlaybackMeta> anchorPlaybackMetaList = new ArrayList<AnchorPlaybackMeta>();

    /**
     * 请求数据
     */
    private void getData() {
        // Page pindex of the anchor's data is requested; the same response carries both the header
        // fields and the playback rows.
        NetUtil.getUserInfoPlayBack(userId, anthorId, pindex, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Both refresh indicators are ended before parsing, so they stop even if the body
                // cannot be decoded.
                mListView.onRefreshComplete();
                mListView.onCompletePullOnRefresh();
                String responseSting = null;
                try {
                    responseSting = new String(bytes, "UTF-8");
                    klog.i("lqb", "getData__________" + responseSting.toString());
                    resultModel = ParserJson.getAnchorResultParser(responseSting);
                    // Only code "10000" applies the data; any other code leaves the list and
                    // header unchanged.
                    if (resultModel.getCode().equals("10000")) {
                        mUserInfo = resultModel.getData();
                        klog.e("个人主页信息：" + mUserInfo.getUser_name());
                        // An empty playback page switches every pull-up label to the "all loaded"
                        // text.
                        if (resultModel.getData().getPlayback().size() == 0) {
                            mListView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                            mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                            mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                        }
                        // Page 1 replaces the list and later pages append. A refresh after three
                        // pages of 10 rows therefore leaves 10 rows, not 40.
                        if (pindex == 1) {
                            anchorPlaybackMetaList.clear();
                            anchorPlaybackMetaList.addAll(resultModel.getData().getPlayback());
                        } else {
                            anchorPlaybackMetaList.addAll(resultModel.getData().getPlayback());
                        }
                        Log.e("==", "==" + regreshFlag);
                        mMyAdapter.setNetWorkConnect(true);
                        mMyAdapter.setUserNameDefault(mUserInfo.getUser_name());
                        // initViewData runs on every successful page, so the header and follow
                        // state are re-read from each response.
                        initViewData();
                        mMyAdapter.notifyDataSetChanged();
                    } else if (pindex > 1) {
                        pindex--;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.diaplayMesShort(AnchorActivity.this, "请求数据失败，请检查网络");
                mListView.onRefreshComplete();
                mListView.onCompletePullOnRefresh();
                // The adapter is told the network failed, and the page counter is restored as in
                // the rejected case.
                mMyAdapter.setNetWorkConnect(false);
                if (pindex > 1) {
                    pindex--;
                }
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(AnchorActivity.this);
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the list redraws in both cases.
                super.onFinish();
                mMyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * When message 0 arrives, the adapter is rebound to the shared list and regreshFlag becomes 2.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mMyAdapter.setmAnchorLiveBeanList(anchorPlaybackMetaList);
                    mMyAdapter.notifyDataSetChanged();
                    Log.e("==" + Looper.getMainLooper().getThread(), regreshFlag + "==将flag修改为2修改值");
                    regreshFlag = 2;
                    break;
            }
        }
    };

    //举报
    private void shareJubao() {
        // Opens ReportActivity with the anchor id under the "anthorId" extra.
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("anthorId", anthorId);
        startActivity(intent);
    }

    /**
     * 初始化
     */
    private void initView() {
        /**
         * view
         */
        mListView = (PullZoomToRefreshListView) findViewById(R.id.live_list);
        // A new adapter is created on every call, including from onNewIntent, but always on the
        // same anchorPlaybackMetaList.
        actualListView = mListView.getRefreshableView();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); //可上拉刷新
        mMyAdapter = new AnchorAdapter(this, anchorPlaybackMetaList);
        mMyAdapter.setOnItemClickFlag(mListView);
        mMyAdapter.setNetWorkConnect(true);
        actualListView.setAdapter(mMyAdapter);
        // 顶部部分（换主播时先换掉旧的头部）
        actualListView.removeHeaderView(view);
        view = LayoutInflater.from(this).inflate(R.layout.activity_anchor_header, null);
        anchor_head_image = (CircleImageView) view.findViewById(R.id.anchor_head_image);//头像
        mAnchorImageBg = (ImageView) view.findViewById(R.id.anchor_head_backgroud);
        anchor_head_progress = (ProgressBar) view.findViewById(R.id.anchor_head_progress);
        anchor_name = (TextView) view.findViewById(R.id.anchor_name);//名字
        anchor_follow_text = (TextView) view.findViewById(R.id.anchor_follow_text);//关注
        anchor_share = (ImageView) view.findViewById(R.id.anchor_share);//分享
        anchor_report = (ImageView) view.findViewById(R.id.anchor_report);//举报
        anchor_back = (ImageView) view.findViewById(R.id.anchor_back);//返回
        anchor_msg = (ImageView) view.findViewById(R.id.anchor_msg);//私信
        anchor_local_text = (TextView) view.findViewById(R.id.anchor_local_text);//地址
        anchor_introduct_text = (TextView) view.findViewById(R.id.anchor_introduct_text);//简介
        tvFans = (TextView) view.findViewById(R.id.tv_fans_anchor);
        hot_layout = (LinearLayout) view.findViewById(R.id.hot_layout);//热值
        tvLikes = (TextView) view.findViewById(R.id.likes);
        tvAttention = (TextView) view.findViewById(R.id.tv_attention_anchor);//关注
        // The placeholder stays until initViewData loads the avatar.
        anchor_head_image.setImageResource(ImageUtil.getColorDraw(true));

        //头部进行刷新添加
        if (actualListView.getHeaderViewsCount() == 1) {
            //添加header
            mListView.initView(view, null, mAnchorImageBg, anchor_head_progress, getResources().getDimension(R.dimen.pullToZoomHeight_topicItem));
        }

        //头部返回
        anchor_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the latest mUserInfo, whose follow state and follower count
                // getChangeFollow edits, with result code 1.
                Intent intent = new Intent();
                intent.putExtra("userInfo", mUserInfo);
                setResult(1, intent);
                onBackPressed();
            }
        });
        // 设置显示隐藏
        if (userId.equals(anthorId)) {
            anchor_follow_text.setVisibility(View.INVISIBLE);
            anchor_report.setVisibility(View.GONE);
        } else {
            anchor_report.setVisibility(View.VISIBLE);
        }

        //举报
        anchor_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check repeats the visibility rule, so even a visible report button cannot
                // report one's own page.
                if (userId.equals(anthorId)) {
                    Toast.makeText(AnchorActivity.this, "不能举报自己", Toast.LENGTH_SHORT).show();
                } else {//否则举报主播
                    shareJubao();
                }
            }
        });
        //关注
        anchor_follow_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getChangeFollow();
            }
        });

        //分享
        anchor_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有登录去先去登录
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    // 登录后的处理
                    if (resultModel == null || resultModel.getData() == null) {
                        return;
                    }
                    ShareUtil shareDialog = new ShareUtil(AnchorActivity.this);
                    Intent intent = new Intent();
                    intent.putExtra("shareFlag", true);
                    intent.putExtra("shareTitle", "超声播名片");
                    intent.putExtra("shareUrl", "http://www.share-site.example");
                    intent.putExtra("shareContent", resultModel.getData().getUser_name() + " " + resultModel.getData().getIntroduce());
                    intent.putExtra("anthorId", anthorId);
                    // "isAnthor" is "1" only when the viewer is the anchor.
                    if (userId.equals(anthorId)) {
                        intent.putExtra("isAnthor", "1");
                    } else {
                        intent.putExtra("isAnthor", "0");
                    }
                    intent.putExtra("shareImg", resultModel.getData().getUser_avatar_s());
                    shareDialog.shareShow(intent);
                } else {
                    // 没有登录去先去登录
                    TabsUtil.toLogin(mContext);
                }
            }
        });
        // 滑动监听
        mListView.setPullOnRefreshListener(new PullZoomToRefreshListView.pullOnRefreshListener() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh() {
                Log.e("==~~~", "==" + regreshFlag);
                // Pull-down always restarts from page 1, which replaces the list on success.
                pindex = 1;
                getData();
            }

            //下拉刷新
            @Override
            public void onPullDown() {

            }
        });
        //listview上拉加载更多
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up moves one page forward before the request; getData's failure paths
                // undo this step.
                if (!isFail) {

                    klog.e("666666666666666666666666");

                    pindex++;
                    getData();
                }
            }
        });
    }

    /**
     * 打开主播页面
     *
     * @param context
     * @param anchor_id
     */
    static public void into(Context context, String anchor_id) {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of creating a
        // new one, and onNewIntent then reloads it for the new uid.
        Intent intent = new Intent(context, AnchorActivity.class);
        intent.putExtra("uid", anchor_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set for every key before default handling, so back returns the same data
        // as the header's back button. mUserInfo is still null until the first successful load.
        Intent intent = new Intent();

        intent.putExtra("userInfo", mUserInfo);
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击关注按钮响应事件
     */
    private void getChangeFollow() {
        // isfollowflag is the action sent: "1" follows and "0" unfollows, judging by the branches
        // below. It stays null until initViewData has run once.
        NetUtil.getFollow(userId, anthorId, isfollowflag, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    try {
                        Type type = new TypeToken<AnchorFollowResultModel>() {
                        }.getType();
                        Gson gson = new Gson();
                        AnchorFollowResultModel bean = gson.fromJson(responseSting, type);
                        // After a follow succeeds the count is raised locally: "12" becomes "13",
                        // the button turns gray with "已关注", and the flag flips to "0" so the next
                        // tap unfollows.
                        if (bean.getCode().equals("10000")) {
                            if ("1".equals(isfollowflag)) {
                                mUserInfo.setIs_follow("1");
                                // A follower count that parseInt cannot read throws here and lands
                                // in the catch below, so the rest of the button update is skipped.
                                mUserInfo.setFollower_count(Integer.parseInt(mUserInfo.getFollower_count()) + 1 + "");//粉丝增加
                                tvFans.setText(CommonUtils.getFormaterNumber(mUserInfo.getFollower_count()));
                                ToastUtil.diaplayMesLong(AnchorActivity.this, "关注成功");
                                anchor_follow_text.setBackgroundResource(R.drawable.gray_solid_shape);
                                anchor_follow_text.setText("已关注");
                                isfollowflag = "0";
                            } else {
                                mUserInfo.setIs_follow("0");
                                mUserInfo.setFollower_count(Integer.parseInt(mUserInfo.getFollower_count()) - 1 + "");//粉丝减少
                                tvFans.setText(CommonUtils.getFormaterNumber(mUserInfo.getFollower_count()));
                                ToastUtil.diaplayMesLong(AnchorActivity.this, "取消关注成功");
                                anchor_follow_text.setBackgroundResource(R.drawable.yellow_solid_shape);
                                anchor_follow_text.setText("关注");
                                isfollowflag = "1";
                            }
                        } else {
                            // When the server rejects the request, the button is redrawn for the
                            // unchanged flag, so it keeps offering the same action.
                            if ("1".equals(isfollowflag)) {
                                ToastUtil.diaplayMesLong(AnchorActivity.this, "关注失败");
                                anchor_follow_text.setText("关注");
                                anchor_follow_text.setBackgroundResource(R.drawable.yellow_solid_shape);
                                isfollowflag = "1";
                            } else {
                                ToastUtil.diaplayMesLong(AnchorActivity.this, "取消关注失败");
                                anchor_follow_text.setText("已关注");
                                anchor_follow_text.setBackgroundResource(R.drawable.gray_solid_shape);
                                isfollowflag = "0";
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(AnchorActivity.this);
                }
            }
        });
    }

    //赋值
    private void initViewData() {
        klog.e("请求数据完毕--开始加载数据");
        // is_follow "1" shows the gray "已关注" button and sets the flag to "0" so the next tap
        // unfollows. Any other value shows "关注" and sets "1".
        if (mUserInfo != null) {
            if (mUserInfo.getIs_follow().equals("1")) {//已经关注
                anchor_follow_text.setBackgroundResource(R.drawable.gray_solid_shape);
                anchor_follow_text.setText("已关注");
                isfollowflag = "0";
            } else {
                anchor_follow_text.setText("关注");
                anchor_follow_text.setBackgroundResource(R.drawable.yellow_solid_shape);
                isfollowflag = "1";
            }

            // The content description stores the last avatar URL, so later pages with the same URL
            // do not reload the image.
            if (anchor_head_image.getContentDescription() == null || !anchor_head_image.getContentDescription().equals(mUserInfo.getUser_avatar_s())) {
                anchor_head_image.setContentDescription(mUserInfo.getUser_avatar_s());
                ImageLoader.getInstance().displayImage(mUserInfo.getUser_avatar_s(), anchor_head_image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Each loaded avatar bitmap is passed to BitmapBlurUtil.addTask.
                        BitmapBlurUtil.addTask(bitmap, new Handler() {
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
            anchor_name.setText(mUserInfo.getUser_name());
            anchor_local_text.setText(mUserInfo.getUser_location()); //地址
            // 获取热值
            if (!mUserInfo.getLikes().equals("")) {
                if (mUserInfo.getLikes().equals("0")) {
                    hot_layout.setVisibility(View.GONE);
                } else {
                    hot_layout.setVisibility(View.VISIBLE);
                    tvLikes.setText(mUserInfo.getLikes());
                }
            }

            anchor_introduct_text.setText(mUserInfo.getIntroduce()); //简介
            //关注个数
            if (!mUserInfo.getConcern_count().equals("")) {
                tvAttention.setText(CommonUtils.getFormaterNumber(mUserInfo.getConcern_count()));
            }
            //粉丝个数
            if (!mUserInfo.getFollower_count().equals("")) {
                tvFans.setText(CommonUtils.getFormaterNumber(mUserInfo.getFollower_count()));
            }
        }
    }

}
