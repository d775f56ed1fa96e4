/*
 * Shows the signed-in user's bill history in four swipeable tabs: recharge, withdrawal, exchange
 * and gift records. onCreate binds the layout and reads the user id. It then wires the tab bar,
 * builds one list page per tab inside a ViewPager, and starts a paged network request for every
 * tab at once. Each request callback decodes the body as UTF-8 and parses it with ParserJson. Page
 * 1 replaces the tab's backing list and later pages are appended; the callback then toggles the
 * tab's empty panel and notifies that tab's adapter. The per-tab page counters are the shared
 * state: pull-down resets a counter to 1, pull-up raises it before the request, and a failed
 * request lowers it again.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Fragment;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.databinding.ActivityBillBinding;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的账单
 */
public class BillActivity extends BaseActivity {
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Pages shown by the ViewPager in tab order: 0 recharge, 1 withdraw, 2 exchange, 3 gift. The
     * order of this list has to match the cases in setBarStatus and in the tab click switch, or a
     * tab will highlight a different page from the one it shows.
     */
    private List<View> mViewPagerViews = new ArrayList<>();
    private ActivityBillBinding onBinding;
    private MyPagerAdapter mAdapter;
    private ImageView mLeftImage;
    private LinearLayout mLeftView;
    private TextView mTitleView;
    /**
     * Filled in onCreate before any request is sent, and passed to every NetUtil record call made
     * here.
     */
    private String mUserId = "";

    private PullToRefreshListView mRechargeListView;
    private PullToRefreshListView mWithdrawListView;
    private PullToRefreshListView mExchangeListView;
    private PullToRefreshListView mGiveGiftListView;
    /**
     * Each of these lists is handed to its adapter by reference, so the adapter reads the same
     * instance. Callbacks therefore change the contents in place and then call
     * notifyDataSetChanged. Assigning a new list to one of these fields would cut it off from its
     * adapter.
     */
    private List<Record> payRecordList = new ArrayList<>();
    private List<Record> withdrawRecordList = new ArrayList<>();
    private List<Record> exchangeRecordList = new ArrayList<>();
    private List<Gift> giftRecordList = new ArrayList<>();
    private PayAdapter payAdapter;
    private WithDrawAdapter withDrawAdapter;
    private ExchangeAdapter exchangeAdapter;
    private GiftAdapter giftAdapter;
    /**
     * Inflated once and reused. It is added to the gift list only after a page-1 response whose
     * danmu count, trimmed, is not "0".
     */
    private View giveGiftHeadView;
    private TextView tvGiftTitle;
    private TextView tvEnergyNum;
    /**
     * Page counters start at 1. Page 1 means "replace the list" and any higher page means
     * "append". Example: after two successful pull-ups the counter is 3; if the third page then
     * fails, onFailure brings it back to 2.
     */
    private int payPageIndex = 1;
    private int withDrawPageIndex = 1;
    private int exchangePageIndex = 1;
    private int giftPageIndex = 1;
    /**
     * Empty-state panels. Each is shown when its tab's accumulated list has no rows after a
     * successful parse.
     */
    private LinearLayout mRechargeNoResult;
    private LinearLayout mWithdrawNoResult;
    private LinearLayout mExchangeNoResult;
    private LinearLayout mGiveGiftNoResult;

    /**
     * Offline panels. Each is shown in place of its list when the network check fails, and tapping
     * it re-runs that tab's fetch.
     */
    private LinearLayout mRechargeConnectionFaile;
    private LinearLayout mWithdrawConnectionFaile;
    private LinearLayout mExchangeConnectionFaile;
    private LinearLayout mGiveGiftConnectionFaile;


