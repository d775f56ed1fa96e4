package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LiveActivity;
import com.elnetec.chaoshengbo.adapter.RecommendMatchLableAdapter;
import com.elnetec.chaoshengbo.entity.BannerBean;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.AdvertisementModel;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.LiveRecommendResultModel;
import com.elnetec.chaoshengbo.model.MatchLableModel;
import com.elnetec.chaoshengbo.model.RecomLiveItemModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.DisplayUtil;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.LiveHelper;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.RecordSQLiteOpenHelper;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Recommendation tab: a carousel header, a "hot" block and an "anchor" block as list headers, then
 * match labels with at most one ad row inserted. The host activity must be a LiveActivity, because
 * several paths cast getActivity() to it.
 */
public class RecommendFragment extends Fragment {
    private Context mContext;
    private View contentView;
    private PullToRefreshListView mListView;
    private ListView actualListView;
    private AdvertisingHeaderView mHeaderView;
    private RecommendMatchLableAdapter matchLableAdapter;
    private BannerBean mBannerBean;
    private LiveRecommendResultModel liveRecommendResultModel;
    private RecordSQLiteOpenHelper helper;
    /**
     * Stays "" when no user is logged in. It is read only in onCreateView, so a login made later
     * reaches requests only after the view is recreated.
     */
    private String userId = "";
    private UserInfo userInfo;
    /**
     * This same list object is handed to the adapter in initView and is never reassigned.
     * Refreshes clear and refill it, then notify the adapter.
     */
    private List<MatchLableModel> matchLableModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_recommend, container, false);
        mContext = getActivity();
        helper = new RecordSQLiteOpenHelper(mContext);
        // Only a non-null user replaces the empty default id.
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        // Refetches on every resume as well as on pull-down, so returning to the tab always
        // reloads.
        getData();
        super.onResume();
    }

    void initView() {
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.recommend_list);
        actualListView = mListView.getRefreshableView();
        mHeaderView = new AdvertisingHeaderView(mContext, actualListView, 0);
        // Headers appear in the order they are added: carousel first, then the hot block, then the
        // anchor block, all above the label rows.
        actualListView.addHeaderView(mHeaderView.getView());
        matchLableAdapter = new RecommendMatchLableAdapter(getActivity(), matchLableModels);
        actualListView.setAdapter(matchLableAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // These two calls also assign all the hot and anchor view fields. setHotLiveAnchorData
        // dereferences those fields, so these calls must run before any data arrives.
        actualListView.addHeaderView(addHotLiveView());
        actualListView.addHeaderView(addAnchorView());
    }

    /**
     * Total unread local messages for tags 2 and 3 only. Rows with any other tag are not counted.
     */
    int getLocalNoReadMsg() {
        return getPublicCount(2) + getPublicCount(3);
    }

    /**
     * Counts rows in user_msg with the given tag and isread = 0. Both values are bound as strings,
     * e.g. tag 2 becomes "2". The cursor is closed before returning.
     */
    private int getPublicCount(int tag) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select * from user_msg where tag = ? and isread=?",
                new String[]{tag + "", 0 + ""});
        int count = cursor.getCount();
        cursor.close();
        klog.d("lqb", "getCount_____" + tag + "____检查数据库中有多少条未读消息———————————————" + count);
        return count;
    }

    void getData() {
        NetUtil.getLiveRecommend(userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Stops the pull-to-refresh indicator before parsing, so it stops even when the
                // body cannot be used.
                mListView.onRefreshComplete();

                try {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // expected to fire.
                    String responseSting = new String(responseBody, "UTF-8");
                    liveRecommendResultModel = ParserJson
                            .liveRecommendResultModelParser(responseSting);
                    // The parsed model is kept in the field so getLiveRecommendResultModel can
                    // return it. Until the first successful response that getter returns null.
                    setDataView(liveRecommendResultModel);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Returns a new list, so the label list passed in is left unchanged. The ad goes in at index 2
     * when there are more than two labels, otherwise at the end. For example, [A,B,C] becomes
     * [A,B,ad,C], [A,B] becomes [A,B,ad], and [] becomes [ad]. The label argument must not be
     * null, because addAll is called on it.
     */
    List<MatchLableModel> setAdTolabels(AdvertisementModel ad, List<MatchLableModel> label) {
        List<MatchLableModel> labels = new ArrayList<>();
        labels.addAll(label);
        // With exactly two labels, appending puts the ad at index 2 as well, so the ad never lands
        // later than the third row.
        if (labels.size() > 2) {
            MatchLableModel matchLableModel = new MatchLableModel();
            matchLableModel.setAd(ad);
            labels.add(2, matchLableModel);
        } else {
            MatchLableModel matchLableModel = new MatchLableModel();
            matchLableModel.setAd(ad);
            labels.add(matchLableModel);
        }
        return labels;
    }

    void setDataView(final LiveRecommendResultModel liveRecommendResultModel) {
        if (liveRecommendResultModel != null) {
            // With no carousel in the response, the header keeps the images from the previous
            // load.
            if (liveRecommendResultModel.getData().getCarousel() != null) {
                mHeaderView.setData(liveRecommendResultModel.getData().getCarousel());
            }

            matchLableModels.clear();
            // Only the first ad of the response is used. Any further ads are ignored.
            if (liveRecommendResultModel.getData().getAd() != null && liveRecommendResultModel.getData().getAd().size() != 0) {
                List<MatchLableModel> labels = setAdTolabels(liveRecommendResultModel.getData().getAd().get(0), liveRecommendResultModel.getData().getLabel());
                matchLableModels.addAll(labels);
            } else {
                matchLableModels.addAll(liveRecommendResultModel.getData().getLabel());
            }
            matchLableAdapter.notifyDataSetChanged();
            // Each block is filled only when its list is non-empty. setHotLiveAnchorData also
            // needs at least four items; with fewer, the block keeps its previous content.
            if (liveRecommendResultModel.getData().getMatchlive() != null && liveRecommendResultModel.getData().getMatchlive().size() != 0) {
                setHotLiveAnchorData(liveRecommendResultModel, "1");
            }
            if (liveRecommendResultModel.getData().getAnchor() != null && liveRecommendResultModel.getData().getAnchor().size() != 0) {
                setHotLiveAnchorData(liveRecommendResultModel, "2");
            }

            // Labels go to the activity only while its own list is empty, so in practice the first
            // load that returns labels sets them and later refreshes leave them alone.
            if (liveRecommendResultModel.getData() != null
                    && liveRecommendResultModel.getData().getLabel() != null  && ((LiveActivity) getActivity()).getLabels().size() == 0) {
                ((LiveActivity) getActivity()).setLable(liveRecommendResultModel.getData().getLabel());
            }
        }
    }

    View line1;
    View line2;


    RelativeLayout rl_hot_live_1;
    RelativeLayout rl_hot_live_2;
    RelativeLayout rl_hot_live_3;
    RelativeLayout rl_hot_live_4;
    ImageView iv_hot_live_img1;
    ImageView iv_hot_live_img2;
    ImageView iv_hot_live_img3;
    ImageView iv_hot_live_img4;
    TextView tv_hot_live_text1;
    TextView tv_hot_live_text2;
    TextView tv_hot_live_text3;
    TextView tv_hot_live_text4;
    TextView tv_hot_live_online1;
    TextView tv_hot_live_online2;
    TextView tv_hot_live_online3;
    TextView tv_hot_live_online4;
    TextView tv_hot_lable_text;
    ImageView iv_hot_lable_img;
    LinearLayout tv_hot_live_type1;
    LinearLayout tv_hot_live_type2;
    LinearLayout tv_hot_live_type3;
    LinearLayout tv_hot_live_type4;
    TextView tv_hot_live_lable1;
    TextView tv_hot_live_lable2;
    TextView tv_hot_live_lable3;
    TextView tv_hot_live_lable4;
    TextView tv_hot_more;

    /**
     * Inflates the shared item_live_recommend layout and binds it to the anchor-block fields.
     * addHotLiveView inflates the same layout into separate hot fields, so the two blocks never
     * share views.
     */
    View addAnchorView() {
        // A null parent means the root's layout params from XML are not applied. The ListView
        // gives the header its own default params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_live_recommend, null);
        iv_lable_img = (ImageView) view.findViewById(R.id.iv_lable_img);
        tv_lable_text = (TextView) view.findViewById(R.id.tv_lable_text);
        iv_live_img1 = (ImageView) view.findViewById(R.id.iv_live_img1);
        iv_live_img2 = (ImageView) view.findViewById(R.id.iv_live_img2);
        iv_live_img3 = (ImageView) view.findViewById(R.id.iv_live_img3);
        iv_live_img4 = (ImageView) view.findViewById(R.id.iv_live_img4);
        tv_live_online1 = (TextView) view.findViewById(R.id.tv_live_online1);
        tv_live_online2 = (TextView) view.findViewById(R.id.tv_live_online2);
        tv_live_online3 = (TextView) view.findViewById(R.id.tv_live_online3);
        tv_live_online4 = (TextView) view.findViewById(R.id.tv_live_online4);
        tv_live_type1 = (LinearLayout) view.findViewById(R.id.tv_live_type1);
        tv_live_type2 = (LinearLayout) view.findViewById(R.id.tv_live_type2);
        tv_live_type3 = (LinearLayout) view.findViewById(R.id.tv_live_type3);
        tv_live_type4 = (LinearLayout) view.findViewById(R.id.tv_live_type4);
        tv_live_text1 = (TextView) view.findViewById(R.id.tv_live_text1);
        tv_live_text2 = (TextView) view.findViewById(R.id.tv_live_text2);
        tv_live_text3 = (TextView) view.findViewById(R.id.tv_live_text3);
        tv_live_text4 = (TextView) view.findViewById(R.id.tv_live_text4);
        tv_live_lable1 = (TextView) view.findViewById(R.id.tv_live_lable1);
        tv_live_lable2 = (TextView) view.findViewById(R.id.tv_live_lable2);
        tv_live_lable3 = (TextView) view.findViewById(R.id.tv_live_lable3);
        tv_live_lable4 = (TextView) view.findViewById(R.id.tv_live_lable4);
        rl_live_1 = (RelativeLayout) view.findViewById(R.id.rl_live_1);
        rl_live_2 = (RelativeLayout) view.findViewById(R.id.rl_live_2);
        rl_live_3 = (RelativeLayout) view.findViewById(R.id.rl_live_3);
        rl_live_4 = (RelativeLayout) view.findViewById(R.id.rl_live_4);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        line1 = view.findViewById(R.id.line_1);
        line2 = view.findViewById(R.id.line_2);
        // Both divider lines are forced to 1dp wide and 179dp tall. This happens only in the
        // anchor block; the hot block keeps the sizes from the layout.
        setAnchorImgHeight(line1,1,179);
        setAnchorImgHeight(line2,1,179);

        return view;
    }
    /**
     * Replaces the view's layout params entirely, so any margins or weight set in XML are lost.
     * The parent must be a LinearLayout for these params to apply.
     */
    void setAnchorImgHeight(View view,int w,int h){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(),w),DisplayUtil.dip2px(getActivity(),h));
        view.setLayoutParams(lp);
    }
    View addHotLiveView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_live_recommend, null);
        iv_hot_lable_img = (ImageView) view.findViewById(R.id.iv_lable_img);
        tv_hot_lable_text = (TextView) view.findViewById(R.id.tv_lable_text);
        iv_hot_live_img1 = (ImageView) view.findViewById(R.id.iv_live_img1);
        iv_hot_live_img2 = (ImageView) view.findViewById(R.id.iv_live_img2);
        iv_hot_live_img3 = (ImageView) view.findViewById(R.id.iv_live_img3);
        iv_hot_live_img4 = (ImageView) view.findViewById(R.id.iv_live_img4);
        tv_hot_live_online1 = (TextView) view.findViewById(R.id.tv_live_online1);
        tv_hot_live_online2 = (TextView) view.findViewById(R.id.tv_live_online2);
        tv_hot_live_online3 = (TextView) view.findViewById(R.id.tv_live_online3);
        tv_hot_live_online4 = (TextView) view.findViewById(R.id.tv_live_online4);
        tv_hot_live_type1 = (LinearLayout) view.findViewById(R.id.tv_live_type1);
        tv_hot_live_type2 = (LinearLayout) view.findViewById(R.id.tv_live_type2);
        tv_hot_live_type3 = (LinearLayout) view.findViewById(R.id.tv_live_type3);
        tv_hot_live_type4 = (LinearLayout) view.findViewById(R.id.tv_live_type4);
        tv_hot_live_text1 = (TextView) view.findViewById(R.id.tv_live_text1);
        tv_hot_live_text2 = (TextView) view.findViewById(R.id.tv_live_text2);
        tv_hot_live_text3 = (TextView) view.findViewById(R.id.tv_live_text3);
        tv_hot_live_text4 = (TextView) view.findViewById(R.id.tv_live_text4);
        tv_hot_live_lable1 = (TextView) view.findViewById(R.id.tv_live_lable1);
        tv_hot_live_lable2 = (TextView) view.findViewById(R.id.tv_live_lable2);
        tv_hot_live_lable3 = (TextView) view.findViewById(R.id.tv_live_lable3);
        tv_hot_live_lable4 = (TextView) view.findViewById(R.id.tv_live_lable4);
        rl_hot_live_1 = (RelativeLayout) view.findViewById(R.id.rl_live_1);
        rl_hot_live_2 = (RelativeLayout) view.findViewById(R.id.rl_live_2);
        rl_hot_live_3 = (RelativeLayout) view.findViewById(R.id.rl_live_3);
        rl_hot_live_4 = (RelativeLayout) view.findViewById(R.id.rl_live_4);
        tv_hot_more = (TextView) view.findViewById(R.id.tv_more);
        return view;
    }

    /**
     * type "1" fills the hot block from matchlive, and type "2" fills the anchor block from
     * anchor. Any other value does nothing. Only the first four items are shown, and only when the
     * list has more than three; items past the fourth are ignored.
     */
    private void setHotLiveAnchorData(final LiveRecommendResultModel liveRecommendResultModel, String type) {
        if (type.equals("1")) {
            tv_hot_lable_text.setText("热门");
            iv_hot_lable_img.setImageResource(R.drawable.remenzhibo);
            // The condition "> 3" means at least four items, because indices 0 to 3 are read below
            // without further checks.
            if (liveRecommendResultModel.getData().getMatchlive().size() > 3) {
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getMatchlive().get(0).getSnapshot(), iv_hot_live_img1, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getMatchlive().get(1).getSnapshot(), iv_hot_live_img2, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getMatchlive().get(2).getSnapshot(), iv_hot_live_img3, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getMatchlive().get(3).getSnapshot(), iv_hot_live_img4, ImageUtil.getMemoryImageOptions(R.drawable.big));
                // live_user_count must be a decimal integer string. Integer.parseInt throws
                // NumberFormatException otherwise, and that would abort this whole block.
                String onLine1 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getMatchlive().get(0).getLive_user_count()));
                String onLine2 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getMatchlive().get(1).getLive_user_count()));
                String onLine3 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getMatchlive().get(2).getLive_user_count()));
                String onLine4 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getMatchlive().get(3).getLive_user_count()));
                // Type "0" is treated as live now. It shows the type badge and "people watching
                // now" (人正在看). Every other type hides the badge and shows "people have watched"
                // (人已看).
                if (liveRecommendResultModel.getData().getMatchlive().get(0).getType().equals("0")) {
                    tv_hot_live_online1.setText(onLine1 + "人正在看");
                    tv_hot_live_type1.setVisibility(View.VISIBLE);
                } else {
                    tv_hot_live_type1.setVisibility(View.GONE);
                    tv_hot_live_online1.setText(onLine1 + "人已看");
                }
                if (liveRecommendResultModel.getData().getMatchlive().get(1).getType().equals("0")) {
                    tv_hot_live_type2.setVisibility(View.VISIBLE);
                    tv_hot_live_online2.setText(onLine2 + "人正在看");
                } else {
                    tv_hot_live_type2.setVisibility(View.GONE);
                    tv_hot_live_online2.setText(onLine2 + "人已看");
                }
                if (liveRecommendResultModel.getData().getMatchlive().get(2).getType().equals("0")) {
                    tv_hot_live_type3.setVisibility(View.VISIBLE);
                    tv_hot_live_online3.setText(onLine3 + "人正在看");
                } else {
                    tv_hot_live_type3.setVisibility(View.GONE);
                    tv_hot_live_online3.setText(onLine3 + "人已看");
                }
                if (liveRecommendResultModel.getData().getMatchlive().get(3).getType().equals("0")) {
                    tv_hot_live_type4.setVisibility(View.VISIBLE);
                    tv_hot_live_online4.setText(onLine4 + "人正在看");
                } else {
                    tv_hot_live_type4.setVisibility(View.GONE);
                    tv_hot_live_online4.setText(onLine4 + "人已看");
                }
                // An empty or null title falls back to the streamer's name followed by "'s live"
                // (的直播). That fallback needs getUser() to be non-null.
                if (!TextUtils.isEmpty(liveRecommendResultModel.getData().getMatchlive().get(0).getTitle())) {
                    tv_hot_live_text1.setText(liveRecommendResultModel.getData().getMatchlive().get(0).getTitle());
                } else {
                    tv_hot_live_text1.setText(liveRecommendResultModel.getData().getMatchlive().get(0).getUser().getUser_name() + "的直播");
                }
                if (!TextUtils.isEmpty(liveRecommendResultModel.getData().getMatchlive().get(1).getTitle())) {
                    tv_hot_live_text2.setText(liveRecommendResultModel.getData().getMatchlive().get(1).getTitle());
                } else {
                    tv_hot_live_text2.setText(liveRecommendResultModel.getData().getMatchlive().get(1).getUser().getUser_name() + "的直播");
                }
                if (!TextUtils.isEmpty(liveRecommendResultModel.getData().getMatchlive().get(2).getTitle())) {
                    tv_hot_live_text3.setText(liveRecommendResultModel.getData().getMatchlive().get(2).getTitle());
                } else {
                    tv_hot_live_text3.setText(liveRecommendResultModel.getData().getMatchlive().get(2).getUser().getUser_name() + "的直播");
                }
                if (!TextUtils.isEmpty(liveRecommendResultModel.getData().getMatchlive().get(3).getTitle())) {
                    tv_hot_live_text4.setText(liveRecommendResultModel.getData().getMatchlive().get(3).getTitle());
                } else {
                    tv_hot_live_text4.setText(liveRecommendResultModel.getData().getMatchlive().get(3).getUser().getUser_name() + "的直播");
                }
                tv_hot_live_lable1.setText(liveRecommendResultModel.getData().getMatchlive().get(0).getTitle2());
                tv_hot_live_lable2.setText(liveRecommendResultModel.getData().getMatchlive().get(1).getTitle2());
                tv_hot_live_lable3.setText(liveRecommendResultModel.getData().getMatchlive().get(2).getTitle2());
                tv_hot_live_lable4.setText(liveRecommendResultModel.getData().getMatchlive().get(3).getTitle2());
                // Switches the host LiveActivity's pager to index 1. The anchor block's "more"
                // uses index 2.
                tv_hot_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LiveActivity) getActivity()).setViewPagerIndex(1);
                    }
                });
                // Tapping does nothing without network. Without a logged-in user it opens login.
                // Type "2" opens the anchor page by user id; every other type enters the live
                // room. The login check is read at tap time, not when the block was filled.
                rl_hot_live_1.setOnClickListener(new View.OnClickListener() {
                    // The listener captures the model passed to this call. Each refresh installs
                    // new listeners, so taps always use the latest data.
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getMatchlive().get(0).getType().equals("2")) {
                                    AnchorActivity.into(mContext, liveRecommendResultModel.getData().getMatchlive().get(0).getUser_id());
                                } else {
                                    LiveHelper.intoLive(liveRecommendResultModel.getData().getMatchlive().get(0), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }
                        }
                    }
                });
                rl_hot_live_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getMatchlive().get(1).getType().equals("2")) {
                                    AnchorActivity.into(mContext, liveRecommendResultModel.getData().getMatchlive().get(1).getUser_id());
                                } else {
                                    LiveHelper.intoLive(liveRecommendResultModel.getData().getMatchlive().get(1), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }
                        }
                    }
                });
                rl_hot_live_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getMatchlive().get(2).getType().equals("2")) {
                                    AnchorActivity.into(mContext, liveRecommendResultModel.getData().getMatchlive().get(2).getUser_id());
                                } else {
                                    LiveHelper.intoLive(liveRecommendResultModel.getData().getMatchlive().get(2), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }
                        }
                    }
                });
                rl_hot_live_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        klog.i("lqb", "点击了");
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getMatchlive().get(3).getType().equals("2")) {
                                    AnchorActivity.into(mContext, liveRecommendResultModel.getData().getMatchlive().get(3).getUser_id());
                                    klog.i("lqb", "-----1");
                                } else {
                                    LiveHelper.intoLive(liveRecommendResultModel.getData().getMatchlive().get(3), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }
                        }
                    }
                });
            }
        } else if (type.equals("2")) {
            // Anchor block: uses avatars and user names instead of snapshots and titles. Live type
            // here is an int, not a string as in the hot block.
            tv_lable_text.setText("主播");
            iv_lable_img.setImageResource(R.drawable.remenzhubo);
            if (liveRecommendResultModel.getData().getAnchor().size() > 3) {
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getAnchor().get(0).getUser_avatar(), iv_live_img1, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getAnchor().get(1).getUser_avatar(), iv_live_img2, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getAnchor().get(2).getUser_avatar(), iv_live_img3, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(liveRecommendResultModel.getData().getAnchor().get(3).getUser_avatar(), iv_live_img4, ImageUtil.getMemoryImageOptions(R.drawable.big));
                String onLine1 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getAnchor().get(0).getLive().getLive_user_count()));
                String onLine2 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getAnchor().get(1).getLive().getLive_user_count()));
                String onLine3 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getAnchor().get(2).getLive().getLive_user_count()));
                String onLine4 = CommonUtils.getSplitNumber(Integer.parseInt(liveRecommendResultModel.getData().getAnchor().get(3).getLive().getLive_user_count()));
                // Live type 0 shows the badge, the viewer count and the label. Any other type
                // hides all three, so no count is shown for anchors who are not live.
                if (liveRecommendResultModel.getData().getAnchor().get(0).getLive().getType() == 0) {
                    tv_live_type1.setVisibility(View.VISIBLE);
                    tv_live_online1.setText(onLine1 + "人正在看");
                    tv_live_online1.setVisibility(View.VISIBLE);
                    tv_live_lable1.setVisibility(View.VISIBLE);
                } else {
                    tv_live_type1.setVisibility(View.GONE);
                    tv_live_lable1.setVisibility(View.GONE);
                    tv_live_online1.setVisibility(View.GONE);
                }
                if (liveRecommendResultModel.getData().getAnchor().get(1).getLive().getType() == 0) {
                    tv_live_type2.setVisibility(View.VISIBLE);
                    tv_live_online2.setText(onLine2 + "人正在看");
                    tv_live_online2.setVisibility(View.VISIBLE);
                    tv_live_lable2.setVisibility(View.VISIBLE);
                } else {
                    tv_live_type2.setVisibility(View.GONE);
                    tv_live_lable2.setVisibility(View.GONE);
                    tv_live_online2.setVisibility(View.GONE);
                }
                if (liveRecommendResultModel.getData().getAnchor().get(2).getLive().getType() == 0) {
                    tv_live_type3.setVisibility(View.VISIBLE);
                    tv_live_lable3.setVisibility(View.VISIBLE);
                    tv_live_online3.setText(onLine3 + "人正在看");
                    tv_live_online3.setVisibility(View.VISIBLE);
                } else {
                    tv_live_type3.setVisibility(View.GONE);
                    tv_live_lable3.setVisibility(View.GONE);
                    tv_live_online3.setVisibility(View.GONE);
                }
                if (liveRecommendResultModel.getData().getAnchor().get(3).getLive().getType() == 0) {
                    tv_live_type4.setVisibility(View.VISIBLE);
                    tv_live_lable4.setVisibility(View.VISIBLE);
                    tv_live_online4.setText(onLine4 + "人正在看");
                    tv_live_online4.setVisibility(View.VISIBLE);
                } else {
                    tv_live_type4.setVisibility(View.GONE);
                    tv_live_lable4.setVisibility(View.GONE);
                    tv_live_online4.setVisibility(View.GONE);
                }
                tv_live_text1.setText(liveRecommendResultModel.getData().getAnchor().get(0).getUser_name());
                tv_live_text2.setText(liveRecommendResultModel.getData().getAnchor().get(1).getUser_name());
                tv_live_text3.setText(liveRecommendResultModel.getData().getAnchor().get(2).getUser_name());
                tv_live_text4.setText(liveRecommendResultModel.getData().getAnchor().get(3).getUser_name());
                tv_live_lable1.setVisibility(View.GONE);
                tv_live_lable2.setVisibility(View.GONE);
                tv_live_lable3.setVisibility(View.GONE);
                tv_live_lable4.setVisibility(View.GONE);
                // Switches the host LiveActivity's pager to index 2, the anchor page.
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LiveActivity) getActivity()).setViewPagerIndex(2);
                    }
                });

                // Same network and login gate as the hot block. An anchor whose live type is 2 is
                // not opened; any other type goes to LiveHelper.intoAnchorLive.
                rl_live_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getAnchor().get(0).getLive().getType() != 2) {
                                    LiveHelper.intoAnchorLive(liveRecommendResultModel.getData().getAnchor().get(0), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }
                        }
                    }
                });
                rl_live_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getAnchor().get(1).getLive().getType() != 2) {
                                    LiveHelper.intoAnchorLive(liveRecommendResultModel.getData().getAnchor().get(1), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }

                        }
                    }
                });
                rl_live_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getAnchor().get(2).getLive().getType() != 2) {
                                    LiveHelper.intoAnchorLive(liveRecommendResultModel.getData().getAnchor().get(2), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }
                        }
                    }
                });
                rl_live_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isNetOk(mContext)) {
                            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                                if (liveRecommendResultModel.getData().getAnchor().get(3).getLive().getType() != 2) {
                                    LiveHelper.intoAnchorLive(liveRecommendResultModel.getData().getAnchor().get(3), getActivity());
                                }
                            } else {
                                TabsUtil.toLogin(mContext);
                            }
                        }
                    }
                });
            }
        }
    }

    ImageView iv_live_img1;
    ImageView iv_live_img2;
    ImageView iv_live_img3;
    ImageView iv_live_img4;
    TextView tv_live_text1;
    TextView tv_live_text2;
    TextView tv_live_text3;
    TextView tv_live_text4;
    TextView tv_live_online1;
    TextView tv_live_online2;
    TextView tv_live_online3;
    TextView tv_live_online4;
    LinearLayout tv_live_type1;
    LinearLayout tv_live_type2;
    LinearLayout tv_live_type3;
    LinearLayout tv_live_type4;
    TextView tv_lable_text;
    ImageView iv_lable_img;
    TextView tv_more;
    TextView tv_live_lable1;
    TextView tv_live_lable2;
    TextView tv_live_lable3;
    TextView tv_live_lable4;
    RelativeLayout rl_live_1;
    RelativeLayout rl_live_2;
    RelativeLayout rl_live_3;
    RelativeLayout rl_live_4;

    /**
     * Returns the last parsed response, or null before the first successful load.
     */
    public LiveRecommendResultModel getLiveRecommendResultModel() {
        return liveRecommendResultModel;
    }
}
