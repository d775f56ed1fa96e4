/*
 * Base view for the pull-to-refresh header and footer. The constructor builds an image beside a
 * main text line and an optional second line, sized from screen density, and picks labels from the
 * mode. Each public state method (pullToRefresh, releaseToRefresh, refreshing, reset) sets the
 * main text first and then calls its abstract hook, leaving subclasses to animate mHeaderImage.
 * The constructor itself calls getDefaultDrawableResId, onLoadingDrawableSet and resetImpl, so
 * those hooks run before any subclass field initializers.
 */
package com.elnetec.chaoshengbo.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.pull.PullToRefreshBase.Mode;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase.Orientation;

/**
 * 下拉头 / 上拉尾的加载布局：一张图和一行文字（可带一行“最后更新”），内容在代码里建，
 * 不依赖布局文件。子类用 mHeaderImage 做刷新动画。
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	protected final ImageView mHeaderImage;
	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private final int mContentSize;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	/**
	 * @param top true 为列表上方的下拉头（内容贴底），false 为下方的上拉尾（内容贴顶）；
	 *            attrs 没有可读的样式，传 null 即可
	 */
	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs, boolean top) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		float density = getResources().getDisplayMetrics().density;
		// 60 dp in pixels, rounded: a density of 2.0 gives 120, and 1.5 gives 90.
		mContentSize = Math.round(60 * density);

		LinearLayout inner = new LinearLayout(context);
		inner.setGravity(Gravity.CENTER);
		mHeaderImage = new ImageView(context);
		// A 36 dp square image: a density of 3.0 gives 108 px per side.
		int imageSize = Math.round(36 * density);
		inner.addView(mHeaderImage, new LinearLayout.LayoutParams(imageSize, imageSize));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderText = new TextView(context);
		mSubHeaderText = new TextView(context);
		// Stays hidden until setLastUpdatedLabel receives non-empty text.
		mSubHeaderText.setVisibility(View.GONE);
		texts.addView(mHeaderText);
		texts.addView(mSubHeaderText);
		inner.addView(texts);
		// The content height is fixed at mContentSize while the frame itself can be taller, so the
		// gravity keeps the content at one edge instead of stretching it.
		addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mContentSize,
				top ? Gravity.BOTTOM : Gravity.TOP));

		// Only PULL_FROM_END gets the load-more wording; every other mode gets the refresh
		// wording. Both share the same refreshing label.
		boolean end = mode == Mode.PULL_FROM_END;
		mPullLabel = end ? "上拉加载更多" : "下拉刷新";
		mRefreshingLabel = "正在加载...";
		mReleaseLabel = end ? "松开加载更多" : "松开刷新";
		setLoadingDrawable(getResources().getDrawable(getDefaultDrawableResId()));
		// Sets the pull label and runs resetImpl, so a new layout starts in the idle state.
		reset();
	}

	/** 头或尾完全露出所需的高度（px） */
	public final int getContentSize() {
		return mContentSize;
	}

	/**
	 * Passes the scale straight through; no text changes while pulling.
	 */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		resetImpl();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// A null or empty label hides the row entirely rather than leaving a blank line.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		onLoadingDrawableSet(imageDrawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Only stored here; the visible text changes on the next pullToRefresh or reset.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		// Takes effect the next time refreshing is called.
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		// Takes effect the next time releaseToRefresh is called.
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		// Applies to the main line only; the last-updated line keeps its default typeface.
		mHeaderText.setTypeface(tf);
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();

}
