/*
 * Shows a screen of live streams filtered by match category: a horizontal bar of category buttons
 * sits as a list header above a pull-to-refresh list that lays out two streams per row. Startup
 * loads the categories, and the first render of the category bar makes the first stream request,
 * either for the stored label or, if no entry matches it, with the label cleared. Category clicks,
 * pull-down and pull-up all feed the shared page number and label into getData. getData replaces
 * the list on page 1 and appends on later pages, then recomputes the row count the grid adapter
 * reads. Tapping a stream image opens that item for a logged-in user when the network is up, sends
 * others to login, and shows a toast when offline.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.elnetec.chaoshengbo.activity.LiveActivityOld;
import com.elnetec.chaoshengbo.entity.MatchTypeModel;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.LiveResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Runs as an activity despite its name. onCreate must finish initView before getMatchType, because
 * the type response notifies matchTypeListAdapter and getData uses mListView and
 * connection_faile_layout.
 */
public class MatchFragment extends FragmentActivity {

    private UserInfo userInfo;
    private PullToRefreshListView mListView;
    private MyAdapter mMyAdapter;
    private HorizontalListView HorizontalListView;
    private View view;
    /**
     * Page number sent with each list request. It starts at 1, is reset to 1 on pull-down or a
     * category change, is raised on pull-up, and is lowered again when that page's request fails.
     */
    private int pindex = 1;
    private LiveResultModel mLiveResultModel;
    private Context mContext;
    /**
     * Live items of all pages loaded so far for the current label. MyAdapter reads them in pairs,
     * and the click listener indexes them by view id.
     */
    public List<LiveItemModel> mLiveItemModelList = new ArrayList<LiveItemModel>();
    /**
     * Stays empty when no user is logged in at creation. It is not refreshed later, so list
     * requests keep the id read in onCreate.
     */
    private String userId = "";
    /**
     * Id of the selected category, sent with each list request. An empty value matches the
     * category entry whose id is empty.
     */
    private String matchlabel = "";
    /**
     * Number of list rows, which is half the item count rounded up. MyAdapter.getCount returns it,
     * so it must be updated before notifyDataSetChanged.
     */
    private int count = 0;
    private MatchTypeModel mMatchTypeModel;
    public MatchTypeListAdapter matchTypeListAdapter;
    private static Boolean isCheck = false;
    private static String matchType = "";
    /**
     * Gate that lets the category adapter start at most one list request after each getMatchType.
     * getMatchType sets it to true, and the first getView that calls getData clears it.
     */
    private Boolean isGet = true;
    private RelativeLayout connection_faile_layout;
    /**
     * One button per category, kept parallel to mData. setCount fills it with placeholders, and
     * getView replaces them with the real buttons as each position is bound.
     */
    private ArrayList<Button> mButtonList = new ArrayList<Button>();
    /**
     * Title
     */
    private TextView mTitleView;
    private LinearLayout mLeftView;
    private ImageView mLeftImage, mRightView;
    private RelativeLayout title_bar_layout;

