/*
 * Shows one topic's page: a zooming header with the topic's name, intro, view and follower counts,
 * avatar and a background built from that avatar by BitmapBlurUtil, above a paged list of entries
 * that open in a browser when tapped. onCreate reads the user id, topic id and share data, wires
 * the header and list listeners, then loads page 1 through getData. Pull-down resets pindex to 1
 * and pull-up advances it, and getData's handlers compare against that same field to drop or roll
 * back requests. The first page fills the header and enables the follow button, whose taps go
 * through changeFollow. MyAdapter draws rows from mTopicItemModelList, or a single failure row
 * while its connection flag is false.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.databinding.ActivityTopicItemBinding;
import com.elnetec.chaoshengbo.entity.TopicFollowResultBean;
import com.elnetec.chaoshengbo.entity.TopicItemBean;
import com.elnetec.chaoshengbo.entity.TopicItemModel;
import com.elnetec.chaoshengbo.entity.TopicItemResultBean;
import com.elnetec.chaoshengbo.entity.TopicModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullZoomToRefreshListView;
import com.elnetec.chaoshengbo.utils.BitmapBlurUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.ShareUtil;
import com.elnetec.chaoshengbo.utils.TimeUtils;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewTopicItemActivity extends BaseActivity {

    private ActivityTopicItemBinding activityTopicItemBinding;
    private ListView mListView;
    private MyAdapter mMyAdapter;
    /**
     * fid identifies the topic and userId the viewer; both are set in initIntent and sent with
     * every request this class makes.
     */
    private String fid, userId;
    /**
     * One-based page index of the newest page requested, shared by the pull listeners and
     * getData's handlers.
     */
    private int pindex = 1;
    /**
     * Rows shown by MyAdapter: replaced when page 1 arrives and appended to for later pages.
     */
    private List<TopicItemModel> mTopicItemModelList = new ArrayList<>();
    /**
     * Boxed flag that stays null until setDate reads the topic's follow state; the follow button
     * cannot use it before then because isClick is still false.
     */
    private Boolean isFollow;
    private TopicModel mTopicModel;
    private TopicItemResultBean mTopicResultModel;
    private TopicItemBean mTopicItemBean;
    /**
     * Holds the last parsed reply from either changeFollow or AddTopicViews, since both write to
     * this field.
     */
    private TopicFollowResultBean mVideoCountModel;
    /**
     * Operation sent by changeFollow: 0 when the user was following (unfollow), 1 when not
     * (follow). The response handlers read it to undo the flip in isFollow.
     */
    private int op;
    /**
     * Turns true after the first page has loaded and setDate has run, which is what allows the
     * follow button to act.
     */
    private Boolean isClick = false;
    private View mHeaderContainer;
    private TextView headview_title, topic_hot, topic_follow_, topic_introduce;
    private ImageView headview_bg, topdetail_back_img, topdetail_share_img;
    private CircleImageView iv_avatar;
    private TextView topic_follow_text;
    private ProgressBar topic_progress;

    /**
     * Opens an entry's URL in a browser, but only while the list reports its click flag as set,
     * and skips entries with an empty URL.
     */
    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            klog.e("点击事件输出flag：" + activityTopicItemBinding.topicitemList.isOnItemClickFlag());
            if (activityTopicItemBinding.topicitemList.isOnItemClickFlag()) {
                // The first two positions are not data rows, so position 2 maps to index 0 and a
                // list of 5 entries accepts positions 2 through 6; anything outside that range is
                // ignored.
                if (position - 2 >= 0 && position - 2 < mTopicItemModelList.size()) {
                    if (!TextUtils.isEmpty(mTopicItemModelList.get(position - 2).getUrl())) {
                        CommonUtils.startBrowser(getApplicationContext(), mTopicItemModelList.get(position - 2).getUrl());
                    }
                }
            }
        }
    };

    /**
     * The follow button picks op from the current isFollow before changeFollow flips it: following
     * gives op 0 (unfollow), not following gives op 1 (follow).
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topic_follow_text:
                    if (isClick) {
                        if (isFollow) {
                            op = 0;
                            changeFollow();
                        } else {
                            op = 1;
                            changeFollow();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run before initView and getData, because both the view-count request
        // fired from initHeadView and the page request read fid and userId.
        activityTopicItemBinding = DataBindingUtil.setContentView(this, R.layout.activity_topic_item);
        initIntent(getIntent());
        initView();
        getData();

    }


    private void initIntent(Intent intent) {
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        } else {
            // With no logged-in user the requests are sent with user id "0".
            userId = "0";
        }
        mTopicModel = (TopicModel) intent.getSerializableExtra("mTopicModel");
        fid = intent.getStringExtra("fid");
        // When no serialized TopicModel is passed, one is built from the separate share extras so
        // that the share button always has a model to read.
        if (mTopicModel == null) {
            mTopicModel = new TopicModel();
            mTopicModel.setShare(intent.getStringExtra("shareUrl"));
            mTopicModel.setShare_content(intent.getStringExtra("shareContent"));
            mTopicModel.setShare_img(intent.getStringExtra("shareImg"));
            mTopicModel.setShare_title(intent.getStringExtra("shareTitle"));
            mTopicModel.setShare_thumb_img(intent.getStringExtra("shareThumbImg"));
        }

    }


    public void initView() {
        // The header views are created in initHeadView and then handed to the pull-to-zoom list,
        // which receives the container, title, background and progress bar together with the zoom
        // height from resources.
        mListView = activityTopicItemBinding.topicitemList.getRefreshableView();
        initHeadView();
        activityTopicItemBinding.topicitemList.initView(mHeaderContainer, headview_title, headview_bg, topic_progress, getResources().getDimension(R.dimen.pullToZoomHeight_topicItem));
    }


    private void initHeadView() {
        // The header is inflated only once; the click listeners below are attached again on every
        // call.
        if (mHeaderContainer == null) {
            mHeaderContainer = LayoutInflater.from(this).inflate(R.layout.listview_headview, null);
            iv_avatar = (CircleImageView) mHeaderContainer.findViewById(R.id.iv_avatar);
            headview_bg = (ImageView) mHeaderContainer.findViewById(R.id.headview_bg);
            headview_title = (TextView) mHeaderContainer.findViewById(R.id.headview_title);
            topic_hot = (TextView) mHeaderContainer.findViewById(R.id.topic_hot);
            topic_follow_ = (TextView) mHeaderContainer.findViewById(R.id.topic_follow_);
            topic_introduce = (TextView) mHeaderContainer.findViewById(R.id.topic_introduce);
            topic_follow_text = (TextView) mHeaderContainer.findViewById(R.id.topic_follow_text);
            topic_progress = (ProgressBar) mHeaderContainer.findViewById(R.id.topic_progress);
            topdetail_back_img = (ImageView) mHeaderContainer.findViewById(R.id.topdetail_back_img);
            topdetail_share_img = (ImageView) mHeaderContainer.findViewById(R.id.topdetail_share_img);

        }
        topdetail_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topdetail_share_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This Intent is never started; it only carries the share fields, the "zhuanti"
                // source tag and shareFlag to ShareUtil.shareShow.
                Intent intent = new Intent();
                intent.putExtra("shareTitle", mTopicModel.getShare_title());
                intent.putExtra("shareUrl", mTopicModel.getShare());
                intent.putExtra("shareContent", mTopicModel.getShare_content());
                intent.putExtra("shareImg", mTopicModel.getShare_img());
                intent.putExtra("shareThumbImg", mTopicModel.getShare_thumb_img());
                intent.putExtra("from", "zhuanti");
                intent.putExtra("shareFlag", true);
                ShareUtil mShareUtil = new ShareUtil(NewTopicItemActivity.this);
                mShareUtil.shareShow(intent);
            }
        });
        topic_follow_text.setOnClickListener(onClickListener);
        // Only pull-up is handled by the base list, where it loads the next page. Pull-down goes
        // through the zoom listener above and reloads from page 1.
        activityTopicItemBinding.topicitemList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activityTopicItemBinding.topicitemList.setOnItemClickListener(onItemClick);
        // The zoom list's own pull-down callback: onPullDownToRefresh starts over from page 1,
        // while onPullDown does nothing.
        activityTopicItemBinding.topicitemList.setPullOnRefreshListener(new PullZoomToRefreshListView.pullOnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullDownToRefresh() {
                pindex = 1;
                getData();
            }
        });
        activityTopicItemBinding.topicitemList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pindex is advanced before the request is sent, and getData moves it back when
                // the request fails.
                pindex++;
                getData();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The adapter is attached before getData is called from onCreate, so the first draw
        // already goes through MyAdapter, with its connection flag still false.
        mMyAdapter = new MyAdapter();
        mListView.setAdapter(mMyAdapter);
        // Reports a view of this topic to the server once the header is set up.
        AddTopicViews();

    }

    /**
     * Fetches page pindex of the topic and, on success, either refills the header and list (page
     * 1) or appends rows (later pages).
     */
    private void getData() {
        // Captures the page this request was sent for, so its handlers can tell whether pindex has
        // moved on in the meantime.
        final int page = pindex;
        NetUtil.getTopicItem(fid, userId, pindex, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Drops a stale reply: if the user pulled down to page 1 while page 3 was still
                // loading, the page-3 reply arrives with page 3 against pindex 1 and is ignored.
                if (page != pindex) {
                    return;
                }
                activityTopicItemBinding.topicitemList.onRefreshComplete();
                activityTopicItemBinding.topicitemList.onCompletePullOnRefresh();
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    mTopicResultModel = ParserJson.TopicItemParser(responseSting);
                    if (mTopicResultModel != null) {
                        mTopicItemBean = mTopicResultModel.getData();
                        // Later pages are appended as they come; page 1 first refreshes the
                        // header, enables the follow button, then replaces the whole list.
                        if (pindex != 1) {
                            mTopicItemModelList.addAll(mTopicItemBean.getList());
                        } else {
                            setDate();
                            isClick = true;
                            mTopicItemModelList.clear();
                            mTopicItemModelList.addAll(mTopicItemBean.getList());
                        }
                    }
                    // An empty page marks the end: the pull-up footer's pull, refreshing and
                    // release labels are all switched to the all-loaded text.
                    if (mTopicItemBean != null && mTopicItemBean.getList().size() == 0) {
                        activityTopicItemBinding.topicitemList.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                        activityTopicItemBinding.topicitemList.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                        activityTopicItemBinding.topicitemList.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                    }
                    // A successful reply switches the adapter from the single failure row back to
                    // the real rows.
                    mMyAdapter.setConnectionAvailable(true);
                    mMyAdapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.diaplayMesShort(NewTopicItemActivity.this,
                        "请求数据失败，请检查网络");
                // Undoes the advance made by pull-up only when this reply is still for the current
                // page, and never drops below page 1: a failed page 4 leaves pindex at 3, while a
                // failed page 1 leaves it at 1.
                if (page == pindex && pindex > 1) {
                    pindex--;
                }
                activityTopicItemBinding.topicitemList.onRefreshComplete();
                activityTopicItemBinding.topicitemList.onCompletePullOnRefresh();
                // With the flag false the adapter shows one failure row in place of the entries.
                mMyAdapter.setConnectionAvailable(false);
                mMyAdapter.notifyDataSetChanged();
                // A status of 10101 additionally shows NetUtil's warning dialog.
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(NewTopicItemActivity.this);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activityTopicItemBinding.topicitemList.onRefreshComplete();
                activityTopicItemBinding.topicitemList.onCompletePullOnRefresh();
                // Sets the adapter flag from the device's network state rather than the request
                // outcome, so if this runs after onFailure while the network is up, the list rows
                // come back.
                if (CommonUtils.isNetOk(NewTopicItemActivity.this)) {
                    mMyAdapter.setConnectionAvailable(true);
                } else {
                    mMyAdapter.setConnectionAvailable(false);
                }

                mMyAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Fills the header from mTopicItemBean; it acts only while pindex is 1 and is called only from
     * the page-1 branch of getData.
     */
    private void setDate() {
        if (pindex == 1) {
            topic_hot.setText(CommonUtils.getFormaterNumber("" + mTopicItemBean.getViews()));
            topic_introduce.setText(mTopicItemBean.getIntro());
            headview_title.setText(mTopicItemBean.getName());
            // The avatar's content description stores the URL last loaded into it, so the image
            // and the blurred background are redone only when the topic's small image URL changes.
            if (iv_avatar.getContentDescription() == null
                    || !iv_avatar.getContentDescription().equals(
                    mTopicItemBean.getImg_small())) {
                iv_avatar.setContentDescription(mTopicItemBean
                        .getImg_small());
                ImageLoader.getInstance().displayImage(
                        mTopicItemBean.getImg_small(),
                        iv_avatar,
                        ImageUtil
                                .getDisplayImageOptions(ImageUtil
                                        .getColorDraw(true)),
                        new ImageLoadingListener() {


                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {

                            }

                            // After the avatar loads, its bitmap is sent to BitmapBlurUtil; the
                            // Handler receives the resulting Drawable in msg.obj.
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // 高斯模糊
                                BitmapBlurUtil.addTask(loadedImage,
                                        new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                // The blurred drawable becomes the header
                                                // background, with a color layer from ImageUtil
                                                // placed over it as the image drawable.
                                                activityTopicItemBinding.topicitemList.getHeadview_bg().setImageDrawable(ImageUtil.getDefaultColor(mContext, 0, ImageUtil.getOrderColor(60), 0));
                                                activityTopicItemBinding.topicitemList.getHeadview_bg().setBackgroundDrawable((Drawable) msg.obj);
                                            }
                                        });
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                            }
                        }
                );
            }
            // A follow_state of "1" means the user follows this topic; any other value counts as
            // not following.
            if (mTopicItemBean.getFollow_state().equals("1")) {
                isFollow = true;
            } else {
                isFollow = false;
            }
            updateItem();
        }
    }

    /**
     * Redraws the follow button's text and background from isFollow and the follower count from
     * mTopicItemBean.
     */
    private void updateItem() {
        if (isFollow) {
            topic_follow_text.setText("已关注");
            topic_follow_text.setBackgroundResource(R.drawable.gray_solid_shape);
        } else {
            topic_follow_text.setBackgroundResource(R.drawable.yellow_solid_shape);
            topic_follow_text.setText("关注");
        }
        // The count shown is the local follows value, which changeFollow adjusts by one after a
        // successful request instead of reloading the page.
        topic_follow_.setText(CommonUtils.getFormaterNumber("" + mTopicItemBean.getFollows()));

    }

    /**
     * Sends op to the server as the string "0" or "1" for this user and topic.
     */
    private void changeFollow() {
        // isFollow flips as soon as the request is sent, before the server answers, and flips back
        // when the request fails or the reply carries another code. The button and count are
        // redrawn only when the reply carries code 10000.
        isFollow = !isFollow;
        NetUtil.getTopicFollow(userId, fid, "" + op, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    mVideoCountModel = ParserJson.TopicFollowParser(responseSting);
                    if (!mVideoCountModel.getCode().equals("10000")) {
                        // Restores the state from before the flip: op 0 was sent while following,
                        // so a rejected unfollow sets isFollow back to true, and a rejected follow
                        // sets it back to false.
                        isFollow = op == 0;
                        Toast.makeText(NewTopicItemActivity.this, "" + mVideoCountModel.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        if (op == 0) {
                            Toast.makeText(NewTopicItemActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                            // Adjusts the stored follower count locally, down for an unfollow and
                            // up for a follow, before updateItem redraws it.
                            mTopicItemBean.setFollows(mTopicItemBean.getFollows() - 1);
                        } else {
                            Toast.makeText(NewTopicItemActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                            mTopicItemBean.setFollows(mTopicItemBean.getFollows() + 1);
                        }
                        updateItem();

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same rollback as a rejected reply, without a toast; a status of 10101 also shows
                // the warning dialog.
                isFollow = op == 0;
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(NewTopicItemActivity.this);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Sends a view record for this topic; the reply is parsed into mVideoCountModel and logged,
     * and failures are ignored.
     */
    public void AddTopicViews() {
        NetUtil.getAddTopicViews(userId, fid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    mVideoCountModel = ParserJson.TopicFollowParser(responseSting);
                    klog.i("lqb", "AddTopicViews++++++++" + responseSting.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Lists the topic's entries, or one placeholder row whose failure panel is shown while
     * connectionAvailable is false.
     */
    class MyAdapter extends BaseAdapter {
        private boolean connectionAvailable;

        public boolean isConnectionAvailable() {
            return connectionAvailable;
        }

        public void setConnectionAvailable(boolean connectionAvailable) {
            this.connectionAvailable = connectionAvailable;
        }

        @Override
        public int getCount() {
            // A single row is reported while the connection flag is false, including before the
            // first reply since the flag starts false.
            if (!isConnectionAvailable()) {
                return 1;
            }
            return mTopicItemModelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; row data is read straight from mTopicItemModelList by
            // getView and by the item click listener.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row once per recycled view and caches its children in a MyHodler stored as
         * the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler myHodler;
            if (convertView == null) {
                myHodler = new MyHodler();
                convertView = LayoutInflater.from(NewTopicItemActivity.this).inflate(
                        R.layout.activity_topic_detail, null);
                myHodler.type_normal = (LinearLayout) convertView.findViewById(R.id.type_normal);
                myHodler.type_normal_image = (LinearLayout) convertView.findViewById(R.id.type_normal_image);
                myHodler.type_video = (LinearLayout) convertView.findViewById(R.id.type_video);
                myHodler.type_video_tag = (ImageView) convertView.findViewById(R.id.type_video_tag);
                myHodler.create_date = (TextView) convertView.findViewById(R.id.create_date);
                myHodler.liner = convertView.findViewById(R.id.liner);
                myHodler.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                myHodler.topic_image = (ImageView) convertView.findViewById(R.id.topic_image);
                myHodler.type_video_from = (TextView) convertView.findViewById(R.id.topic_video_from);
                myHodler.connection_faile_layout = (LinearLayout) convertView.findViewById(R.id.connection_faile_layout);
                convertView.setTag(myHodler);
            } else {
                myHodler = (MyHodler) convertView.getTag();
            }

            // The failure panel appears only if the flag is still false 2000 ms later, so a reply
            // that arrives within that time keeps it hidden.
            if (!isConnectionAvailable()) {
                final LinearLayout linearLayout = myHodler.connection_faile_layout;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isConnectionAvailable()) {
                            linearLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }, 2000);

                myHodler.type_video.setVisibility(View.GONE);
                return convertView;
            }

            // Rows always use the video layout: the failure panel and the normal layout are
            // hidden, and title, source, image and date are filled in.
            myHodler.connection_faile_layout.setVisibility(View.GONE);
            myHodler.type_video.setVisibility(View.VISIBLE);
            myHodler.type_normal.setVisibility(View.GONE);
            myHodler.type_video.setVisibility(View.VISIBLE);
            myHodler.topic_title.setText(mTopicItemModelList
                    .get(position).getTitle());
            myHodler.type_video_from.setText(mTopicItemModelList
                    .get(position).getFrom());
            // Loads the entry image through ImageLoader with rounded-corner options built with a
            // value of 5.
            ImageLoader.getInstance().displayImage(
                    mTopicItemModelList.get(position).getImg(),
                    myHodler.topic_image,
                    ImageUtil
                            .getRoundedBitmapImageOptions(5,
                                    ImageUtil.getColorDraw(false)));
            // Parses the release time with the "yyyy-MM-dd HH:mm:ss" pattern and shows it as
            // "yyyy-MM-dd", so the time of day is dropped from the row.
            myHodler.create_date.setText(TimeUtils.getFormatDate(
                    TimeUtils.getTime(mTopicItemModelList.get(position)
                            .getReleasedatetime(), "yyyy-MM-dd HH:mm:ss"),
                    "yyyy-MM-dd"));
            return convertView;
        }
    }

    /**
     * View holder for one row, filled once in getView and reused through the row's tag.
     */
    class MyHodler {
        LinearLayout type_normal, type_normal_image, type_video, connection_faile_layout;
        ImageView type_video_tag, topic_image;
        TextView create_date, topic_title, type_video_from;
        View liner;
    }


}
