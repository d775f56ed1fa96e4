/*
 * Stacks a header loading layout, the wrapped content view and a footer loading layout in a
 * vertical LinearLayout. Negative top and bottom padding equal to their sizes keeps both outside
 * the visible area until the view itself is scrolled. Touches go from onInterceptTouchEvent, which
 * uses checkStartDrag to decide whether a move at the top or bottom edge starts a drag, to
 * onTouchEvent and pullEvent, which scroll by half the finger travel and move mState between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. Every state change goes through setState: it updates the
 * layout for mCurrentMode, then notifies the pull-event listener. REFRESHING calls the refresh
 * listener, and onRefreshComplete returns to RESET at scroll 0.
 */
package com.elnetec.chaoshengbo.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 下拉刷新 / 上拉加载的基类：竖直的 LinearLayout，依次放下拉头、可刷新的 View、上拉尾；
 * 头和尾用负的 padding 藏在外面，拉动时用 scrollTo 露出来。
 * 模式默认 PULL_FROM_START（只能下拉），用 setMode 改。
 * setRefreshing() 按当前方向直接进入刷新并回调监听（下拉方向回调 onPullDownToRefresh）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Divides finger travel before it becomes scroll distance, so a 200 px drag scrolls 100 px;
	 * PullZoomToRefreshListView uses it for its zoom height too.
	 */
	static final float FRICTION = 2.0f;
	/**
	 * Duration of every smoothScrollTo animation and of the zoom bounce in
	 * PullZoomToRefreshListView.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		/** 旧名字：上拉加载 */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		/**
		 * DISABLED and PULL_FROM_END give false, so a pull from the top never starts in those
		 * modes; showFooterLoadingLayout below mirrors this for the bottom.
		 */
		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/**
	 * RESET is idle at scroll 0, PULL_TO_REFRESH holds while the pull is at most the layout size,
	 * RELEASE_TO_REFRESH once it is past it, and REFRESHING lasts until onRefreshComplete.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	protected T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	/**
	 * The directions the user may pull in; mCurrentMode below is the single direction of the
	 * current drag or refresh and is only ever PULL_FROM_START or PULL_FROM_END.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	private int mTouchSlop;
	/**
	 * Y of ACTION_DOWN; pullEvent measures the pull from here, so the distance includes the touch
	 * slop.
	 */
	private float mInitialMotionY;
	/**
	 * Reference for the slop test until a drag starts, then updated on every move while dragging.
	 */
	private float mLastMotionY;
	private boolean mIsBeingDragged;
	/**
	 * Kept so that a new smoothScrollTo can cancel the running animation before starting its own.
	 */
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Runs inside this constructor, before a subclass's own field initializers. Anything a
		// subclass stores here must go in a field with no initializer, or that initializer would
		// overwrite it afterwards.
		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderLayout = new TweenAnimLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
		mFooterLayout = new BottomTweenAnimLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderLayout.getContentSize()));
		// Height 0 with weight 1 gives the content all the space the two fixed-height loading
		// layouts leave.
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterLayout.getContentSize()));
		// Pushes the header above the top edge and the footer below the bottom: scrollY of minus
		// the header size shows the whole header, plus the footer size the whole footer.
		setPadding(0, -mHeaderLayout.getContentSize(), 0, -mFooterLayout.getContentSize());
	}

	/** 建出被包住的 View（列表、网格）；attrs 是本 View 在 XML 里的属性 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether a pull from the top may begin now; asked when a downward drag could start and when
	 * claiming ACTION_DOWN.
	 */
	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		// Only PULL_FROM_END selects the footer; BOTH, DISABLED and PULL_FROM_START all set the
		// header as the direction a programmatic refresh will use.
		mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
	}

	/** 这次拉动（或刷新）的方向：PULL_FROM_START 或 PULL_FROM_END */
	protected final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/** 数据加载完后调用：收起头 / 尾 */
	public final void onRefreshComplete() {
		// Does nothing unless the state is REFRESHING, so an extra call after a reset changes
		// nothing.
		if (isRefreshing()) {
			setState(State.RESET, true);
		}
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** 按模式的方向（BOTH 时为下拉）进入刷新，并回调监听 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			// Re-derives mCurrentMode from mMode, because the last drag may have left it at the
			// other direction.
			setMode(mMode);
			setState(State.REFRESHING, doScroll);
		}
	}

	/** 下拉头、上拉尾的文字设置；includeStart 为头，includeEnd 为尾 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Builds a new proxy on each call; since layouts is a set, a layout added twice still
		// receives each setting once.
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.layouts.add(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.layouts.add(mFooterLayout);
		}
		// Lets a subclass put the loading layouts inside its own content into the same set.
		addLoadingLayouts(proxy.layouts, includeStart, includeEnd);
		return proxy;
	}

	/** 子类自己的加载布局（如列表里的头、尾）也要收到文字设置时覆盖 */
	protected void addLoadingLayouts(Set<LoadingLayout> layouts, boolean includeStart, boolean includeEnd) {
	}

	/**
	 * Stores the state first, so onReset, onRefreshing and the listener all see the new value.
	 * doScroll matters only for REFRESHING, and the pull-event listener is told after the layout
	 * has been updated.
	 */
	final void setState(State state, boolean doScroll) {
		mState = state;
		switch (state) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				currentLayout().pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				currentLayout().releaseToRefresh();
				break;
			case REFRESHING:
				onRefreshing(doScroll);
				break;
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	/** 露出当前方向的头 / 尾，显示“正在加载”，再回调监听 */
	protected void onRefreshing(boolean doScroll) {
		currentLayout().refreshing();
		if (doScroll) {
			// Scrolls until the current layout is fully shown: minus the header size for a pull
			// down, plus the footer size for a pull up.
			smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout.getContentSize()
					: -mHeaderLayout.getContentSize());
		}
		// The listener is called as soon as the scroll animation has started, not after it ends.
		if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	/**
	 * Resets both outer layouts, whichever one was in use, and animates back to scroll 0.
	 */
	protected void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		smoothScrollTo(0);
	}

	protected final void smoothScrollTo(int y) {
		// The cancel comes before the equality test, so a call for the current position still
		// stops an animation heading elsewhere.
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		if (getScrollY() == y) {
			return;
		}
		// Starts from the current scrollY, so a call made mid-animation continues from where the
		// cancelled one stopped.
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	/**
	 * True when some allowed direction is at its edge; used only to claim ACTION_DOWN in
	 * onTouchEvent.
	 */
	private boolean isReadyForPull() {
		return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
				|| (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		int action = event.getActionMasked();
		// UP or CANCEL ends any drag and leaves the event to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag has started, every later event is taken so that it reaches onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mLastMotionY = mInitialMotionY = event.getY();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !isRefreshing()) {
			checkStartDrag(event.getY());
		}
		// Returning true on a MOVE makes the child receive a cancel and sends the rest of the
		// gesture to onTouchEvent.
		return mIsBeingDragged;
	}

	/** 手指移动超过 touch slop、且列表已在顶（底）端时开始拖动 */
	private void checkStartDrag(float y) {
		// Measured from mLastMotionY, which stays at the down point until a drag starts. Example:
		// with slop 16, a finger 20 px lower at the first item starts a pull from the start; 20 px
		// higher with the footer allowed and the last item shown starts one from the end. Smaller
		// moves, or moves away from a ready edge, change nothing.
		float dy = y - mLastMotionY;
		if (Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (dy < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_END;
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While refreshing, new pulls are refused until onRefreshComplete.
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Claims the gesture only at an edge, so later moves come here when no child took
				// the down event.
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkStartDrag(event.getY());
				}
				if (mIsBeingDragged) {
					// pullEvent reads mLastMotionY, so it must be updated before the call.
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// A release past the layout size starts a refresh and scrolls to show the
					// whole layout; any shorter release springs back to 0.
					if (mState == State.RELEASE_TO_REFRESH) {
						setState(State.REFRESHING, true);
					} else {
						setState(State.RESET, true);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** 按手指移动的距离（带阻尼）滚动，并在越过头 / 尾高度时切换“松开刷新” */
	private void pullEvent() {
		boolean end = mCurrentMode == Mode.PULL_FROM_END;
		int size = currentLayout().getContentSize();
		// Keeps only finger movement toward the current layout and halves it. Example: from the
		// start, initial 100 and last 300 give min(-200, 0) / 2 = -100; from the end, only
		// positive differences count, and moving back past the start point gives 0.
		int scroll = Math.round((end ? Math.max(mInitialMotionY - mLastMotionY, 0)
				: Math.min(mInitialMotionY - mLastMotionY, 0)) / FRICTION);
		// Limits scroll to twice the layout size either way; with size 120 the range is -240 to
		// 240.
		scroll = Math.max(-2 * size, Math.min(2 * size, scroll));
		scrollTo(0, scroll);
		// At 0 no state changes, so a drag back to the start keeps the last state until release.
		if (scroll != 0) {
			// Passes the pull as a fraction of the layout size, for example 100 / 120 ≈ 0.83.
			currentLayout().onPull(Math.abs(scroll) / (float) size);
			// With size 120, scroll -100 enters PULL_TO_REFRESH, -150 switches to
			// RELEASE_TO_REFRESH, and going back to -100 returns to PULL_TO_REFRESH. A first move
			// that already lands past the size leaves the state unchanged until the pull is back
			// within the size.
			if (mState != State.PULL_TO_REFRESH && size >= Math.abs(scroll)) {
				setState(State.PULL_TO_REFRESH, true);
			} else if (mState == State.PULL_TO_REFRESH && size < Math.abs(scroll)) {
				setState(State.RELEASE_TO_REFRESH, true);
			}
		}
	}

	/** 列表的第一项完整露出时才能下拉 */
	static boolean isFirstItemVisible(AbsListView view) {
		// An empty list counts as being at the top.
		if (view.getCount() == 0) {
			return true;
		}
		if (view.getFirstVisiblePosition() == 0 && view.getChildCount() > 0) {
			// The first child must not reach into the top padding; a row partly scrolled away
			// blocks the pull.
			return view.getChildAt(0).getTop() >= view.getPaddingTop();
		}
		return false;
	}

	/** 列表的最后一项完整露出时才能上拉（列表自己的尾是空的，可能排不进来，所以倒数第二项也算） */
	static boolean isLastItemVisible(AbsListView view) {
		int count = view.getCount();
		if (count == 0) {
			return true;
		}
		// With count 10, last visible position 8 or 9 qualifies; the last attached child must also
		// end above the bottom padding.
		if (view.getLastVisiblePosition() >= count - 2 && view.getChildCount() > 0) {
			View last = view.getChildAt(view.getChildCount() - 1);
			return last.getBottom() <= view.getHeight() - view.getPaddingBottom();
		}
		return false;
	}

	/** 把文字设置转给一组加载布局 */
	static class LoadingLayoutProxy implements ILoadingLayout {
		/**
		 * Filled by getLoadingLayoutProxy; each setter below forwards to every layout in it, in
		 * HashSet order.
		 */
		final Set<LoadingLayout> layouts = new HashSet<LoadingLayout>();

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout layout : layouts) {
				layout.setLastUpdatedLabel(label);
			}
		}

		@Override
		public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
			for (LoadingLayout layout : layouts) {
				layout.setLoadingDrawable(drawable);
			}
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout layout : layouts) {
				layout.setPullLabel(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout layout : layouts) {
				layout.setRefreshingLabel(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout layout : layouts) {
				layout.setReleaseLabel(releaseLabel);
			}
		}

		@Override
		public void setTextTypeface(android.graphics.Typeface tf) {
			for (LoadingLayout layout : layouts) {
				layout.setTextTypeface(tf);
			}
		}
	}

}