    /**
     * Tab to open first. It comes from the "tab_index" intent extra, defaults to 0, and is applied
     * at the end of initViewPager.
     */
    private int tabInitIndex = 0;
    /**
     * Shared by the four tab buttons. Each case highlights its tab and moves the pager to the same
     * index. If the page actually changes, onPageSelected calls setBarStatus again with that
     * index, which repeats the same highlight.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_recharge:
                    setBarStatus(0);
                    onBinding.myViewPager.setCurrentItem(0);
                    break;
                case R.id.layout_withdraw:
                    setBarStatus(1);
                    onBinding.myViewPager.setCurrentItem(1);

                    break;
                case R.id.layout_exchange:
                    setBarStatus(2);
                    onBinding.myViewPager.setCurrentItem(2);

                    break;
                case R.id.layout_give_gift:
                    setBarStatus(3);
                    onBinding.myViewPager.setCurrentItem(3);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and keeps the generated binding. Every later init step reads views
        // through it or through findViewById, so this must run first.
        onBinding = DataBindingUtil.setContentView(mContext, R.layout.activity_bill);
        // Reads the id through getUser() with no null check, so a user object has to be present
        // when this screen opens.
        mUserId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        initTitleView();
        initView();
        // The intent's tab index must be read before initViewPager, because the last step of
        // initViewPager jumps to tabInitIndex.
        processViewPagerIndex();
        initViewPager();
        // All four tabs request their first page now, not just the visible one. These calls touch
        // the list views and panels created in initViewPager, so they have to come after it.
        getPayRecord();
        getWithdrawalRecord();
        getExchangeRecord();
        getGiftRecord();

    }

    private void processViewPagerIndex() {
        Intent preIntent = getIntent();
        if (preIntent != null) {
            // A missing extra gives 0. The value is not range-checked here and goes straight to
            // setCurrentItem.
            tabInitIndex = preIntent.getIntExtra("tab_index", 0);
        }
    }

    /**
     * Only attaches the click listener. The initial highlight is set later by initViewPager.
     */
    void initView() {
        onBinding.layoutExchange.setOnClickListener(onClickListener);
        onBinding.layoutGiveGift.setOnClickListener(onClickListener);
        onBinding.layoutRecharge.setOnClickListener(onClickListener);
        onBinding.layoutWithdraw.setOnClickListener(onClickListener);
    }

