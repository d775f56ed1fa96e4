/*
 * Extends PullToRefreshBase with a ListView whose list header and footer each hold a hidden
 * loading layout, made in createRefreshableView. When the adapter has rows, onRefreshing shows the
 * inner layout for the current direction and jumps the list to it, while the outer one stays out
 * of view. onReset hides both inner layouts before the base reset, and addLoadingLayouts lets
 * label changes reach them as well.
 */
package com.elnetec.chaoshengbo.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Set;

/**
 * 可下拉刷新 / 上拉加载的 ListView。XML 里的属性同时交给里面的 ListView（分隔线、选择器等）。
 * 列表里固定有一个头（刷新中的下拉头）和一个尾（刷新中的上拉尾），
 * 所以 getRefreshableView().getHeaderViewsCount() 起始为 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/**
	 * Assigned by createRefreshableView while the base constructor runs, which is why these fields
	 * have no initializer.
	 */
	private LoadingLayout mListHeaderLoadingView;
	private LoadingLayout mListFooterLoadingView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		mListHeaderLoadingView = addListLoadingLayout(lv,
				new TweenAnimLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null), true);
		mListFooterLoadingView = addListLoadingLayout(lv,
				new BottomTweenAnimLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null), false);
		return lv;
	}

	/**
	 * The list row is the frame, and the layout inside starts GONE so it takes no space until a
	 * refresh shows it. Passing false as isSelectable keeps the row from being selected or
	 * clicked.
	 */
	private static LoadingLayout addListLoadingLayout(ListView lv, LoadingLayout layout, boolean header) {
		FrameLayout frame = new FrameLayout(lv.getContext());
		layout.setVisibility(View.GONE);
		frame.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layout.getContentSize()));
		if (header) {
			lv.addHeaderView(frame, null, false);
		} else {
			lv.addFooterView(frame, null, false);
		}
		return layout;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(mRefreshableView);
	}

	/** 列表有内容时，刷新中的头 / 尾显示在列表里（随列表滚动），外层的收回去 */
	@Override
	protected void onRefreshing(boolean doScroll) {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// With no rows there is nothing in the list to jump to, so the base behaviour shows the
		// outer header or footer instead.
		if (adapter == null || adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}
		boolean end = getCurrentMode() == Mode.PULL_FROM_END;
		LoadingLayout inner = end ? mListFooterLoadingView : mListHeaderLoadingView;
		inner.setVisibility(View.VISIBLE);
		inner.refreshing();
		if (doScroll) {
			// Moves the outer view back to 0, then jumps the list to its first or last position
			// (count - 1), where the now visible inner layout sits.
			smoothScrollTo(0);
			mRefreshableView.setSelection(end ? adapter.getCount() - 1 : 0);
		}
		// Passing false lets the base still mark the outer layout as refreshing and call the
		// refresh listener, but keeps it from scrolling the outer layout into view.
		super.onRefreshing(false);
	}

	@Override
	protected void onReset() {
		mListHeaderLoadingView.setVisibility(View.GONE);
		mListHeaderLoadingView.reset();
		mListFooterLoadingView.setVisibility(View.GONE);
		mListFooterLoadingView.reset();
		super.onReset();
	}

	@Override
	protected void addLoadingLayouts(Set<LoadingLayout> layouts, boolean includeStart, boolean includeEnd) {
		if (includeStart) {
			layouts.add(mListHeaderLoadingView);
		}
		if (includeEnd) {
			layouts.add(mListFooterLoadingView);
		}
	}

}
