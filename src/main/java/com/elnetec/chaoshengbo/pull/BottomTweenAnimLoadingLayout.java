/*
 * Loading layout that shows a static default drawable while the user pulls and switches the header
 * image to a frame animation once refreshing starts. Most state callbacks only log. refreshingImpl
 * makes the inherited header image visible, loads refresh_animation into it and starts it, and
 * resetImpl hides the image again. It differs from TweenAnimLoadingLayout only in passing false as
 * the last constructor argument and in its default drawable.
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

public class BottomTweenAnimLoadingLayout extends LoadingLayout {
	
	/**
	 * Set each time refreshingImpl runs, from whatever drawable the header image holds after
	 * refresh_animation is loaded.
	 */
	private AnimationDrawable animationDrawable;
	
	public BottomTweenAnimLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		// The false here is the one point of difference from TweenAnimLoadingLayout, which passes
		// true.
		super(context, mode, scrollDirection, attrs, false);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.refresh_00001;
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
		// The cast holds only if refresh_animation resolves to an AnimationDrawable; any other
		// drawable type throws ClassCastException here.
		animationDrawable=(AnimationDrawable)mHeaderImage.getDrawable();
		animationDrawable.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
		klog.i("lqb", "releaseToRefreshImpl");
	}

	@Override
	protected void resetImpl() {
		// Hiding the image leaves the idle header blank until the next refreshingImpl makes it
		// visible again.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderImage.clearAnimation();
		klog.i("lqb", "resetImpl");
	}

}
