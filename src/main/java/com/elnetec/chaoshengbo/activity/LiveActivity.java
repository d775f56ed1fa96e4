/*
 * Hosts a live-content screen where a ViewPager of fragments is kept in step with a horizontal
 * strip of labels, and an underline marks the current page. Three fixed pages open the pager.
 * setLable then appends one fragment per server label with a non-empty id and rebuilds the label
 * list in the same order, so list row i and pager page i refer to the same tab. Swiping updates
 * the underline through onPageSelected and setLableState, while tapping a row moves the pager,
 * which fires the same page listener. Leaving with the back key takes two presses within two
 * seconds.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.fragment.FragmentAdapter;
import com.elnetec.chaoshengbo.fragment.HotShowFragment;
import com.elnetec.chaoshengbo.fragment.LiveLabelPageActivityFragment;
import com.elnetec.chaoshengbo.fragment.LiveLablePageFragment;
import com.elnetec.chaoshengbo.fragment.RecommendAnchorFragment;
import com.elnetec.chaoshengbo.fragment.RecommendFragment;
import com.elnetec.chaoshengbo.model.LiveRecommendDataModel;
import com.elnetec.chaoshengbo.model.MatchLableModel;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.DisplayUtil;
import com.elnetec.chaoshengbo.utils.klog;
import com.elnetec.chaoshengbo.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends FragmentActivity {

    private ViewPager myViewPager;//左右滚动页面
    private RelativeLayout searchLayout;
    private HorizontalListView labelHListView;//上方标签的横向listview

    private RecommendFragment recommendFragment;//精选
    private RecommendAnchorFragment recommendAnchorFragment;//主播
    private HotShowFragment hotShowFragment;//热门
    private LiveLablePageFragment liveLablePageFragment;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private UserInfo userInfo;
    private String userId;
    private Context mContext;

    private LiveRecommendDataModel liveRecommendDataModel;
    private List<MatchLableModel> labels = new ArrayList<>();//顶部横向标签

    private List<TextView> tvLables = new ArrayList<TextView>();

    /**
     * Underline views gathered by the adapter as rows are bound; setLableState matches them
     * against a page index through the view id each one was given.
     */
    private List<View> viewLines = new ArrayList<View>();
    /**
     * 横向标签上一个选项的label
     * 用于记录选中项的下边标识线
     */
    private int labelIndex;
    private int lastIndex;//上一个页卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // When no user is returned, userId stays null.
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        mContext = this;
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        initView();
    }

    private void setTitleBarMargin(View view) {
        // The cast requires the view's parent to be a RelativeLayout; the top margin is the status
        // bar height plus 7dp in pixels, which pushes the title below the status bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, CommonUtils.getStatusBarHeight(LiveActivity.this) + DisplayUtil.dip2px(mContext, 7.0F), 0, 0);
        view.setLayoutParams(lp);
    }

    void initView() {
        setTitleBarMargin((RelativeLayout) findViewById(R.id.live_title));
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        myViewPager = (ViewPager) findViewById(R.id.live_viewPager);
        labelHListView = (HorizontalListView) findViewById(R.id.live_hlistView);

        //搜索
        searchLayout.setOnClickListener(onClickListener);

        recommendFragment = new RecommendFragment();
        recommendAnchorFragment = new RecommendAnchorFragment();
        hotShowFragment = new HotShowFragment();

        // Order matters: these three pages sit at indices 0, 1 and 2, matching the fixed label
        // names 精选, 热门 and 主播 that setLable puts first.
        mFragmentList.add(recommendFragment);
        mFragmentList.add(hotShowFragment);
        mFragmentList.add(recommendAnchorFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);


        myViewPager.setAdapter(mFragmentAdapter);

        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                klog.i("labelonPageSelected position--->" + position);
                // Moving left always scrolls the strip to the row; moving right only scrolls once
                // past the three fixed tabs. For example, going from page 1 to 2 leaves the strip
                // as is, while going from 2 to 3 calls setSelection(3).
                if (position < labelIndex) {
                    labelHListView.setSelection(position);
                    setLableState(position);
                } else {
                    if (position > 2) {
                        labelHListView.setSelection(position);
                    }
                    setLableState(position);
                }
                // Stored after the underline is updated so the next selection can compare
                // direction, and so getView draws the line on the right row when rows are rebound.
                labelIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        myViewPager.setCurrentItem(0);

        // Tapping a row only changes the pager page; the underline then follows through
        // onPageSelected above.
        labelHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myViewPager.setCurrentItem(position);
            }
        });

    }

    /**
     * 设定viewpager 当前页卡
     *
     * @param index
     */
    public void setViewPagerIndex(int index) {
        myViewPager.setCurrentItem(index);
    }

    /**
     * 得到某个标签名对应的其数组中下角标
     *
     * @param lable
     * @return
     */
    public int getLabelIndex(String lable) {
        // Scans every label without stopping, so with duplicate names the last match wins; -1
        // means no label has that name. With the fixed labels first, "热门" yields 1.
        int labelIndex = -1;
        int i;
        for (i = 0; i < labels.size(); i++) {
            if (labels.get(i).getName().equals(lable)) {
                labelIndex = i;
            }
        }
        return labelIndex;
    }


    /**
     * 设定当前位置标签下方标识线的显示
     *
     * @param position
     */
    void setLableState(int position) {
        for (View view : viewLines) {
            // Ids come from getView, which sets each underline's id to its row index; every other
            // collected line is hidden.
            if (Integer.valueOf(view.getId()) == position) {
                klog.i("label", " setLableState ---> id:" + Integer.valueOf(view.getId()) + "    position:" + position);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 设定顶部标签
     *
     * @param list
     */
    public void setLable(final List<MatchLableModel> list) {
        // Fragments are appended before the labels are rebuilt; both use the same non-empty-id
        // filter, so the fourth label lines up with the fourth page.
        addLabelFragment(list);
        labels.clear();
        // Underlines of the old adapter are dropped here; new ones are collected as the new
        // adapter binds its rows.
        viewLines.clear();
        MatchLableModel model0 = new MatchLableModel();
        MatchLableModel model1 = new MatchLableModel();
        MatchLableModel model2 = new MatchLableModel();
        model0.setName("精选");
        model1.setName("热门");
        model2.setName("主播");
        labels.add(model0);
        labels.add(model1);
        labels.add(model2);
        for (MatchLableModel model : list) {
            if (!TextUtils.isEmpty(model.getId())) {
                labels.add(model);
            }
        }

        labelHListView.setAdapter(new MatchTypeListAdapter());

    }

    /**
     * View管理者
     */
    class ViewHolder {
        TextView mTitle;
        View mView;
    }


    public List<MatchLableModel> getLabels() {
        return labels;
    }

    class MatchTypeListAdapter extends BaseAdapter {

        public int getCount() {
            return labels.size();
        }

        public Object getItem(int position) {
            return labels.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder stored in the tag, so a reused view is read
         * back from its tag rather than inflated again.
         */
        public View getView(final int i, View view, ViewGroup arg2) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.recommend_lable_layout, null);
                holder.mTitle = (TextView) view.findViewById(R.id.tv_recommend_label);
                holder.mView = view.findViewById(R.id.label_line);
                klog.i("getView" + i);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The id is rewritten on every bind because a recycled row may now show a different
            // position, and setLableState depends on this id.
            holder.mTitle.setId(i);
            holder.mView.setTag(i);
            holder.mView.setId(i);
            holder.mTitle.setText(labels.get(i).getName());
            if (i < labels.size()) {
                tvLables.add(holder.mTitle);
                viewLines.add(holder.mView);
            }

            klog.i("labelgetView-->i:" + i + "   labelIndex ---> " + labelIndex + "    viewLines.size:" + viewLines.size() + " labels:" + labels.size());
            // Visibility is set on every bind, since a recycled row may still carry the underline
            // state of the row it showed before.
            if (i == labelIndex) {
                holder.mView.setVisibility(View.VISIBLE);
            } else {
                holder.mView.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the search area is wired to this listener; any other id does nothing.
            switch (v.getId()) {
                case R.id.search_layout:
                    //搜索
                    Intent intent1 = new Intent(LiveActivity.this, SearchActivity.class);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 动态添加标签分页的fragment
     *
     * @param list
     */
    void addLabelFragment(List<MatchLableModel> list) {

        for (MatchLableModel model : list) {

            if (!TextUtils.isEmpty(model.getId())) {
                Bundle bundle = new Bundle();
                // The label id must be a numeric string; Integer.parseInt throws
                // NumberFormatException otherwise.
                bundle.putInt("labelId", Integer.parseInt(model.getId()));
                // Type "1" selects the activity-style page; any other type gets the plain label
                // page.
                if (model.getType().equals("1")) {
                    LiveLabelPageActivityFragment lablePageFragment = new LiveLabelPageActivityFragment();
                    lablePageFragment.setArguments(bundle);
                    mFragmentList.add(lablePageFragment);
                } else {
                    LiveLablePageFragment lablePageFragment = new LiveLablePageFragment();
                    lablePageFragment.setArguments(bundle);
                    mFragmentList.add(lablePageFragment);
                }

            }
        }

        // Tells the pager's adapter that the list grew, so the new pages become reachable by
        // swiping or by tapping their labels.
        mFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms shows the hint and returns true, so the key is
                // consumed; a press at 11500 ms is only 1500 ms later, so it falls through to the
                // default handling.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