    /**
     * Category entries from the last match type response, read by MatchTypeListAdapter and by the
     * item click listener.
     */
    private ArrayList<MatchTypeModel.ItemData> mData = new ArrayList<MatchTypeModel.ItemData>();
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            klog.i("zy", "getMatchData---->mOnItemClick__+___" + mData.get(position).getId());
            // An entry with an empty id clears the filter; any other entry's id becomes the label
            // for the next request.
            if (mData.get(position).getId().equals("")) {
                matchlabel = "";
            } else {
                matchlabel = mData.get(position).getId();
            }
            // All buttons go back to grey before the clicked one turns yellow, so only one appears
            // selected. position must be below the size of mButtonList, which setCount keeps equal
            // to mData.
            setButtonLayout();
            klog.i("公布", "mButtonList----mButtonList.size()>" + matchlabel);
            klog.i("公布", "mButtonList----mButtonList.size()>" + mButtonList.size());
            klog.i("公布", "getMatchData----position>" + position);
            isCheck = true;
            mButtonList.get(position).setBackgroundResource(R.drawable.bg_commit_btn_yellow);
            klog.i("公布", "mButtonList----mButtonList.size()>" + mButtonList.size());
            klog.i("zy", "mButtonList---getId->" + mButtonList.get(position).getId());
            // A new category starts again from page 1, so getData replaces the list instead of
            // appending to it.
            pindex = 1;
            getData();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_match);
        // The user is null here when nobody is logged in, which leaves userId empty.
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        mContext = this;
        initTitle();
        initView();
        // Only the categories are requested here. The bar adapter's first render issues the first
        // list request, so no direct getData call is needed.
        getMatchType();
    }
    /**
     * Grows the view's layout height by the status bar height; for example, a 144 px bar with a 72
     * px status bar becomes 216 px. It assumes the layout params hold a fixed pixel height.
     */
    private void resetHeight(View view) {
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height += statusBarHeight;
        view.setLayoutParams(lp);
    }
    /**
     * title
     */

    private void initTitle() {
        title_bar_layout = (RelativeLayout) findViewById(R.id.title);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText(getString(R.string.race));
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
        mRightView.setImageResource(R.drawable.sousuo);
        mLeftImage.setImageResource(R.drawable.back_icon);
        resetHeight(title_bar_layout);
        // Both side controls are hidden, which leaves only the title text.
        mLeftView.setVisibility(View.GONE);
        mRightView.setVisibility(View.GONE);
    }

    private void initView() {
        connection_faile_layout = (RelativeLayout) findViewById(R.id.connection_fail_layout);
        mListView = (PullToRefreshListView) findViewById(R.id.match_list);
        view = LayoutInflater.from(mContext).inflate(R.layout.match_type_layout, null);
        ListView lv = mListView.getRefreshableView();
        // The category bar is added as a list header only when the ListView already has exactly
        // one header. Once it is added the count becomes two, so a repeated call cannot add it
        // again.
        if (lv.getHeaderViewsCount() == 1) {
            lv.addHeaderView(view);
        }
        // BOTH enables pull-down, which reloads the categories, and pull-up, which loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        HorizontalListView = (HorizontalListView) view.findViewById(R.id.hlistview);
        HorizontalListView.setOnItemClickListener(mOnItemClick);
        matchTypeListAdapter = new MatchTypeListAdapter();
        HorizontalListView.setAdapter(matchTypeListAdapter);
        // Tapping the failure panel retries the list request with the current page and label.
        connection_faile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the categories rather than the list itself. The category
                // adapter's render then requests page 1.
                pindex = 1;
                getMatchType();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request is sent. onFailure lowers it again, so a
                // later pull-up retries the same page.
                pindex++;
                getData();
            }
        });
        mMyAdapter = new MyAdapter();
        lv.setAdapter(mMyAdapter);
    }

    /**
     * Adds placeholder buttons so that mButtonList has one slot per category. getView's set calls
     * need these slots, because ArrayList.set throws for an index at or past the list size.
     */
    private void setCount(int conut) {
        for (int i = 0; i < conut; i++) {
            Button button = new Button(mContext);
            mButtonList.add(button);
        }
    }

    /**
     * Resets every known category button to the unselected grey background.
     */
    private void setButtonLayout() {
        klog.i("zy", "mButtonList----mButtonList.size()>" + mButtonList.size());
        for (int i = 0; i < mButtonList.size(); i++) {
            klog.i("zy", "mButtonList---getId->" + mButtonList.get(i).getId());
            mButtonList.get(i).setBackgroundResource(R.drawable.bg_commit_btn_whitegray);
        }
    }

    /**
     * Reloads the categories: it empties mData and mButtonList, refills them from the response,
     * and notifies the bar adapter, whose render then triggers the list request. isGet is set to
     * true first so that this render may fire the request.
     */
    private void getMatchType() {
        isGet = true;
        isCheck = false;
        NetUtil.getMatchType(userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody, "UTF-8");
                    mMatchTypeModel = ParserJson.MatchTypeModelParser(str);
                    klog.i("lqb", "getMatchType---->" + str.toString());
                    klog.i("lqb", "getMatchType---->" + mMatchTypeModel.toString());
                    if (mData.size() > 0) {
                        mData.clear();
                    }
                    if (mButtonList.size() > 0) {
                        mButtonList.clear();
                    }
                    // When the response has no data, both lists stay empty. getView then never
                    // runs for the bar, so no list request follows.
                    if (mMatchTypeModel.getData() != null) {
                        mData.addAll(mMatchTypeModel.getData());
                        setCount(mMatchTypeModel.getData().size());
                        klog.i("lqb", "getMatchType---->" + mData.toString());
                    }
                    matchTypeListAdapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A status of 10101 shows the warning dialog. The refresh indicator is closed.
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Requests page pindex for matchlabel when the network is up. When it is not, it shows the
     * failure panel and hides the list.
     */
    private void getData() {
        if (CommonUtils.isNetOk(mContext)) {
            connection_faile_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            NetUtil.getMatchlLiveList(userId, pindex, matchlabel, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    mListView.onRefreshComplete();
                    try {
                        String str = new String(responseBody, "UTF-8");
                        mLiveResultModel = ParserJson.liveResultModelParser(str);
                        if (mLiveResultModel != null) {
                            // Page 1 replaces the loaded items and later pages append to them. A
                            // null parse result leaves the list unchanged, but count is still
                            // recomputed.
                            if (pindex != 1) {
                                mLiveItemModelList.addAll(mLiveResultModel.getData().getList());
                            } else {
                                mLiveItemModelList.clear();
                                mLiveItemModelList.addAll(mLiveResultModel.getData().getList());
                            }
                        }
                        // two live items per row
                        if (mLiveItemModelList.size() > 0) {
                            // 5 items give 5/2+1 = 3 rows, and 4 items give 4/2 = 2 rows.
                            if ((mLiveItemModelList.size() % 2) > 0) {
                                count = mLiveItemModelList.size() / 2 + 1;
                            } else {
                                count = mLiveItemModelList.size() / 2;
                            }
                        } else {
                            count = 0;
                        }
                        mMyAdapter.notifyDataSetChanged();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(mContext);
                    }
                    // A failed page above 1 is rolled back, so pindex again names the last page
                    // that loaded.
                    if (pindex > 1) {
                        pindex--;
                    }
                    mListView.onRefreshComplete();
                }

                // onFinish closes the refresh indicator once more after either success or failure.
                @Override
                public void onFinish() {
                    super.onFinish();
                    mListView.onRefreshComplete();
                }
            });

        } else {
            // When offline, a running refresh is closed after a 1000 ms delay rather than at once.
            if (mListView.isRefreshing()) {
                mListView.postDelayed(new Runnable(){

                    public void run() {
                        mListView.onRefreshComplete();
                    }}, 1000);
            }
            connection_faile_layout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the category bar: one button per entry of mData, yellow for the entry whose id equals
     * matchlabel and grey for the rest.
     */
    class MatchTypeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Besides binding the view, this method records each bound button in mButtonList and fires
         * the first list request after a category load, so rendering has side effects on the list.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MatchTypeModel.ItemData item = mData.get(i);
            ViewHolder hodler;
            if (null == view) {
                hodler = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.match_type_item, null);
                hodler.mTitle = (Button) view.findViewById(R.id.match_name);
                // The id and tag are set to the position only when a new view is inflated.
                hodler.mTitle.setId(i);
                hodler.mTitle.setTag(Integer.valueOf(i));
                klog.i("zy", "null == view---->i__________" + i);
                view.setTag(hodler);
            } else {
                hodler = (ViewHolder) view.getTag();
            }
            klog.i("zy", "getMatchType---->i__________" + i);
            klog.i("zy", "getMatchType---->matchType__________" + matchlabel);
            klog.i("zy", "getMatchType---->isCheck__________" + isCheck);
            klog.i("zy", "getMatchType---->item.getId()__________" + item.getId());
            klog.i("zy", "getMatchType---->item.getName()__________" + item.getName());
            // The entry with an empty id stores its button in slot 0 whatever its position; every
            // other entry uses its own position.
            if (item.getId().equals("")) {
                mButtonList.set(0, hodler.mTitle);
                klog.i("zy", "getMatchType---->mButtonList.get(0).getId()__________" + mButtonList.get(0).getId());
            } else {
                mButtonList.set(i, hodler.mTitle);
                klog.i("zy",
                        "getMatchType---->mButtonList.get(item.getId()).getId()__________"
                                + mButtonList.get(i).getId());
            }
            klog.i("zy", "getMatchType---->holder.mTitle.getId()__________" + hodler.mTitle.getId());
            klog.i("公布", "getMatchType---->item.getId()__________" + item.getId());
            hodler.mTitle.setText(item.getName());
            klog.i("公布", "getMatchType---->matchlabel__________" + matchlabel);
            klog.i("公布", "getMatchType---->isGet__________" + isGet);
            // When the stored label matches this entry and no request has been made since the last
            // load, the list for that label is requested here and isGet is cleared.
            if (matchlabel.equals(item.getId())) {
                if (isGet) {
                    isGet = false;
                    klog.i("公布", "getMatchType---->isGet__________" + isGet);
                    getData();
                }
                isCheck = true;
                hodler.mTitle.setBackgroundResource(R.drawable.bg_commit_btn_yellow);
            } else {
                hodler.mTitle.setBackgroundResource(R.drawable.bg_commit_btn_whitegray);
            }
            klog.i("公布", "getMatchType---->mData.size()__________" + mData.size());
            klog.i("公布", "getMatchType---->i__________" + i);
            // If the last position is bound while isGet is still true, none of the entries bound
            // so far matched the label, so the label is cleared and the list is requested without
            // a filter. For example, with 4 categories and a label none of them carry, position 3
            // triggers this.
            if ((mData.size()) == (i + 1) && isGet) {
                isGet = false;
                matchlabel = "";
                getData();
            }
            return view;
        }
    }

    /**
     * Lays out the live items two per row: row i shows items 2i and 2i+1.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Views are recycled, so each bind sets visibility, text, image and click data again for
         * every slot it fills.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LiveItemModel liveItemModel;
            MyHodler myHodler;
            if (view == null) {
                myHodler = new MyHodler();
                view = LayoutInflater.from(mContext).inflate(R.layout.live_item, null);
                myHodler.big_layout = (LinearLayout) view.findViewById(R.id.big_layout);
                myHodler.small_layout = (LinearLayout) view.findViewById(R.id.small_layout);
                myHodler.small_layout1 = (LinearLayout) view.findViewById(R.id.small_layout1);
                myHodler.small_layout2 = (LinearLayout) view.findViewById(R.id.small_layout2);
                myHodler.small_layout.setVisibility(View.VISIBLE);
                myHodler.big_layout.setVisibility(View.GONE);
                myHodler.slive_item_uname2 = (TextView) view.findViewById(R.id.slive_item_uname2);
                myHodler.slive_item_online2 = (TextView) view.findViewById(R.id.slive_item_online2);
                myHodler.slive_item_online2_1 = (TextView) view.findViewById(R.id.slive_item_online2_1);
                myHodler.slive_item_online1_1 = (TextView) view.findViewById(R.id.slive_item_online1_1);
                myHodler.slive_item_bg2 = (ImageView) view.findViewById(R.id.slive_item_bg2);
                myHodler.slive_item_uImage = (CircleImageView) view.findViewById(R.id.slive_item_uImage);
                myHodler.slive_item_uImage2 = (CircleImageView) view.findViewById(R.id.slive_item_uImage2);
                myHodler.live_item_tag1 = (TextView) view.findViewById(R.id.live_item_tag1);
                myHodler.live_item_tag2 = (TextView) view.findViewById(R.id.live_item_tag2);
                myHodler.slive_item_uname1 = (TextView) view.findViewById(R.id.slive_item_uname1);
                myHodler.slive_item_online1 = (TextView) view.findViewById(R.id.slive_item_online1);
                myHodler.slive_item_bg1 = (ImageView) view.findViewById(R.id.slive_item_bg1);
                view.setTag(myHodler);
            } else {
                myHodler = (MyHodler) view.getTag();
            }
            // The first slot is filled only when index 2i exists. Type "0" shows the tag and one
            // caption; any other type hides the tag and shows the other caption.
            if (mLiveItemModelList.size() > 2 * i) {
                liveItemModel = mLiveItemModelList.get(2 * i);
                if (liveItemModel.getType().equals("0")) {
                    myHodler.live_item_tag1.setVisibility(View.VISIBLE);
                    myHodler.slive_item_online1_1.setText(("人在看"));
                } else {
                    myHodler.live_item_tag1.setVisibility(View.GONE);
                    myHodler.slive_item_online1_1.setText(("人看过"));
                }
                ImageLoader.getInstance().displayImage(liveItemModel.getUser().getUser_avatar_s(),
                        myHodler.slive_item_uImage,
                        ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
                myHodler.big_layout.setVisibility(View.GONE);
                myHodler.small_layout.setVisibility(View.VISIBLE);
                myHodler.small_layout1.setVisibility(View.VISIBLE);
                // The second slot starts invisible, and the next block shows it only if item 2i+1
                // exists. For example, with 5 items, row 2 keeps it hidden, because 5 > 5 is
                // false.
                myHodler.small_layout2.setVisibility(View.INVISIBLE);
                // An empty title falls back to the user's name followed by a fixed suffix.
                if (!TextUtils.isEmpty(liveItemModel.getTitle())) {
                    myHodler.slive_item_uname1.setText(liveItemModel.getTitle());
                } else {
                    myHodler.slive_item_uname1.setText(liveItemModel.getUser().getUser_name() + "的直播");
                }
                myHodler.slive_item_online1.setText(CommonUtils.getFormaterNumber(liveItemModel.getLive_user_count()));
                ImageLoader.getInstance().displayImage(liveItemModel.getUser().getLiveimgurl().trim(),
                        myHodler.slive_item_bg1,
                        ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
                // The image's id and tag hold the item's absolute index, which onClickListener
                // reads back with getId.
                myHodler.slive_item_bg1.setId(2 * i);
                myHodler.slive_item_bg1.setTag(Integer.valueOf(2 * i));
                myHodler.slive_item_bg1.setOnClickListener(onClickListener);
            }
            // The second slot goes through the same steps as the first, for item 2i+1.
            if (mLiveItemModelList.size() > 2 * i + 1) {
                liveItemModel = mLiveItemModelList.get(2 * i + 1);
                if (liveItemModel.getType().equals("0")) {
                    myHodler.slive_item_online2_1.setText(("人在看"));
                    myHodler.live_item_tag2.setVisibility(View.VISIBLE);
                } else {
                    myHodler.slive_item_online2_1.setText(("人看过"));
                    myHodler.live_item_tag2.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(liveItemModel.getUser().getUser_avatar_s(),
                        myHodler.slive_item_uImage2,
                        ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
                myHodler.big_layout.setVisibility(View.GONE);
                myHodler.small_layout2.setVisibility(View.VISIBLE);
                myHodler.small_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(liveItemModel.getTitle())) {
                    myHodler.slive_item_uname2.setText(liveItemModel.getTitle());
                } else {
                    myHodler.slive_item_uname2.setText(liveItemModel.getUser().getUser_name() + "的直播");
                }
                myHodler.slive_item_online2.setText(CommonUtils.getFormaterNumber(liveItemModel.getLive_user_count()));
                ImageLoader.getInstance().displayImage(liveItemModel.getUser().getLiveimgurl().trim(),
                        myHodler.slive_item_bg2,
                        ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
                myHodler.slive_item_bg2.setId(2 * i + 1);
                myHodler.slive_item_bg2.setTag(Integer.valueOf(2 * i + 1));
                myHodler.slive_item_bg2.setOnClickListener(onClickListener);
            }
            return view;
        }
    }

    /**
     * Opens the tapped live item. It needs a network and sends a logged-out user to login;
     * otherwise it passes the current user id and the item at the view's id to
     * LiveActivityOld.goToInten.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (CommonUtils.isNetOk(mContext)) {
                // The user is looked up at tap time rather than taken from userInfo, so a login
                // made after onCreate is seen here.
                if (LotteryApp.getInst().mUserModel.getUser() == null) {
                    TabsUtil.toLogin(mContext);
                } else {
                    // the view id holds the index of the live item
                    LiveActivityOld.goToInten(mContext, LotteryApp.getInst().mUserModel.getUser().getUser_id(),
                            mLiveItemModelList.get(v.getId()));
                }
            } else {
                // Taps made while offline show a long toast instead.
                Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Holds the category button of a recycled bar item.
     */
    class ViewHolder {
        Button mTitle;
    }

    /**
     * Holds the views of one two-slot row: the slot layouts, texts, background images and avatars
     * for each of the two items.
     */
    class MyHodler {
        LinearLayout big_layout, small_layout, small_layout1, small_layout2;
        TextView slive_item_uname1, slive_item_online1, slive_item_uname2, slive_item_online2, live_item_tag1,
                live_item_tag2, slive_item_online2_1, slive_item_online1_1;
        ImageView slive_item_bg1, slive_item_bg2;
        CircleImageView slive_item_uImage, slive_item_uImage2;
    }
}
