/*
 * Loading layout that keeps a static default drawable during the pull and swaps the header image
 * to a frame animation when refreshing begins. The pull, release and drawable-set callbacks only
 * log. refreshingImpl makes the inherited header image visible, loads refresh_animation and starts
 * it, while resetImpl hides the image. It is the same as BottomTweenAnimLoadingLayout apart from
 * passing true to the superclass constructor and returning refresh_00000 as its default drawable.
 */
package com.elnetec.chaoshengbo.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase.Mode;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase.Orientation;
import com.elnetec.chaoshengbo.utils.klog;

public class TweenAnimLoadingLayout extends LoadingLayout {
	
	/**
	 * Reassigned on every refreshingImpl call from the image's current drawable.
	 */
	private AnimationDrawable animationDrawable;

	public TweenAnimLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		// Passes true where BottomTweenAnimLoadingLayout passes false.
		super(context, mode, scrollDirection, attrs, true);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.refresh_00000;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		klog.i("lqb", "onLoadingDrawableSet");
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		klog.i("lqb", "onPullImpl");
	}

	@Override
	protected void pullToRefreshImpl() {
		klog.i("lqb", "pullToRefreshImpl");
	}

	@Override
	protected void refreshingImpl() {
		klog.i("lqb", "refreshingImpl");
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.setImageResource(R.drawable.refresh_animation);
		animationDrawable=(AnimationDrawable)mHeaderImage.getDrawable();
		// The cast on the line above needs refresh_animation to be an AnimationDrawable, or it
		// throws ClassCastException.
		animationDrawable.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
		klog.i("lqb", "releaseToRefreshImpl");
	}

	@Override
	protected void resetImpl() {
		// The image stays hidden until refreshingImpl shows it again.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderImage.clearAnimation();
		klog.i("lqb", "resetImpl");
	}

}
