/*
 * Shows a horizontally swiped series of full-screen guide pages, one per image in sGuideIcon, with
 * a start button only on the last page. onCreate builds every page view up front, hands them to
 * TabsAdapter, and writes the app's version code and a guide-shown flag to shared preferences.
 * Tapping any page except the last moves to the next page. The start button either just closes
 * when opened with from "geren", or opens MainTabActivity first. The page-change callbacks only
 * write log lines.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lottery.widget.viewpager.CirclePageIndicator;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.ArrayList;

/**
 * 引导界面.
 *
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Its length sets both the number of pages built and the adapter's page count; the last index
     * gets the start button.
     */
    private static final int[] sGuideIcon = new int[] {
            R.drawable.icon_guide_page1, R.drawable.icon_guide_page2,
            R.drawable.icon_guide_page3, R.drawable.icon_guide_page4
    };

    private static final int[] sGuideText = new int[] {
            R.drawable.icon_guide_page1_text, R.drawable.icon_guide_page2_text,
            R.drawable.icon_guide_page3_text
    };

    private SharedPreferences.Editor mEditor;
    private UserInfo mUserInfo;
    private boolean isToGuide = false;
    private String from;

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;

    private ArrayList<View> mAllItemViews; // 所有引导页
    private int CurrentTab;

    private float x1 = 0, x2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);

        // Must run before the adapter is attached, because TabsAdapter reads pages straight from
        // this list.
        mAllItemViews = getChildViews();

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new TabsAdapter());

        from = getIntent().getStringExtra("from");

        mViewPager.setOnPageChangeListener(this);

        // Read before the same key is set to true below, so this field holds the value from before
        // this visit.
        isToGuide = LotteryApp.getInst().getSharedPreferences().getBoolean("toGuide",
                false);
        mEditor = LotteryApp.getInst().getSharedPreferences().edit();
        mUserInfo = LotteryApp.getInst().mUserModel.getUser();

        int code = CommonUtils.getPackageVersionCode(this);
        mEditor.putInt("versionCode", code);
        // Written as soon as the guide opens, so the guide counts as seen even if the user leaves
        // before the last page. commit() writes synchronously.
        mEditor.putBoolean("toGuide", true).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取所有item
     */
    private ArrayList<View> getChildViews() {
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < sGuideIcon.length; i++) {
            View view = inflater.inflate(R.layout.item_guide, null);
            // The tag stores the page index, which the click listener below reads to decide which
            // page comes next.
            view.setTag(i);

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide_bg);
            imageView.setImageResource(sGuideIcon[i]);
            if (i == sGuideIcon.length - 1) {
                ImageView startBtn = (ImageView) view.findViewById(R.id.btn_guide_start);
                startBtn.setVisibility(View.VISIBLE);
                startBtn.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent event) {
                        // With from "geren" the guide returns to whatever screen launched it; with
                        // any other value or none, it opens MainTabActivity and closes itself.
                        // Returning false leaves the touch event unconsumed.
                        if ("geren".equals(from)) {
                            finish();
                        } else {
                            Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        return false;
                    }
                });
            } else {
                ImageView startBtn = (ImageView) view.findViewById(R.id.btn_guide_start);
                startBtn.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Advances with animation, e.g. a click on page 0 shows page 1. A click on the
                    // last page does nothing, so only its start button leaves the guide.
                    if ((int) view.getTag() != sGuideIcon.length - 1) {
                        mViewPager.setCurrentItem((int) view.getTag() + 1, true);
                    }
                }
            });
            views.add(view);
        }
        return views;
    }

    /**
     * Serves the prebuilt pages instead of inflating new ones. Each page view is also its own key,
     * which is why isViewFromObject compares by identity.
     */
    class TabsAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Removes the view from the pager but keeps it in mAllItemViews, so instantiateItem
            // can add the same view again later.
            mViewPager.removeView(mAllItemViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return sGuideIcon.length;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // Records the most recently created position, not necessarily the visible page:
            // ViewPager also creates neighbouring pages, so showing page 0 can leave this at 1.
            CurrentTab = arg1;
            ((ViewPager) arg0).addView(mAllItemViews.get(arg1), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mAllItemViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter has no state of its own to save or restore.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        klog.i("page", "onPageScrollStateChanged  " + arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        klog.i("page", "onPageScrolled  arg0  " + arg0 + "  arg1  " + arg1 + "  arg2  " + arg2);
    }

    @Override
    public void onPageSelected(int arg0) {
        klog.i("page", "onPageSelected  " + arg0);
    }

}
