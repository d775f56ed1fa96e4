/*
 * Shows a pull-to-refresh list of live streams topped by three headers: a bar to switch between
 * one and two entries per row, a banner, and a horizontal strip of recommended anchors. doDate
 * starts three independent requests: the strip, the paged main list (setShowWay ends by calling
 * getData) and the banner, and each response ends the refresh on its own. The main list is paged
 * by pindex, where page 1 replaces the entries and later pages append. The adapter's row count is
 * derived from the entry count and the static bigORsmall mode. Every tap checks the network and
 * then the login before it opens a player, a browser or an anchor page, and the static flags
 * isShow and bigORsmall are shared by all instances.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.lottery.widget.horizontal.HorizontalListView;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LiveActivityOld;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.activity.RecommendActivity;
import com.elnetec.chaoshengbo.entity.BannerBean;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.LiveResultModel;
import com.elnetec.chaoshengbo.model.RecomLiveBean;
import com.elnetec.chaoshengbo.model.RecomLiveItemModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Views are built once in onCreateView and reused by every callback, so each handler assumes
 * initList has already run.
 */
public class HotFragment extends Fragment {
    public HorizontalListView HorizontalListView;
    public AnchorListAdapter anchorAdapter;
    /**
     * Main list entries in server order: page 1 replaces them and later pages append, and both
     * MyAdapter1 and onClickListener index into this list.
     */
    public List<LiveItemModel> mLiveItemModelList = new ArrayList<LiveItemModel>();
    /**
     * Recommended entries for the horizontal strip, replaced as a whole by getLiveData when the
     * response has data; AnchorListAdapter and mOnItemClick index into it by position.
     */
    public List<RecomLiveItemModel> mData = new ArrayList<RecomLiveItemModel>();
    private PullToRefreshListView mListView;
    private ListView actualListView;
    private MyAdapter1 mMyAdapter;
    private LiveResultModel mLiveResultModel;
    private RecomLiveBean mRecomliveBean;
    private AdvertisingHeaderView mHeaderView;
    private TextView more;
    private RelativeLayout layoutConnectionFaile;
    private UserInfo userInfo;
    private BannerBean mBannerBean;
    private View view;
    private LinearLayout big;
    private LinearLayout show_type;
    private LinearLayout small;
    private View show_way;
    private ImageView small_image;
    private ImageView big_image;
    /**
     * Static, so once a pull from the start reveals the mode bar, it stays visible for later
     * instances of this fragment in the same process.
     */
    private static Boolean isShow = false;
    private TextView small_text;
    private TextView big_text;
    /**
     * true shows one entry per row and false pairs two entries per row; being static, the choice
     * survives recreation of the fragment.
     */
    private static boolean bigORsmall = true;
    private Context mContext;
    private View chatView;
    /**
     * Page number sent to getAllLiveList, starting at 1; pull-up increments it before loading, and
     * failures step it back.
     */
    private int pindex = 1;
    /**
     * Empty until doDate replaces an empty value with "0", the id sent when no user is logged in.
     */
    private String userId = "";
    /**
     * Row count reported by MyAdapter1, which is not the same as the number of entries; it is
     * recomputed whenever the list or the mode changes.
     */
    private int count = 0;
    private View.OnClickListener onClickListener1 = new View.OnClickListener() {
        // Handles the retry panel, the more link and the two mode buttons; the mode buttons only
        // set bigORsmall and leave the redraw and reload to setShowWay.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.connection_fail:
                    doDate();
                    break;
                case R.id.more:
                    // The recommend page opens only with a connection; otherwise a long toast asks
                    // the user to retry.
                    if (CommonUtils.isNetOk(mContext)) {
                        Intent intent = new Intent(getActivity(), RecommendActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "网络无法连接，请重试", Toast.LENGTH_LONG).show();
                    }

                    break;
                case R.id.big:
                    bigORsmall = true;
                    setShowWay();
                    break;
                case R.id.small:
                    bigORsmall = false;
                    setShowWay();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Shared by every cover image in MyAdapter1: MyAdapter1.getView sets the clicked view's id to
     * its entry index in mLiveItemModelList, so getId serves as the lookup key here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isNetOk(mContext)) {

                // A logged-out user is sent to login instead of the player, because the player
                // call needs the current user id.
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    LiveActivityOld.goToInten(mContext, LotteryApp.getInst().mUserModel.getUser().getUser_id(),
                            mLiveItemModelList.get(v.getId()));
                } else {
                    TabsUtil.toLogin(mContext);
                }

            } else {
                Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            }

        }
    };
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        // Routes a tap in the recommended strip: a live entry (non-empty live id and type 0) opens
        // a player chosen by its horizontal value, and anything else opens the anchor page.
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {
            if (CommonUtils.isNetOk(mContext)) {
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    if (!TextUtils.isEmpty(mData.get(i).getLive().getId())
                            && mData.get(i).getLive().getType() == 0) {
                        // A horizontal value of "0" opens LivingActivity with the live cover
                        // image, falling back to the user avatar when the image url is empty.
                        if (mData.get(i).getLive().getHorizontal().equals("0")) {
                            klog.i("ffff", "AdapterView.OnItemClickListener---->" + mData.get(i).getLiveimgurl());
                            if (!TextUtils.isEmpty(mData.get(i).getLiveimgurl())) {

                                LivingActivity.startWatching(getActivity(), mData.get(i).getLive().getId(),
                                        mData.get(i).getLive().getUser_id(), mData.get(i).getLiveimgurl());
                            } else {
                                LivingActivity.startWatching(getActivity(), mData.get(i).getLive().getId(),
                                        mData.get(i).getLive().getUser_id(), mData.get(i).getUser_avatar());
                            }

                        } else if (mData.get(i).getLive().getHorizontal().equals("1")) {
                            // A horizontal value of "1" opens PclivingActivity with the same
                            // cover-or-avatar fallback.
                            klog.i("ffff", "AdapterView.OnItemClickListener---->" + mData.get(i).getLiveimgurl());
                            if (!TextUtils.isEmpty(mData.get(i).getLiveimgurl())) {
                                PclivingActivity.into(getActivity(), mData.get(i).getLive().getId(),
                                        mData.get(i).getLiveimgurl());
                            } else {
                                PclivingActivity.into(getActivity(), mData.get(i).getLive().getId(),
                                        mData.get(i).getUser_avatar());
                            }

                        } else if (mData.get(i).getLive().getHorizontal().equals("2")) {

                            // A horizontal value of "2" passes the user id and live id to
                            // LiveActivityOld.getWebViewAdd and then opens the playback url in a
                            // browser; an empty url makes the tap do nothing.
                            if (!TextUtils.isEmpty(mData.get(i).getLive().getPlayback_url())) {
                                LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser()
                                                .getUser_id(), mData.get(i).getLive().getId()
                                );
                                CommonUtils.startBrowser(mContext, mData.get(i).getLive().getPlayback_url());
                            }
                        } else {
                            // Any other horizontal value has no player, so only a short toast is
                            // shown.
                            ToastUtil.diaplayMesShort(mContext, "直播地址为空");
                        }

                    } else {
                        // Entries without a live id, or with a type other than 0, go to the anchor
                        // page by user id.
                        AnchorActivity.into(mContext, mData.get(i).getUser_id());
                    }
                } else {
                    TabsUtil.toLogin(mContext);
                }
            } else {
                Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            }
        }
    };

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * initList must run before doDate, because doDate touches the list, the adapter and the header
     * views that initList creates.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        chatView = inflater.inflate(R.layout.activity_tab_hot, container, false);
        klog.d("zy", "hotfragment _________onCreateView ");

        mContext = getActivity();
        // The user comes from the app-wide user model; a null user leaves userId empty, and
        // doSate's check then turns it into "0".
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        initList();
        doDate();
        return chatView;

    }

    /**
     * Reloads everything from page 1: the recommended strip, the main list (through setShowWay)
     * and the banner. The three requests run independently, and each one ends the pull-to-refresh
     * state on its own.
     */
    private void doDate() {
        pindex = 1;
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        getLiveData();
        setShowWay();
        getBannerData();
    }

    /**
     * Redraws the two mode buttons, red for the active one and gray for the other, then resets to
     * page 1 and reloads the main list.
     */
    private void setShowWay() {
        ColorStateList colors_red = getContext().getResources().getColorStateList(R.color.red2);
        ColorStateList colors_gront = getContext().getResources().getColorStateList(R.color.text_gray1);
        if (bigORsmall) {
            big_image.setBackgroundResource(R.drawable.icon_big_t);
            small_image.setBackgroundResource(R.drawable.icon_small_f);
            big_text.setTextColor(colors_red);
            small_text.setTextColor(colors_gront);
        } else {
            small_image.setBackgroundResource(R.drawable.icon_small_t);
            big_image.setBackgroundResource(R.drawable.icon_big_f);
            small_text.setTextColor(colors_red);
            big_text.setTextColor(colors_gront);
        }
        pindex = 1;
        // In two-per-row mode, rows round up: 5 entries give (5+1)/2 = 3 rows and 4 entries give
        // 2. getData reaches the same numbers with its odd/even branch.
        count = bigORsmall ? mLiveItemModelList.size() : (mLiveItemModelList.size() + 1) / 2;
        // Notifying before the reload redraws the current entries in the new layout at once,
        // instead of waiting for the response.
        mMyAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * 初始化
     */
    private void initList() {

        // Builds the list and its headers: show_way is the mode bar, mHeaderView is the banner,
        // and view is the recommended strip with its more link.
        mListView = (PullToRefreshListView) chatView.findViewById(R.id.live_list);
        actualListView = mListView.getRefreshableView();
        layoutConnectionFaile = (RelativeLayout) chatView.findViewById(R.id.connection_fail);
        // BOTH turns on pull-down to reload from page 1 and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // view and show_way are inflated without a parent because they are attached later as list
        // headers.
        view = LayoutInflater.from(mContext).inflate(R.layout.recom_viewpager, null);
        HorizontalListView = (HorizontalListView) view.findViewById(R.id.hlistview);
        mHeaderView = new AdvertisingHeaderView(mContext, actualListView, 0.0F);
        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode direction) {
                // The first pull from the start reveals the mode bar, and isShow keeps this from
                // repeating.
                if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START) && !isShow) {
                    isShow = true;
                    show_type.setVisibility(View.VISIBLE);
                }

            }
        });
        // Taps in the strip go to mOnItemClick, which uses the tapped position as the index into
        // mData.
        HorizontalListView.setOnItemClickListener(mOnItemClick);
        show_way = LayoutInflater.from(mContext).inflate(R.layout.show_way, null);
        show_type = (LinearLayout) show_way.findViewById(R.id.show_type);
        // The mode bar starts hidden until the first pull-down, unless an earlier instance has
        // already revealed it.
        if (!isShow) {
            show_type.setVisibility(View.GONE);
        } else {
            show_type.setVisibility(View.VISIBLE);
        }
        big = (LinearLayout) show_way.findViewById(R.id.big);
        small = (LinearLayout) show_way.findViewById(R.id.small);
        small_text = (TextView) show_way.findViewById(R.id.small_text);
        big_text = (TextView) show_way.findViewById(R.id.big_text);
        small_image = (ImageView) show_way.findViewById(R.id.small_image);
        big_image = (ImageView) show_way.findViewById(R.id.big_image);
        more = (TextView) view.findViewById(R.id.more);
        layoutConnectionFaile.setOnClickListener(onClickListener1);
        more.setOnClickListener(onClickListener1);
        big.setOnClickListener(onClickListener1);
        small.setOnClickListener(onClickListener1);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Offline, the retry panel replaces the list, and tapping the panel calls doDate.
                if (CommonUtils.isNetOk(mContext)) {
                    pindex = 1;
                    doDate();
                    mHeaderView.mViewPager.startAutoScroll();
                } else {
                    layoutConnectionFaile.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // pindex advances before loading; getData steps it back when the page fails or
                // parses to null, so the next pull-up asks for the same page again.
                pindex++;
                getData();
            }
        });
        mMyAdapter = new MyAdapter1();
        actualListView.setAdapter(mMyAdapter);
        anchorAdapter = new AnchorListAdapter();
        HorizontalListView.setAdapter(anchorAdapter);
        // Headers are added in the order show_way, banner, strip. Each add is guarded by the
        // current header count, so a header is skipped once the count has reached its threshold.
        if (actualListView.getHeaderViewsCount() == 1) {
            actualListView.addHeaderView(show_way);
        }
        if (actualListView.getHeaderViewsCount() < 3) {
            actualListView.addHeaderView(mHeaderView.getView());
        }
        if (actualListView.getHeaderViewsCount() < 4) {
            actualListView.addHeaderView(view);
        }

    }

    /**
     * 获取直播列表
     */
    private void getData() {
        // Loads page pindex of the main list; offline, it ends the refresh and shows the retry
        // panel instead.
        if (CommonUtils.isNetOk(mContext)) {
            layoutConnectionFaile.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            NetUtil.getAllLiveList(userId, pindex, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    mListView.onRefreshComplete();

                    try {
                        // The body is decoded as UTF-8 before it is handed to ParserJson.
                        String responseSting = new String(responseBody, "UTF-8");
                        klog.d("lqb", "getData__________" + responseSting.toString());
                        mLiveResultModel = ParserJson.liveResultModelParser(responseSting);
                        if (mLiveResultModel != null) {
                            // Page 1 replaces the entries and later pages append. A null parse
                            // result leaves the entries unchanged and rolls back any page above 1.
                            if (pindex != 1) {
                                mLiveItemModelList.addAll(mLiveResultModel.getData().getList());
                            } else {
                                mLiveItemModelList.clear();
                                mLiveItemModelList.addAll(mLiveResultModel.getData().getList());
                            }
                        } else if (pindex > 1) {
                            pindex--;
                        }

                        // Rows in two-per-row mode round up: 7 entries give 7/2+1 = 4 rows, and 6
                        // entries give 3.
                        if (bigORsmall) {
                            count = mLiveItemModelList.size();
                        } else {
                            if (mLiveItemModelList.size() % 2 > 0) {
                                count = mLiveItemModelList.size() / 2 + 1;
                            } else {
                                count = mLiveItemModelList.size() / 2;
                            }

                        }
                        // count must be set before this call, because MyAdapter1.getCount reads it
                        // during the redraw.
                        mMyAdapter.notifyDataSetChanged();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A 10101 status shows NetUtil.dialogWarn, and any failure ends the refresh
                    // and steps back from a page that was not loaded.
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(mContext);
                    }
                    if (pindex > 1) {
                        pindex--;
                    }
                    mListView.onRefreshComplete();

                }

                // onFinish ends the refresh once more after either success or failure.
                @Override
                public void onFinish() {
                    super.onFinish();
                    mListView.onRefreshComplete();

                }
            });

        } else {
            mListView.onRefreshComplete();
            layoutConnectionFaile.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first 20 recommended entries for the strip; this is independent of pindex, so
     * pull-up never pages the strip.
     */
    private void getLiveData() {
        NetUtil.getLiveListnew(userId, 1, 20, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mListView.onRefreshComplete();

                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    mRecomliveBean = ParserJson.RecomLiveListParser(responseSting);
                    klog.i("lqb", "getLiveData---->" + responseSting.toString());
                    // mData is replaced only when data is present; otherwise the previous entries
                    // stay.
                    if (mRecomliveBean.getData() != null) {
                        mData.clear();
                        mData.addAll(mRecomliveBean.getData().getList());
                        klog.i("lqb", "getLiveData---->" + mData.toString());

                    }
                    anchorAdapter.notifyDataSetChanged();
                    // The more link is hidden below 5 entries: with 4 entries it becomes
                    // INVISIBLE, which keeps its space in the header.
                    if (mData.size() < 5) {
                        more.setVisibility(View.INVISIBLE);
                    } else {
                        more.setVisibility(View.VISIBLE);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mListView.onRefreshComplete();

                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }

            }

        });
    }

    /**
     * 获取banner
     */
    private void getBannerData() {
        // Fetches banner data with a fixed second argument of 0 and passes the parsed data to
        // mHeaderView.setData, which handles the display.
        NetUtil.getBanner(userId, 0, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mListView.onRefreshComplete();

                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    klog.i("lqb", "getBannerData---->" + responseSting.toString());
                    mBannerBean = ParserJson.LiveBannerBean(responseSting);
                    klog.i("lqb", "getBannerData---->" + mBannerBean.getData().toString());
                    mHeaderView.setData(mBannerBean.getData());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mListView.onRefreshComplete();

                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }

            }

        });

    }

    /**
     * Holds both layouts of live_item, the one-per-row big layout and the small layout with two
     * cells. getView picks one by toggling visibility, so a recycled row may arrive in either
     * state.
     */
    class MyHodler {
        LinearLayout small_layout;
        LinearLayout small_layout1;
        LinearLayout small_layout2;
        TextView slive_item_uname2;
        TextView slive_item_online2;
        TextView live_online;
        ImageView slive_item_bg2;
        CircleImageView slive_item_uImage;
        CircleImageView slive_item_uImage2;
        TextView live_item_tag1;
        TextView live_item_tag2;
        TextView live_type;
        TextView slive_item_uname1;
        TextView slive_item_online1;
        ImageView slive_item_bg1;
        TextView slive_item_online2_1;
        TextView slive_item_online1_1;

        LinearLayout big_layout;
        TextView live_item_uname;
        TextView live_item_local;
        TextView live_item_title;
        ImageView live_item_tag;
        ImageView live_item_bg;
        ImageView live_item_sex;
        CircleImageView iv_avatar;


    }

    /**
     * Views of one entry in the recommended strip.
     */
    class ViewHolder {
        CircleImageView mAvatarView;
        TextView mTitle;
        ImageView avatarLive;
    }

    /**
     * Adapter for the recommended strip, backed directly by mData; getLiveData calls
     * notifyDataSetChanged after replacing mData.
     */
    class AnchorListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            klog.i("lqb", "getLiveData----getCount>" + mData.size());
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

        /**
         * Recycles rows through a ViewHolder tag. The live badge shows under the same rule that
         * mOnItemClick uses to choose a player over the anchor page.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RecomLiveItemModel item = mData.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recom_live, null);
                holder.mAvatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
                holder.mTitle = (TextView) convertView.findViewById(R.id.recom_name1);
                holder.avatarLive = (ImageView) convertView.findViewById(R.id.iv_avatar_live);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            klog.i("lqb", "getLiveData---->getView");
            ImageLoader.getInstance().displayImage(item.getUser_avatar_s(), holder.mAvatarView,
                    ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
            holder.mTitle.setText(item.getUser_name());
            holder.avatarLive.setImageResource(R.drawable.header_live);
            if (!TextUtils.isEmpty(mData.get(position).getLive().getId())
                    && mData.get(position).getLive().getType() == 0) {
                holder.avatarLive.setVisibility(View.VISIBLE);
            } else {
                holder.avatarLive.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * @Description:(两种listview的基本数据)
     */
    class MyAdapter1 extends BaseAdapter {

        /**
         * Returns count rather than the list size; in two-per-row mode that is half the entries,
         * rounded up.
         */
        @Override
        public int getCount() {
            klog.d("lqb", "getData____livecount______" + count);
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mLiveItemModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row. In big mode, row i shows entry i; in two-per-row mode, it shows entries
         * 2i and 2i+1 when they exist.
         */
        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            MyHodler hodler;
            if (view == null) {
                hodler = new MyHodler();
                view = LayoutInflater.from(mContext).inflate(R.layout.live_item, null);
                hodler.small_layout = (LinearLayout) view.findViewById(R.id.small_layout);
                hodler.small_layout1 = (LinearLayout) view.findViewById(R.id.small_layout1);
                hodler.small_layout2 = (LinearLayout) view.findViewById(R.id.small_layout2);
                hodler.slive_item_uname2 = (TextView) view.findViewById(R.id.slive_item_uname2);
                hodler.slive_item_online2 = (TextView) view.findViewById(R.id.slive_item_online2);
                hodler.slive_item_bg2 = (ImageView) view.findViewById(R.id.slive_item_bg2);
                hodler.slive_item_uImage = (CircleImageView) view.findViewById(R.id.slive_item_uImage);
                hodler.slive_item_uImage2 = (CircleImageView) view.findViewById(R.id.slive_item_uImage2);
                hodler.live_item_tag1 = (TextView) view.findViewById(R.id.live_item_tag1);
                hodler.live_item_tag2 = (TextView) view.findViewById(R.id.live_item_tag2);
                hodler.slive_item_uname1 = (TextView) view.findViewById(R.id.slive_item_uname1);
                hodler.slive_item_online1 = (TextView) view.findViewById(R.id.slive_item_online1);
                hodler.slive_item_bg1 = (ImageView) view.findViewById(R.id.slive_item_bg1);

                hodler.slive_item_online2_1 = (TextView) view.findViewById(R.id.slive_item_online2_1);
                hodler.slive_item_online1_1 = (TextView) view.findViewById(R.id.slive_item_online1_1);

                hodler.big_layout = (LinearLayout) view.findViewById(R.id.big_layout);
                hodler.live_item_bg = (ImageView) view.findViewById(R.id.live_item_bg);
                hodler.live_item_tag = (ImageView) view.findViewById(R.id.live_item_tag);
                hodler.live_item_sex = (ImageView) view.findViewById(R.id.live_item_sex);
                hodler.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                hodler.live_item_title = (TextView) view.findViewById(R.id.live_item_title);
                hodler.live_item_uname = (TextView) view.findViewById(R.id.live_item_uname);
                hodler.live_item_local = (TextView) view.findViewById(R.id.live_item_local);
                hodler.live_type = (TextView) view.findViewById(R.id.tv_live_type);
                hodler.live_online = (TextView) view.findViewById(R.id.live_item_online);
                view.setTag(hodler);
            } else {
                hodler = (MyHodler) view.getTag();
            }

            if (bigORsmall) {
                LiveItemModel liveItemModel = mLiveItemModelList.get(i);
                hodler.big_layout.setVisibility(LinearLayout.VISIBLE);
                hodler.small_layout.setVisibility(LinearLayout.GONE);
                ImageLoader.getInstance().displayImage(liveItemModel.getUser().getUser_avatar_s(), hodler.iv_avatar,
                        ImageUtil.getDisplayImageOptions(R.drawable.icon_head));
                ImageLoader.getInstance().displayImage(liveItemModel.getUser().getLiveimgurl().trim(),
                        hodler.live_item_bg, ImageUtil.getDisplayImageOptions(R.drawable.default_image));
                // Setting the id to the entry index is how onClickListener finds the entry; the
                // tag holds the same index.
                hodler.live_item_bg.setId(i);
                hodler.live_item_bg.setTag(i);
                hodler.live_item_bg.setOnClickListener(onClickListener);
                // Type "0" labels an entry as mobile or PC live according to horizontal, with "1"
                // and "2" both labeled PC; type "1" uses the matching playback labels.
                if (liveItemModel.getType().equals("0")) {
                    if (liveItemModel.getHorizontal().equals("0")) {
                        hodler.live_type.setText("手机直播");
                    } else if (liveItemModel.getHorizontal().equals("1")) {
                        hodler.live_type.setText("PC直播");
                    } else if (liveItemModel.getHorizontal().equals("2")) {
                        hodler.live_type.setText("PC直播");
                    }

                } else if (liveItemModel.getType().equals("1")) {
                    if (liveItemModel.getHorizontal().equals("0")) {
                        hodler.live_type.setText("手机回放");
                    } else if (liveItemModel.getHorizontal().equals("1")) {
                        hodler.live_type.setText("PC回放");
                    } else if (liveItemModel.getHorizontal().equals("2")) {
                        hodler.live_type.setText("PC回放");
                    }

                }
                hodler.live_item_sex.setVisibility(View.VISIBLE);
                // Any sex value other than "男" shows the girl icon.
                if (liveItemModel.getUser().getUser_sex().equals("男")) {
                    hodler.live_item_sex.setBackgroundResource(R.drawable.img_boy);
                } else {
                    hodler.live_item_sex.setBackgroundResource(R.drawable.img_girl);

                }
                klog.i("liveItem", "name--->" + liveItemModel.getUser().getUser_name() + "   type--->"
                        + liveItemModel.getType());

                // The live tag appears only for type "0" entries.
                if (liveItemModel.getType().equals("0")) {
                    hodler.live_item_tag.setVisibility(View.VISIBLE);
                    hodler.live_item_tag.setBackgroundResource(R.drawable.img_live);
                } else {
                    hodler.live_item_tag.setVisibility(View.GONE);
                }
                hodler.live_item_uname.setText(liveItemModel.getUser().getUser_name());
                hodler.live_item_local.setText(liveItemModel.getUser().getUser_location());
                // An empty title falls back to the user name followed by "的直播".
                if (!liveItemModel.getTitle().equals("")) {
                    hodler.live_item_title.setText(liveItemModel.getTitle());
                } else {
                    hodler.live_item_title.setText(liveItemModel.getUser().getUser_name() + "的直播");
                }
                hodler.live_online.setText(CommonUtils.getFormaterNumber(liveItemModel.getLive_user_count()));

            } else {
                // Left cell, shown when entry 2i exists: with 5 entries, count is 3, and row 2
                // shows entry 4 on the left.
                if (mLiveItemModelList.size() > i * 2) {
                    klog.d("lqb", "getview______i__________" + i * 2);
                    LiveItemModel liveItemModel = mLiveItemModelList.get(i * 2);
                    klog.d("lqb", "getview______liveItemModel.getType()______1____" + liveItemModel.getType());

                    // Type "0" shows the live tag and the watching-now suffix; other types show
                    // the watched suffix and hide the tag.
                    if (liveItemModel.getType().equals("0")) {
                        hodler.live_item_tag1.setVisibility(View.VISIBLE);
                        hodler.slive_item_online1_1.setText("人在看");
                    } else {
                        hodler.slive_item_online1_1.setText("人看过");
                        hodler.live_item_tag1.setVisibility(View.GONE);
                    }
                    ImageLoader.getInstance().displayImage(liveItemModel.getUser().getUser_avatar_s(),
                            hodler.slive_item_uImage,
                            ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
                    hodler.big_layout.setVisibility(LinearLayout.GONE);
                    hodler.small_layout.setVisibility(LinearLayout.VISIBLE);
                    hodler.small_layout1.setVisibility(LinearLayout.VISIBLE);
                    // The right cell is hidden here and shown again only when entry 2i+1 exists.
                    // For 5 entries, the last row (row 2, where index 5 is past the end) therefore
                    // does not keep a recycled right cell visible.
                    hodler.small_layout2.setVisibility(LinearLayout.INVISIBLE);
                    hodler.slive_item_uname1.setText(liveItemModel.getUser().getUser_name());
                    hodler.slive_item_online1.setText(CommonUtils.getFormaterNumber(liveItemModel.getLive_user_count()));
                    klog.d("lqb",
                            "getview______liveItemModel.getUser().getUser_name()______1____"
                                    + liveItemModel.getUser().getUser_name());
                    ImageLoader.getInstance().displayImage(liveItemModel.getUser().getLiveimgurl().trim(),
                            hodler.slive_item_bg1,
                            ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
                    // Ids 2i and 2i+1 give onClickListener the index of whichever cell was tapped.
                    hodler.slive_item_bg1.setId(i * 2);
                    hodler.slive_item_bg1.setTag(i * 2);
                    hodler.slive_item_bg1.setOnClickListener(onClickListener);
                }
                // Right cell, entry 2i+1: it exists on every row except the last when the entry
                // count is odd.
                if (mLiveItemModelList.size() > i * 2 + 1) {
                    klog.d("lqb", "getview______i__________" + i * 2 + "1");
                    LiveItemModel liveItemModel = mLiveItemModelList.get(i * 2 + 1);
                    if (liveItemModel.getType().equals("0")) {
                        hodler.live_item_tag2.setVisibility(View.VISIBLE);
                        hodler.slive_item_online2_1.setText("人在看");
                    } else {
                        hodler.slive_item_online2_1.setText("人看过");
                        hodler.live_item_tag2.setVisibility(View.GONE);
                    }
                    ImageLoader.getInstance().displayImage(liveItemModel.getUser().getUser_avatar_s(),
                            hodler.slive_item_uImage2,
                            ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
                    hodler.big_layout.setVisibility(LinearLayout.GONE);
                    hodler.small_layout2.setVisibility(LinearLayout.VISIBLE);
                    hodler.small_layout.setVisibility(LinearLayout.VISIBLE);
                    hodler.slive_item_uname2.setText(liveItemModel.getUser().getUser_name());
                    klog.d("lqb",
                            "getview______liveItemModel.getUser().getUser_name()_____2_____"
                                    + liveItemModel.getUser().getUser_name());
                    hodler.slive_item_online2.setText(CommonUtils.getFormaterNumber(liveItemModel.getLive_user_count()));
                    ImageLoader.getInstance().displayImage(liveItemModel.getUser().getLiveimgurl().trim(),
                            hodler.slive_item_bg2,
                            ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
                    hodler.slive_item_bg2.setId(i * 2 + 1);
                    hodler.slive_item_bg2.setTag(i * 2 + 1);
                    hodler.slive_item_bg2.setOnClickListener(onClickListener);
                }

            }
            return view;
        }
    }

}
