/*
 * Pages are served by index straight from the caller's list, so the list must not shrink below an
 * index the pager still asks for.
 */
package com.elnetec.chaoshengbo.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器，页面是传入列表里的 Fragment；列表追加后 notifyDataSetChanged 即可显示新页。
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragmentList;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		// The list reference is kept rather than copied, which is why appending to it and calling
		// notifyDataSetChanged shows new pages.
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
