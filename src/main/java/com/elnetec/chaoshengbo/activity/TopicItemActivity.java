/*
 * Shows one topic screen: a header with the topic's name, view count, intro, avatar over a blurred
 * backdrop and follow state, above a paged pull-to-refresh list of the topic's items. onResume
 * resets pindex to 1 and calls getData. A page-1 response fills the header through setDate,
 * unlocks the follow button and replaces mTopicItemModelList. Later pages are appended to that
 * list. The follow button calls changeFollow, which changes the follow count locally after the
 * server accepts. AddTopicViews reports one view per creation.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.dialog.ProgressDialog;
import com.elnetec.chaoshengbo.entity.TopicFollowResultBean;
import com.elnetec.chaoshengbo.entity.TopicItemBean;
import com.elnetec.chaoshengbo.entity.TopicItemModel;
import com.elnetec.chaoshengbo.entity.TopicItemResultBean;
import com.elnetec.chaoshengbo.entity.TopicModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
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
import java.util.Random;

import org.apache.http.Header;

public class TopicItemActivity extends BaseActivity {
    /**
     * Operation sent by changeFollow and read again in its success callback to choose the toast,
     * the direction of the follow-count change and the new isFollow.
     */
    private int op;
    /**
     * 1-based page number. It is reset to 1 on create, resume and pull-down, raised on pull-up,
     * and lowered again when that pull-up request fails.
     */
    private int pindex;
    private MyAdapter mMyAdapter;
    private TextView mTitleView, mFollowText;
    private ImageView mLeftImage, mRightView;
    private LinearLayout mLeftView;
    private TopicItemResultBean mTopicResultModel;
    private TopicModel mTopicModel;
    private TopicFollowResultBean mVideoCountModel;
    /**
     * isFollow stays null until setDate reads follow_state. Only isClick starts as false, and it
     * blocks the follow button until a page-1 response has arrived.
     */
    private Boolean isFollow, isClick = false;
    /**
     * Header inflated in initView. The title bar views are looked up inside it, so they scroll
     * with the list.
     */
    private View view;
    private Random random = new Random();
    /**
     * Backing store for MyAdapter. Page 1 replaces its contents and later pages append to it.
     */
    private List<TopicItemModel> mTopicItemModelList = new ArrayList<>();
    /**
     * fid identifies the topic and is sent with every request. userId is "0" when no user is
     * logged in.
     */
    private String userId, fid;
    private ProgressDialog progressDialog = null;
    private LinearLayout mHeaderView;
    private CircleImageView iv_avatar;
    private TextView topic_name, topic_hot, topic_follow_, topic_introduce, topic_support;
    private TopicItemBean mTopicItemBean;
    private PullToRefreshListView mListView;
    private ImageView mAnchorImageBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_item);
        Intent intent = getIntent();
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        } else {
            userId = "0";
        }
        // When the caller passes no TopicModel, one is built from the separate share extras so the
        // share button still has its fields.
        mTopicModel = (TopicModel) intent.getSerializableExtra("mTopicModel");
        fid = intent.getStringExtra("fid");
        if (mTopicModel == null) {
            mTopicModel = new TopicModel();
            mTopicModel.setShare(intent.getStringExtra("shareUrl"));
            mTopicModel.setShare_content(intent.getStringExtra("shareContent"));
            mTopicModel.setShare_img(intent.getStringExtra("shareImg"));
            mTopicModel.setShare_title(intent.getStringExtra("shareTitle"));
            mTopicModel.setShare_thumb_img(intent.getStringExtra("shareThumbImg"));
        }
        pindex = 1;
        initView();
    }

    public void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.live_list);
        final ListView actualListView = mListView.getRefreshableView();
        // Inflated with a null parent because it is added as a list header, not attached to a
        // layout.
        view = LayoutInflater.from(this).inflate(R.layout.activity_topic_header, null);
        // Must run after the header is inflated, because initTitle finds its views inside it.
        initTitle();
        mAnchorImageBg = (ImageView) view.findViewById(R.id.anthor_infor);
        topic_hot = (TextView) view.findViewById(R.id.topic_hot);
        topic_follow_ = (TextView) view.findViewById(R.id.topic_follow_);
        topic_introduce = (TextView) view.findViewById(R.id.topic_introduce);
        iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        topic_name = (TextView) view.findViewById(R.id.topic_name);
        mFollowText = (TextView) view.findViewById(R.id.topic_follow_text);
        mFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick is set once page 1 has loaded and setDate has set isFollow. op 0
                // unfollows, 1 follows.
                if (isClick) {
                    op = isFollow ? 0 : 1;
                    changeFollow();
                }
            }
        });
        // Placeholder colors stay visible until the avatar and its blurred copy arrive.
        iv_avatar.setImageResource(ImageUtil.getColorDraw(true));
        mAnchorImageBg.setBackgroundResource(ImageUtil.getColorDraw(false));
        // Adds the header only when the list holds exactly one header already. The item listener
        // then counts two header rows before the first item.
        if (actualListView.getHeaderViewsCount() == 1) {
            actualListView.addHeaderView(view);
        }
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(onItemClick);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pindex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // Optimistic increment. onFailure lowers it again if this request fails.
                pindex = pindex + 1;
                getData();
            }
        });
        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);
        // Called from initView, so it runs once per activity creation, not on every resume.
        AddTopicViews();
    }

    /**
     * Fills the header only for page 1, so appended pages leave it untouched. The avatar URL is
     * stored as the image view's content description. A refresh with the same URL therefore skips
     * reloading and re-blurring the avatar.
     */
    private void setDate() {
        if (pindex == 1) {
            topic_hot.setText(CommonUtils.getFormaterNumber(""+mTopicItemBean.getViews()));
            topic_introduce.setText(mTopicItemBean.getIntro());
            topic_name.setText(mTopicItemBean.getName());
            if (iv_avatar.getContentDescription() == null || !iv_avatar.getContentDescription().equals(mTopicItemBean.getImg_small())) {
                iv_avatar.setContentDescription(mTopicItemBean.getImg_small());
                ImageLoader.getInstance().displayImage(mTopicItemBean.getImg_small(), iv_avatar, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The loaded avatar bitmap goes to BitmapBlurUtil. The Handler receives
                        // the resulting Drawable in msg.obj and sets it as the header background
                        // under a color overlay.
                        BitmapBlurUtil.addTask(bitmap, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {

                                super.handleMessage(msg);
                                mAnchorImageBg.setImageDrawable(ImageUtil.getDefaultColor(mContext, 0, ImageUtil.getOrderColor(60), 0));
                                mAnchorImageBg.setBackgroundDrawable((Drawable) msg.obj);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            // Only the exact string "1" counts as followed. Any other value shows the unfollowed
            // state.
            if(mTopicItemBean.getFollow_state().equals("1")){
                isFollow=true;
            }else {
                isFollow=false;
            }
            // Updates the button text and follow count from the just-set isFollow and
            // mTopicItemBean.
            updateItem();
        }
    }

    public void initTitle() {
        mLeftView = (LinearLayout) view.findViewById(R.id.title_bar_left_iv);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftImage = (ImageView) view.findViewById(R.id.title_bar_left_image);
        mRightView = (ImageView) view.findViewById(R.id.title_bar_right_tv);
        mLeftImage.setImageResource(R.drawable.img_back);
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setImageResource(R.drawable.local_video_share);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        mRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the share fields from mTopicModel, with a fixed "from" tag and shareFlag,
                // into the intent that ShareUtil displays.
                Intent intent = new Intent();
                intent.putExtra("shareTitle", mTopicModel.getShare_title());
                intent.putExtra("shareUrl", mTopicModel.getShare());
                intent.putExtra("shareContent", mTopicModel.getShare_content());
                intent.putExtra("shareImg", mTopicModel.getShare_img());
                intent.putExtra("shareThumbImg", mTopicModel.getShare_thumb_img());
                intent.putExtra("from","zhuanti");
                intent.putExtra("shareFlag",true);
                new ShareUtil(TopicItemActivity.this).shareShow(intent);

            }
        });
    }

    private void getData() {
        // Records the requested page so a late reply can be recognised. For example, the user
        // pulls up to page 3, then a resume resets pindex to 1. The page-3 reply arrives with page
        // 3 != pindex 1 and is dropped.
        final int page = pindex;
        NetUtil.getTopicItem(fid, userId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Stops the refresh indicator before the stale check, so a dropped reply still
                // ends the spinner.
                mListView.onRefreshComplete();
                if (page != pindex)
                    return;
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    mTopicResultModel = ParserJson.TopicItemParser(responseSting);
                    if (mTopicResultModel != null) {
                        mTopicItemBean = mTopicResultModel.getData();
                        // Pages after 1 only append. Page 1 fills the header, unlocks the follow
                        // button and replaces the list.
                        if (pindex != 1)
                            mTopicItemModelList.addAll(mTopicItemBean.getList());
                        else {
                            setDate();
                            isClick = true;
                            mTopicItemModelList.clear();
                            mTopicItemModelList.addAll(mTopicItemBean.getList());
                        }
                    }
                    // Marks the connection as available so getCount reports the item count instead
                    // of the single failure row.
                    mMyAdapter.setConnectionAvailable(true);
                    mMyAdapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.diaplayMesShort(TopicItemActivity.this,"请求数据失败，请检查网络");
                // Lowers pindex only when the failed page is the current one and above 1. For
                // example, a pull-up from 2 to 3 fails, pindex returns to 2, and the next pull-up
                // asks for 3 again.
                if (page > 1 && page == pindex)
                    pindex = page - 1;
                mListView.onRefreshComplete();
                mMyAdapter.setConnectionAvailable(false);
                mMyAdapter.notifyDataSetChanged();
                // Status 10101 opens NetUtil.dialogWarn in addition to the toast.
                if (statusCode == 10101)
                    NetUtil.dialogWarn(TopicItemActivity.this);
            }

            @Override
            public void onFinish() {
                // Runs after onSuccess or onFailure. It sets the adapter flag again from the
                // device's current network state, overriding the value either callback set.
                super.onFinish();
                mListView.onRefreshComplete();
                if (CommonUtils.isNetOk(TopicItemActivity.this)) {
                    mMyAdapter.setConnectionAvailable(true);
                } else {
                    mMyAdapter.setConnectionAvailable(false);
                }
                mMyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        // Each resume reloads from page 1.
        pindex = 1;
        // Refetches before the superclass resume, so returning from the browser or the share
        // screen also reloads page 1.
        getData();
        super.onResume();
    }

    private void changeFollow() {
        // A new dialog is created for each request and dismissed in onFinish, whether the request
        // succeeds or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMes("处理中...");
        // op is sent as a string: "0" unfollows and "1" follows.
        NetUtil.getTopicFollow(userId, fid, op + "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    mVideoCountModel = ParserJson.TopicFollowParser(responseSting);
                    // Any code other than "10000" shows the server's message and leaves the follow
                    // state and count unchanged.
                    if (!mVideoCountModel.getCode().equals("10000")) {
                        Toast.makeText(TopicItemActivity.this, "" + mVideoCountModel.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        if (op == 0) {
                            Toast.makeText(TopicItemActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                            // The count is adjusted locally by one instead of being refetched. For
                            // example, 120 followers become 121 after a follow, or 119 after an
                            // unfollow.
                            mTopicItemBean.setFollows(mTopicItemBean.getFollows() - 1);
                        } else {
                            Toast.makeText(TopicItemActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                            mTopicItemBean.setFollows(mTopicItemBean.getFollows() + 1);
                        }
                        // The state follows the operation just confirmed, so the next tap sends
                        // the opposite op.
                        isFollow = op == 1;
                        updateItem();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only status 10101 gets feedback here. Other failures just close the dialog in
                // onFinish.
                if (statusCode == 10101)
                    NetUtil.dialogWarn(TopicItemActivity.this);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads mTopicItemBean, so it is only reached after a page-1 response has set that bean.
     */
    private void updateItem() {
        if (isFollow) {
            mFollowText.setText("已关注");
        } else {
            mFollowText.setText("关注");
        }
        topic_follow_.setText(CommonUtils.getFormaterNumber(""+mTopicItemBean.getFollows()));
    }

    /**
     * Shows a single failure row while connectionAvailable is false, otherwise one row per entry
     * in mTopicItemModelList. The flag is set by the callbacks in getData.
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
            // For example, offline always gives 1 row. Online with an empty list gives 0 rows.
            return !isConnectionAvailable() ? 1 : mTopicItemModelList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, and getItemId returns 0 for every row. Item clicks read
            // mTopicItemModelList directly instead of using these values.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyHodler myHodler;
            // Row views are inflated once and recycled. Their child views are cached in a MyHodler
            // stored as the view's tag.
            if (view == null) {
                myHodler = new MyHodler();
                view = LayoutInflater.from(TopicItemActivity.this).inflate(R.layout.activity_topic_detail, null);
                myHodler.type_normal = (LinearLayout) view.findViewById(R.id.type_normal);
                myHodler.type_normal_image = (LinearLayout) view.findViewById(R.id.type_normal_image);
                myHodler.type_video = (LinearLayout) view.findViewById(R.id.type_video);
                myHodler.type_video_tag = (ImageView) view.findViewById(R.id.type_video_tag);
                myHodler.create_date = (TextView) view.findViewById(R.id.create_date);
                myHodler.liner = view.findViewById(R.id.liner);
                myHodler.topic_title = (TextView) view.findViewById(R.id.topic_title);
                myHodler.topic_image = (ImageView) view.findViewById(R.id.topic_image);
                myHodler.type_video_from = (TextView) view.findViewById(R.id.topic_video_from);
                myHodler.topic_title1 = (TextView) view.findViewById(R.id.topic_title);
                myHodler.connection_faile_layout = (LinearLayout) view.findViewById(R.id.connection_faile_layout);
                view.setTag(myHodler);
            } else {
                myHodler = (MyHodler) view.getTag();
            }
            if (!isConnectionAvailable()) {
                final LinearLayout failLayout = myHodler.connection_faile_layout;
                // Shows the failure layout only after 2 seconds, and only if the flag is still
                // false then. A reload that succeeds quickly never flashes it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isConnectionAvailable())
                            failLayout.setVisibility(View.VISIBLE);

                    }
                }, 2000);
                myHodler.type_video.setVisibility(View.GONE);
            } else {
                // Recycled rows may still show the failure layout from an offline pass, so it is
                // hidden explicitly here.
                myHodler.connection_faile_layout.setVisibility(View.GONE);
                myHodler.type_video.setVisibility(View.VISIBLE);
                // type_normal is always hidden and every item is drawn in the video layout.
                myHodler.type_normal.setVisibility(View.GONE);
                myHodler.type_video.setVisibility(View.VISIBLE);
                myHodler.topic_title.setText(mTopicItemModelList.get(i).getTitle());
                myHodler.type_video_from.setText(mTopicItemModelList.get(i).getFrom());
                ImageLoader.getInstance().displayImage(mTopicItemModelList.get(i).getImg(), myHodler.topic_image, ImageUtil.getRoundedBitmapImageOptions(5, ImageUtil.getColorDraw(false)));
                // The release time is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and shown with
                // "yyyy-MM-dd", which drops the time of day.
                myHodler.create_date.setText(TimeUtils.getFormatDate(TimeUtils.getTime(mTopicItemModelList.get(i).getReleasedatetime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
            }
            return view;
        }
    }

    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // the list carries two header rows before the first topic item
            int index = position - 2;
            // Rejects taps on the header rows and on the failure row, whose index falls outside
            // the list.
            if (index < 0 || index >= mTopicItemModelList.size())
                return;
            // Items without a URL ignore the tap. Others open in the browser through the
            // application context.
            if (!TextUtils.isEmpty(mTopicItemModelList.get(index).getUrl()))
                CommonUtils.startBrowser(getApplicationContext(), mTopicItemModelList.get(index).getUrl());
        }
    };

    /**
     * Reports one view of the topic to the server. The reply is parsed into mVideoCountModel, the
     * field changeFollow also writes, and is only logged. Failures are ignored silently.
     */
    public void AddTopicViews() {
        NetUtil.getAddTopicViews(userId, fid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    // Parsed with the follow-result parser, which implies the reply has the same
                    // shape as the follow response.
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


    class MyHodler {
        /**
         * topic_title and topic_title1 are looked up with the same view id.
         */
        TextView type_video_from, topic_title, topic_title1, create_date;
        View liner;
        LinearLayout type_normal, type_video, type_normal_image, connection_faile_layout;
        ImageView topic_image, type_video_tag;
    }
}
