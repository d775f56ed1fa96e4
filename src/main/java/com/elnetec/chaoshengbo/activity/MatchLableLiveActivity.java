/*
 * Shows the live list for one match label: a title bar with the label name and a back button,
 * above a ViewPager holding one LiveLablePageFragment. onCreate reads the label_id and title
 * extras, then initTitle and initView build the screen from them.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.fragment.LiveLablePageFragment;
import com.elnetec.chaoshengbo.utils.CommonUtils;

public class MatchLableLiveActivity extends FragmentActivity implements View.OnClickListener {
    private int labelId;
    private String title;
    private RelativeLayout title_bar_layout;
    private ImageView mLeftImage;
    private LinearLayout mLeftView;
    private TextView mTitleView;
    private ImageView mRightView;
    private ViewPager matchlable_viewpager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_lable_live);
        // Integer.valueOf throws when label_id is missing or not a number, so callers must pass it
        // as a numeric string extra.
        labelId = Integer.valueOf(getIntent().getStringExtra("label_id"));
        title = getIntent().getStringExtra("title");
        initTitle();
        initView();
    }
    private void initTitle() {
        title_bar_layout = (RelativeLayout) findViewById(R.id.title);
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
        mRightView.setImageResource(R.drawable.talk_share_nomal);
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setOnClickListener(this);
        mTitleView.setText(title);
        mLeftView.setVisibility(View.VISIBLE);
        // The share icon is set but hidden, so the back button is the only active control in the
        // bar.
        mRightView.setVisibility(View.GONE);
        CommonUtils.resetHeight(this, title_bar_layout);
    }

    private void initView() {
        matchlable_viewpager = (ViewPager) findViewById(R.id.matchlable_viewpager);
        myAdapter myAdapter = new myAdapter(getSupportFragmentManager());
        // setContext must run before setAdapter, since the pager may ask getItem for a page as
        // soon as the adapter is attached, and labelId would otherwise still be 0.
        myAdapter.setContext(this, labelId);
        matchlable_viewpager.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_iv:
                finish();
                break;

            default:
                break;
        }
    }
    /**
     * Pager adapter with exactly one page; getItem builds a new fragment for the stored label id
     * whenever the pager asks for position 0.
     */
    class myAdapter extends FragmentPagerAdapter {
        private Context context;
        private int labelId;
        public myAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setContext(Context context, int labelId) {
            this.context = context;
            this.labelId = labelId;
        }
        @Override
        public Fragment getItem(int position) {
            return LiveLablePageFragment.newInstance(labelId);
        }

        @Override
        public int getCount() {
            return 1;
        }

    }
}