    void initViewPager() {
        // Highlights tab 0 first. When tabInitIndex differs, the setCurrentItem call at the end
        // changes the page, and onPageSelected moves the highlight there.
        setBarStatus(0);
        // All four pages inflate the same layout. Each copy therefore holds its own
        // viewpager_list, no_result and connection_faile children, found below by searching that
        // page's root.
        View viewRecharge = LayoutInflater.from(this).inflate(R.layout.layout_viewpager_item, null);
        View viewWithdraw = LayoutInflater.from(this).inflate(R.layout.layout_viewpager_item, null);
        View viewExchange = LayoutInflater.from(this).inflate(R.layout.layout_viewpager_item, null);
        View viewGiveGift = LayoutInflater.from(this).inflate(R.layout.layout_viewpager_item, null);
        // The order of these adds fixes each page's position in the pager.
        mViewPagerViews.add(viewRecharge);
        mViewPagerViews.add(viewWithdraw);
        mViewPagerViews.add(viewExchange);
        mViewPagerViews.add(viewGiveGift);
        mAdapter = new MyPagerAdapter(mViewPagerViews);
        onBinding.myViewPager.setAdapter(mAdapter);

        // Lookups are made on each page root rather than the activity, because the same ids appear
        // in all four pages.
        mRechargeListView = (PullToRefreshListView) viewRecharge.findViewById(R.id.viewpager_list);
        mWithdrawListView = (PullToRefreshListView) viewWithdraw.findViewById(R.id.viewpager_list);
        mExchangeListView = (PullToRefreshListView) viewExchange.findViewById(R.id.viewpager_list);
        mGiveGiftListView = (PullToRefreshListView) viewGiveGift.findViewById(R.id.viewpager_list);

        mRechargeNoResult = (LinearLayout) viewRecharge.findViewById(R.id.no_result);
        mWithdrawNoResult = (LinearLayout) viewWithdraw.findViewById(R.id.no_result);
        mExchangeNoResult = (LinearLayout) viewExchange.findViewById(R.id.no_result);
        mGiveGiftNoResult = (LinearLayout) viewGiveGift.findViewById(R.id.no_result);

        mRechargeConnectionFaile = (LinearLayout) viewRecharge.findViewById(R.id.connection_faile);
        mWithdrawConnectionFaile = (LinearLayout) viewWithdraw.findViewById(R.id.connection_faile);
        mExchangeConnectionFaile = (LinearLayout) viewExchange.findViewById(R.id.connection_faile);
        mGiveGiftConnectionFaile = (LinearLayout) viewGiveGift.findViewById(R.id.connection_faile);

        // Retry re-sends the fetch with the tab's current page counter; it does not reset the
        // counter to 1.
        mRechargeConnectionFaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayRecord();
            }
        });
        mExchangeConnectionFaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExchangeRecord();
            }
        });
        mWithdrawConnectionFaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWithdrawalRecord();
            }
        });
        mGiveGiftConnectionFaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGiftRecord();
            }
        });
        // Header for the gift tab. It holds the cumulative message count and its energy text, both
        // set from the page-1 gift response.
        giveGiftHeadView = LayoutInflater.from(this).inflate(R.layout.gift_record_head_view, null);
        tvGiftTitle = (TextView) giveGiftHeadView.findViewById(R.id.tv_title);
        tvEnergyNum = (TextView) giveGiftHeadView.findViewById(R.id.tv_flag);
        // Each adapter wraps the activity's own list field, which is why the fetch callbacks can
        // update rows by mutating those lists.
        payAdapter = new PayAdapter(payRecordList);
        withDrawAdapter = new WithDrawAdapter(withdrawRecordList);
        exchangeAdapter = new ExchangeAdapter(exchangeRecordList);
        giftAdapter = new GiftAdapter(giftRecordList);

        mRechargeListView.setAdapter(payAdapter);
        mWithdrawListView.setAdapter(withDrawAdapter);
        mExchangeListView.setAdapter(exchangeAdapter);
        mGiveGiftListView.setAdapter(giftAdapter);


        // Only the pull-up gesture is enabled on all four lists, so the user drags at the bottom
        // to load the next page. The pull-down handlers below are reached only under a mode that
        // allows pulling down.
        mRechargeListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        mWithdrawListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        mExchangeListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        mGiveGiftListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

        // Each tab follows the same pattern: pull-down sets its counter to 1 so the response
        // replaces the list, and pull-up raises the counter before requesting.
        mRechargeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                payPageIndex = 1;
                getPayRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: page 1 is loaded, so pull-up sets 2 and requests page 2. On success
                // that page is appended; on failure the callback lowers the counter back to 1.
                payPageIndex++;
                getPayRecord();
            }
        });
        mWithdrawListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                withDrawPageIndex = 1;
                getWithdrawalRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                withDrawPageIndex++;
                getWithdrawalRecord();
            }
        });
        mExchangeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                exchangePageIndex = 1;
                getExchangeRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                exchangePageIndex++;
                getExchangeRecord();
            }
        });
        mGiveGiftListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                giftPageIndex = 1;
                getGiftRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                giftPageIndex++;
                getGiftRecord();
            }
        });


        // Keeps the tab highlight in step with swipes; the other two callbacks are intentionally
        // empty.
        onBinding.myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setBarStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the page-change listener is attached, so a jump away from page 0 fires
        // onPageSelected and highlights the requested tab.
        onBinding.myViewPager.setCurrentItem(tabInitIndex);
    }

    /**
     * Serves a fixed list of prebuilt page views. Views are attached to and detached from the
     * pager, but stay in mListView, so each page keeps its list and adapter when it is shown
     * again.
     */
    class MyPagerAdapter extends PagerAdapter {
        List<View> mListView;

        public MyPagerAdapter(List<View> listView) {
            this.mListView = listView;
        }

        @Override
        public int getCount() {
            return mListView.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the view itself, because instantiateItem returns the view it adds.
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListView.get(position), 0);
            return mListView.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object obj) {
            ((ViewPager) container).removeView(mListView.get(position));
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

    }

    /**
     * Sets up the shared title bar: shows the back area and arrow, hides the second left text,
     * sets the title text, and makes the back area finish the activity.
     */
    private void initTitleView() {
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        LinearLayout layoutLeft = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        layoutLeft.setVisibility(View.VISIBLE);
        findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
        mTitleView.setText("我的账单");
        mLeftImage.setVisibility(View.VISIBLE);

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Greys out every tab first, then highlights only the given one. A position outside 0–3 leaves
     * all four tabs grey.
     */
    void setBarStatus(int position) {
        setBarStatusNone();
        switch (position) {
            case 0:
                onBinding.tvRecharge.setTextColor(getResources().getColor(R.color.color_333333));
                onBinding.ivRecharge.setBackgroundResource(R.color.color_333333);
                break;
            case 1:
                onBinding.tvWithdraw.setTextColor(getResources().getColor(R.color.color_333333));
                onBinding.ivWithdraw.setBackgroundResource(R.color.color_333333);
                break;
            case 2:
                onBinding.tvExchange.setTextColor(getResources().getColor(R.color.color_333333));
                onBinding.ivExchange.setBackgroundResource(R.color.color_333333);
                break;
            case 3:
                onBinding.tvGiveGift.setTextColor(getResources().getColor(R.color.color_333333));
                onBinding.ivGiveGift.setBackgroundResource(R.color.color_333333);
                break;
        }
    }

    /**
     * Resets all four tabs to grey text and the "none" indicator background, so only the tab
     * chosen by setBarStatus stands out.
     */
    void setBarStatusNone() {

        onBinding.tvRecharge.setTextColor(getResources().getColor(R.color.color_99999999));
        onBinding.ivRecharge.setBackgroundResource(R.color.none);
        onBinding.tvWithdraw.setTextColor(getResources().getColor(R.color.color_99999999));
        onBinding.ivWithdraw.setBackgroundResource(R.color.none);
        onBinding.tvExchange.setTextColor(getResources().getColor(R.color.color_99999999));
        onBinding.ivExchange.setBackgroundResource(R.color.none);
        onBinding.tvGiveGift.setTextColor(getResources().getColor(R.color.color_99999999));
        onBinding.ivGiveGift.setBackgroundResource(R.color.none);

    }

    /**
     * Loads page payPageIndex of recharge records. With no network, it shows the retry panel,
     * hides the list and sends nothing, so the counter stays as it is. Otherwise it shows the list
     * and requests that page; the callback merges the result into payRecordList.
     */
    public void getPayRecord() {
        if (!CommonUtils.isNetOk(this)) {
            mRechargeConnectionFaile.setVisibility(View.VISIBLE);
            mRechargeListView.setVisibility(View.GONE);
        } else {
            mRechargeConnectionFaile.setVisibility(View.GONE);
            mRechargeListView.setVisibility(View.VISIBLE);

            NetUtil.getPayRecordList(mUserId, payPageIndex, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Ends the refresh animation before parsing, so it stops however the body
                    // turns out.
                    mRechargeListView.onRefreshComplete();
                    try {
                        // UTF-8 is a charset every Java platform must support. The catch below
                        // exists because this String constructor declares the checked exception.
                        String responseSting = new String(responseBody, "UTF-8");
                        klog.d("lqb", "getDatamRechargeListView__________" + responseSting.toString());
                        // A null model or null data leaves payRecordList untouched. The
                        // empty-panel check and notifyDataSetChanged below still run in that case.
                        ResultRecordModel resultRecordModel = ParserJson.resultRecordModelParser(responseSting);
                        if (resultRecordModel != null && resultRecordModel.getData() != null) {
                            // Example: the list holds 20 rows and page 2 returns 10, so it grows
                            // to 30. A later page-1 response of 20 rows clears the list first,
                            // leaving 20.
                            if (payPageIndex != 1) {
                                payRecordList.addAll(resultRecordModel.getData());
                            } else {
                                payRecordList.clear();
                                payRecordList.addAll(resultRecordModel.getData());
                            }
                        }
                        // An empty page marks the end of the data, so the three pull-up footer
                        // labels are all set to the same end-of-list text.
                        if (resultRecordModel != null && resultRecordModel.getData() != null && resultRecordModel.getData().size() == 0) {
                            mRechargeListView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                            mRechargeListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                            mRechargeListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                        }
                        // Checks the accumulated list, not just this page. An empty page 3 after
                        // two full pages keeps the panel hidden.
                        if (payRecordList.size() == 0) {
                            mRechargeNoResult.setVisibility(View.VISIBLE);
                        } else {
                            mRechargeNoResult.setVisibility(View.GONE);
                        }
                        payAdapter.notifyDataSetChanged();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // This counter lives on the activity, so a failure lowers the same counter
                    // that the pull-up listener raised.
                    mRechargeListView.onRefreshComplete();
                    // The page was not loaded, so step back to let the next pull-up request it again.
                    if (payPageIndex > 1) {
                        payPageIndex--;
                    }
                    // A failure status of 10101 also shows NetUtil.dialogWarn. Any other failure
                    // only ends the refresh and rolls back the page.
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(mContext);
                    }
                }
            });
        }
    }

    /**
     * Same flow as getPayRecord, applied to the exchange tab's list, panels, counter and adapter.
     */
    public void getExchangeRecord() {
        if (!CommonUtils.isNetOk(this)) {
            mExchangeConnectionFaile.setVisibility(View.VISIBLE);
            mExchangeListView.setVisibility(View.GONE);
        } else {
            mExchangeConnectionFaile.setVisibility(View.GONE);
            mExchangeListView.setVisibility(View.VISIBLE);

            NetUtil.getExchangeRecordList(mUserId, exchangePageIndex, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Stops the spinner before the parse, as in the recharge callback.
                    mExchangeListView.onRefreshComplete();

                    try {
                        String responseSting = new String(responseBody, "UTF-8");
                        klog.d("lqb", "getDatamExchangeListView__________" + responseSting.toString());
                        ResultRecordModel resultRecordModel = ParserJson.resultRecordModelParser(responseSting);
                        // Null model or data leaves the list as it was; page 1 replaces and later
                        // pages append.
                        if (resultRecordModel != null && resultRecordModel.getData() != null) {
                            if (exchangePageIndex != 1) {
                                exchangeRecordList.addAll(resultRecordModel.getData());
                            } else {
                                exchangeRecordList.clear();
                                exchangeRecordList.addAll(resultRecordModel.getData());
                            }
                        }
                        // A zero-length page switches the footer labels to the end-of-list text.
                        if (resultRecordModel != null && resultRecordModel.getData() != null && resultRecordModel.getData().size() == 0) {
                            mExchangeListView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                            mExchangeListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                            mExchangeListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                        }
                        // Based on the whole accumulated exchange list, not just this page.
                        if (exchangeRecordList.size() == 0) {
                            mExchangeNoResult.setVisibility(View.VISIBLE);
                        } else {
                            mExchangeNoResult.setVisibility(View.GONE);
                        }
                        exchangeAdapter.notifyDataSetChanged();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    mExchangeListView.onRefreshComplete();
                    // The floor of 1 keeps the counter valid: a failed page-1 load leaves it at 1.
                    if (exchangePageIndex > 1) {
                        exchangePageIndex--;
                    }
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(mContext);
                    }
                }
            });
        }
    }

    /**
     * Same flow as getPayRecord, applied to the withdrawal tab's list, panels, counter and
     * adapter.
     */
    public void getWithdrawalRecord() {
        if (!CommonUtils.isNetOk(this)) {
            mWithdrawConnectionFaile.setVisibility(View.VISIBLE);
            mWithdrawListView.setVisibility(View.GONE);
        } else {
            mWithdrawConnectionFaile.setVisibility(View.GONE);
            mWithdrawListView.setVisibility(View.VISIBLE);

            NetUtil.getWithdrawalRecordList(mUserId, withDrawPageIndex, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Stops the spinner first, whatever the response body holds.
                    mWithdrawListView.onRefreshComplete();

                    try {
                        String responseSting = new String(responseBody, "UTF-8");
                        klog.d("lqb", "getDatamWithdrawListView__________" + responseSting.toString());
                        ResultRecordModel resultRecordModel = ParserJson.resultRecordModelParser(responseSting);
                        if (resultRecordModel != null && resultRecordModel.getData() != null) {
                            // Page 1 replaces the withdrawal rows; later pages append to them.
                            if (withDrawPageIndex != 1) {
                                withdrawRecordList.addAll(resultRecordModel.getData());
                            } else {
                                withdrawRecordList.clear();
                                withdrawRecordList.addAll(resultRecordModel.getData());
                            }
                        }
                        // A zero-length page switches the footer labels to the end-of-list text.
                        if (resultRecordModel != null && resultRecordModel.getData() != null && resultRecordModel.getData().size() == 0) {
                            mWithdrawListView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                            mWithdrawListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                            mWithdrawListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                        }
                        if (withdrawRecordList.size() == 0) {
                            mWithdrawNoResult.setVisibility(View.VISIBLE);
                        } else {
                            mWithdrawNoResult.setVisibility(View.GONE);
                        }
                        withDrawAdapter.notifyDataSetChanged();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    mWithdrawListView.onRefreshComplete();
                    // Undoes the pull-up increment; page 1 is never lowered below 1.
                    if (withDrawPageIndex > 1) {
                        withDrawPageIndex--;
                    }
                    // Same 10101 handling as the other record tabs.
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(mContext);
                    }
                }
            });
        }
    }

    /**
     * Loads page giftPageIndex of gift records. The response differs from the other tabs: its data
     * is an object holding a cumulative danmu count plus a gift list, parsed by
     * ParserJson.resultGiftRecordModel.
     */
    public void getGiftRecord() {
        if (!CommonUtils.isNetOk(this)) {
            mGiveGiftConnectionFaile.setVisibility(View.VISIBLE);
            mGiveGiftListView.setVisibility(View.GONE);
        } else {
            mGiveGiftConnectionFaile.setVisibility(View.GONE);
            mGiveGiftListView.setVisibility(View.VISIBLE);

            NetUtil.setGiftRecordList(mUserId, giftPageIndex, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Ends the refresh animation before the parse.
                    mGiveGiftListView.onRefreshComplete();

                    try {
                        String responseSting = new String(responseBody, "UTF-8");
                        klog.d("lqb", "getDatamGiveGiftListView__________" + responseSting.toString());
                        ResultGiftRecordModel resultRecordModel = ParserJson.resultGiftRecordModel(responseSting);
                        if (resultRecordModel != null && resultRecordModel.getData() != null) {
                            // Only a page-1 response updates the header texts, since the
                            // cumulative count does not depend on the page.
                            if (giftPageIndex == 1) {
                                tvGiftTitle.setText("累计发送" + resultRecordModel.getData().getDanmu() + "条弹幕消息");
                                tvEnergyNum.setText(resultRecordModel.getData().getDanmu() + "能量");
                                // The header is attached only when the trimmed count is not "0".
                                // For example, a count of "0" leaves the list without a header.
                                if (!resultRecordModel.getData().getDanmu().trim().equals("0")) {
                                    mGiveGiftListView.getRefreshableView().addHeaderView(giveGiftHeadView);
                                }
                            }
                            // A null gift list leaves giftRecordList and the footer labels
                            // unchanged, but the header and the panel logic above and below still
                            // apply.
                            if (resultRecordModel.getData().getGift() != null) {
                                if (resultRecordModel.getData().getGift().size() == 0) {
                                    mGiveGiftListView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                                    mGiveGiftListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                                    mGiveGiftListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                                }
                                // Page 1 replaces the gift rows; later pages append.
                                if (giftPageIndex != 1) {
                                    giftRecordList.addAll(resultRecordModel.getData().getGift());
                                } else {
                                    giftRecordList.clear();
                                    giftRecordList.addAll(resultRecordModel.getData().getGift());
                                }
                            }
                            // The empty panel needs all three conditions: the count is non-empty,
                            // the count trims to "0", and no gifts have been gathered. For
                            // example, a count of "5" with no gifts keeps the panel hidden, and
                            // the header shows the count instead.
                            if (resultRecordModel != null && resultRecordModel.getData() != null && !TextUtils.isEmpty(resultRecordModel.getData().getDanmu()) && resultRecordModel.getData().getDanmu().trim().equals("0") && giftRecordList.size() == 0) {
                                mGiveGiftNoResult.setVisibility(View.VISIBLE);
                            } else {
                                mGiveGiftNoResult.setVisibility(View.GONE);
                            }

                        }

                        // Runs even when the model or its data was null, so the list redraws from
                        // whatever rows it already holds.
                        giftAdapter.notifyDataSetChanged();


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Unlike the record tabs, this failure path checks no status code and shows no
                    // dialog.
                    mGiveGiftListView.onRefreshComplete();
                    // Rolls back a failed pull-up with the same floor of 1 as the other tabs.
                    if (giftPageIndex > 1) {
                        giftPageIndex--;
                    }
                }
            });
        }
    }

    /**
     * Parse target for the recharge, withdrawal and exchange responses. Only data is read in this
     * file; its rows are copied into the tab lists with addAll.
     */
    public class ResultRecordModel {
        String code;
        String msg;
        List<Record> data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<Record> getData() {
            return data;
        }

        public void setData(List<Record> data) {
            this.data = data;
        }

    }

    /**
     * Parse target for the gift response. Unlike ResultRecordModel, its data is a single GiftData
     * object, not a list.
     */
    public class ResultGiftRecordModel {
        String code;
        String msg;
        GiftData data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public GiftData getData() {
            return data;
        }

        public void setData(GiftData data) {
            this.data = data;
        }

    }

    /**
     * danmu is kept as a String. The gift tab compares its trimmed value with "0" to decide
     * whether to show the header or the empty panel.
     */
    class GiftData implements Serializable {
        String danmu;
        List<Gift> gift;

        public String getDanmu() {
            return danmu;
        }

        public void setDanmu(String danmu) {
            this.danmu = danmu;
        }

        public List<Gift> getGift() {
            return gift;
        }

        public void setGift(List<Gift> gift) {
            this.gift = gift;
        }

    }

    /**
     * One row type is shared by the recharge, withdrawal and exchange tabs. Each adapter reads its
     * own subset: recharge uses deal_refer_energy; withdrawal uses calorie_num, check and money;
     * exchange uses calorie and energy. All three read create_time.
     */
    class Record implements Serializable {
        String deal_refer_calorie;
        String deal_refer_energy;
        String calorie_num;
        String money;
        String calorie;
        String energy;
        String create_time;
        String dunmu;
        String check;
        List<Gift> gift;

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public String getCalorie() {
            return calorie;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public String getEnergy() {
            return energy;
        }

        public void setEnergy(String energy) {
            this.energy = energy;
        }

        public String getDunmu() {
            return dunmu;
        }

        public void setDunmu(String dunmu) {
            this.dunmu = dunmu;
        }

        public List<Gift> getGift() {
            return gift;
        }

        public void setGift(List<Gift> gift) {
            this.gift = gift;
        }

        public String getCalorie_num() {
            return calorie_num;
        }

        public void setCalorie_num(String calorie_num) {
            this.calorie_num = calorie_num;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDeal_refer_calorie() {
            return deal_refer_calorie;
        }

        public void setDeal_refer_calorie(String deal_refer_calorie) {
            this.deal_refer_calorie = deal_refer_calorie;
        }

        public String getDeal_refer_energy() {
            return deal_refer_energy;
        }

        public void setDeal_refer_energy(String deal_refer_energy) {
            this.deal_refer_energy = deal_refer_energy;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

    }

    /**
     * One sent-gift row. GiftAdapter shows the receiver name, gift name, time and energy.
     */
    class Gift implements Serializable {
        String gift_pic;
        String gift_name;
        String user_name;
        String user_avatar;
        String energy;
        String create_time;

        public String getEnergy() {
            return energy;
        }

        public void setEnergy(String energy) {
            this.energy = energy;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGift_pic() {
            return gift_pic;
        }

        public void setGift_pic(String gift_pic) {
            this.gift_pic = gift_pic;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

    }

    /**
     * Recharge rows. It uses the view-holder pattern: child views are looked up once per inflated
     * row, then reused through the row's tag.
     */
    class PayAdapter extends BaseAdapter {
        List<Record> recordList;

        public PayAdapter(List<Record> records) {
            this.recordList = records;
        }

        @Override
        public int getCount() {
            // Reads the activity's payRecordList directly, so the count follows the callbacks'
            // in-place changes.
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not tied to a record and shift when the list
            // is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler myHodler;
            // A null convertView means there is no recycled row, so a new row is inflated and its
            // holder is stored as the tag.
            if (convertView == null) {
                myHodler = new MyHodler();
                convertView = LayoutInflater.from(BillActivity.this).inflate(R.layout.pay_record_item, null);

                myHodler.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
                myHodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                myHodler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(myHodler);
            } else {
                myHodler = (MyHodler) convertView.getTag();
            }
            // Built by string concatenation, so a null field shows up as the text "null" rather
            // than throwing.
            myHodler.tvTitle.setText("充值" + recordList.get(position).getDeal_refer_energy() + "个能量");
            myHodler.tvTime.setText(recordList.get(position).getCreate_time());
            // The status column shows the same fixed text for every recharge row.
            myHodler.tvFlag.setText("成功");
            return convertView;
        }

        class MyHodler {
            TextView tvTitle;
            TextView tvTime;
            TextView tvFlag;
            TextView tvNum;
        }

    }

    /**
     * Withdrawal rows. Like PayAdapter, it caches child views in a holder, but it also fills the
     * amount column and colours the status text.
     */
    class WithDrawAdapter extends BaseAdapter {
        List<Record> recordList;

        public WithDrawAdapter(List<Record> records) {
            this.recordList = records;
        }

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler myHodler;
            if (convertView == null) {
                myHodler = new MyHodler();
                convertView = LayoutInflater.from(BillActivity.this).inflate(R.layout.withdraw_record_item, null);

                myHodler.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
                myHodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                myHodler.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
                myHodler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(myHodler);
            } else {
                myHodler = (MyHodler) convertView.getTag();
            }
            // Title is built from calorie_num and the amount column from money, both by
            // concatenation.
            myHodler.tvTitle.setText("提现" + recordList.get(position).getCalorie_num() + "卡路里");
            myHodler.tvTime.setText(recordList.get(position).getCreate_time());
            // The status column shows the server's check text exactly as received.
            myHodler.tvFlag.setText(recordList.get(position).getCheck());
            // The colour is chosen by exact match: "已提交" and "审核中" share one colour, and "未通过审核"
            // and "成功" each have their own. Any other text leaves the TextView's colour as it was.
            if (recordList.get(position).getCheck().equals("已提交") || recordList.get(position).getCheck().equals("审核中")) {
                myHodler.tvFlag.setTextColor(getResources().getColor(R.color.color_157efb));
            } else if (recordList.get(position).getCheck().equals("未通过审核")) {
                myHodler.tvFlag.setTextColor(getResources().getColor(R.color.color_ff5353));
            } else if (recordList.get(position).getCheck().equals("成功")) {
                myHodler.tvFlag.setTextColor(getResources().getColor(R.color.color_2cd25f));
            }
            // Money plus a fixed suffix; a null value shows as "null".
            myHodler.tvNum.setText(recordList.get(position).getMoney() + "元");
            return convertView;
        }

        class MyHodler {
            TextView tvTitle;
            TextView tvTime;
            TextView tvFlag;
            TextView tvNum;
        }

    }

    /**
     * Exchange rows. It reuses the withdraw row layout because it also needs the amount column,
     * tvNum.
     */
    class ExchangeAdapter extends BaseAdapter {
        List<Record> recordList;

        public ExchangeAdapter(List<Record> records) {
            this.recordList = records;
        }

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler myHodler;
            if (convertView == null) {
                myHodler = new MyHodler();
                // Same layout as WithDrawAdapter, so the same four view ids are found here.
                convertView = LayoutInflater.from(BillActivity.this).inflate(R.layout.withdraw_record_item, null);

                myHodler.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
                myHodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                myHodler.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
                myHodler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(myHodler);
            } else {
                myHodler = (MyHodler) convertView.getTag();
            }
            // Title is built from calorie. The status shows fixed text and the amount column shows
            // energy.
            myHodler.tvTitle.setText("使用" + recordList.get(position).getCalorie() + "卡路里兑换能量");
            myHodler.tvTime.setText(recordList.get(position).getCreate_time());
            myHodler.tvFlag.setText("成功");
            myHodler.tvNum.setText(recordList.get(position).getEnergy() + "能量");
            // The grey colour is set on every bind, so each recycled row ends up with the same
            // amount colour.
            myHodler.tvNum.setTextColor(getResources().getColor(R.color.color_999999));
            return convertView;
        }

        class MyHodler {
            TextView tvTitle;
            TextView tvTime;
            TextView tvFlag;
            TextView tvNum;
        }

    }

    /**
     * Gift rows. It reuses the three-text recharge layout and puts the energy amount in the flag
     * slot instead of a status.
     */
    class GiftAdapter extends BaseAdapter {
        List<Gift> giftRecordList;

        public GiftAdapter(List<Gift> giftRecords) {
            this.giftRecordList = giftRecords;
        }

        @Override
        public int getCount() {
            return giftRecordList.size();
        }

        @Override
        public Object getItem(int position) {
            return giftRecordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler myHodler;
            if (convertView == null) {
                myHodler = new MyHodler();
                // Inflates the recharge row layout; only the title, time and flag views are looked
                // up.
                convertView = LayoutInflater.from(BillActivity.this).inflate(R.layout.pay_record_item, null);

                myHodler.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
                myHodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                myHodler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(myHodler);
            } else {
                myHodler = (MyHodler) convertView.getTag();
            }
            // Joins the receiver name and gift name around fixed text; null fields appear as
            // "null".
            myHodler.tvTitle.setText("送给" + giftRecordList.get(position).getUser_name() + "一个" + giftRecordList.get(position).getGift_name());
            myHodler.tvTime.setText(giftRecordList.get(position).getCreate_time());
            // The energy cost goes in the flag slot, where recharge rows show their status.
            myHodler.tvFlag.setText(giftRecordList.get(position).getEnergy() + "能量");
            return convertView;
        }

        class MyHodler {
            TextView tvTitle;
            TextView tvTime;
            TextView tvFlag;
            TextView tvNum;
        }

    }
}
