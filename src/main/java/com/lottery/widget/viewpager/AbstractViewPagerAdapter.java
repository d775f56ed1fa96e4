package com.lottery.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter whose pages are views made by newView(position). For a cycling pager getCount can
 * exceed the real item count; getReadPosition maps a page to its real item.
 * notifyDataSetChanged remakes every page.
 */
public abstract class AbstractViewPagerAdapter extends PagerAdapter {

    public abstract View newView(int position);

    public int getRealCount() {
        return getCount();
    }

    public int getReadPosition(int position) {
        int count = getRealCount();
        return count == 0 ? position : position % count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = newView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
