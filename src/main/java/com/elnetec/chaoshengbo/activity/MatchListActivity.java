/*
 * Shows the match labels as a pull-to-refresh grid and opens MatchLableLiveActivity for a tapped
 * label. Data comes from NetUtil.getMatchLable, one page of 21 at a time. Pull-down resets pindex
 * to 1 and reloads, pull-up advances it, and initData either replaces or extends the shared list
 * before notifying the adapter. Tapping a label needs a logged-in user and a working network, and
 * two back presses within two seconds leave the screen.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.MatchLableAdapter;
import com.elnetec.chaoshengbo.databinding.ActivityMatchListBinding;
import com.elnetec.chaoshengbo.entity.MatchLableBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.TabsUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MatchListActivity extends FragmentActivity {


    private ActivityMatchListBinding binding;
    private GridView gridView;
    private TextView mTitleView;
    private RelativeLayout title_bar_layout;
    private MatchLableAdapter adapter;
    /**
     * 1-based page number sent with each request; 1 means the result replaces the list, and any
     * higher value means it is appended.
     */
    private int pindex = 1;
    private int pSize = 21;
    /**
     * Sent as the user id when nobody is logged in. Only onCreate replaces it, so a later login is
     * not picked up until the activity is created again.
     */
    private String userid = "0";
    /**
     * Backing list handed to the adapter; initData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<MatchLableBean.matchLableData> list = new ArrayList<>();
    private MatchLableBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_match_list);
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            userid = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        }
        initView();
        initTitleView();
        initData();
    }

    private void initView() {
        // BOTH enables pull-down refresh and pull-up loading.
        binding.matchListGridview.setMode(PullToRefreshBase.Mode.BOTH);
        gridView = binding.matchListGridview.getRefreshableView();
        adapter = new MatchLableAdapter(MatchListActivity.this);
        adapter.setList(list);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a user, the tap only opens login. With a user, the network check must
                // pass before the label's live list opens with its id and name.
                if (LotteryApp.getInst().mUserModel.getUser() == null ) {
                    TabsUtil.toLogin(MatchListActivity.this);
                } else {
                    if (CommonUtils.isNetOk(MatchListActivity.this)) {
                        Intent intent = new Intent(MatchListActivity.this, MatchLableLiveActivity.class);
                        intent.putExtra("label_id", adapter.getList().get(position).getId());
                        intent.putExtra("title", adapter.getList().get(position).getName());
                        startActivity(intent);
                    }
                }
            }
        });
        // 下拉刷新、上拉加载更多
        binding.matchListGridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                pindex = 1;
                initData();//访问网络
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // Advanced before the request, and lowered again if the request fails. The
                // following pull-up therefore asks for the page after the last loaded one.
                pindex++;
                initData();

            }
        });

    }

    private void initTitleView() {
        title_bar_layout = (RelativeLayout) findViewById(R.id.title);
        resetHeight(title_bar_layout);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText("赛事");
    }

    private void resetHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Adds the status bar height to the title bar's current height: 120 px plus a 60 px status
        // bar gives 180 px. Running it twice adds the height twice.
        lp.height += CommonUtils.getStatusBarHeight(this);
        view.setLayoutParams(lp);
    }

    private void initData() {
        NetUtil.getMatchLable(userid, pindex, pSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The refresh indicator is stopped first, so it ends even when the code is not
                // 10000 or the page has no items.
                binding.matchListGridview.onRefreshComplete();
                String responseSting;
                try {
                    responseSting = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    MatchLableBean bean = gson.fromJson(responseSting, MatchLableBean.class);
                    if (bean.getCode().equals("10000")) {
                        if (bean.getData().getList() != null) {
                            // An empty or missing list on code 10000 leaves the shown data as it
                            // is and only relabels the pull-up footer as fully loaded; pindex is
                            // not stepped back here.
                            if (bean.getData().getList().size() == 0) {
                                binding.matchListGridview.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                                binding.matchListGridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                                binding.matchListGridview.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                            } else {
                                // Page 1 replaces the contents, as after a pull-down; any later
                                // page is appended to what is already shown.
                                if (pindex != 1) {
                                    list.addAll(bean.getData().getList());
                                } else {
                                    list.clear();
                                    list.addAll(bean.getData().getList());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            binding.matchListGridview.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                            binding.matchListGridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                            binding.matchListGridview.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                binding.matchListGridview.onRefreshComplete();
                // pindex never drops below 1, so a failed first-page refresh leaves it at 1.
                if (pindex > 1) {
                    pindex--;
                }
            }
        });

    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms after one at 8500 ms is 1500 ms apart, so it falls
                // through to super.onKeyUp; a gap of exactly 2000 ms also falls through.
                if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2000毫秒，则不退出
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
