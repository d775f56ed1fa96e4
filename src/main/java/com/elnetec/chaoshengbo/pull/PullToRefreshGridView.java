/*
 * Supplies a GridView as the content of PullToRefreshBase and uses the shared list edge checks to
 * decide when a pull from the top or bottom may start.
 */
package com.elnetec.chaoshengbo.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可下拉刷新 / 上拉加载的 GridView。XML 里的属性（列数、间距等）同时交给里面的 GridView。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		// The grid is built from the same attrs, which also carry the XML id; replacing that id
		// keeps the outer and inner views from sharing it.
		gv.setId(android.R.id.list);
		return gv;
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

}
