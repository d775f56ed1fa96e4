/*
 * Setters a loading layout exposes so callers can change its pull, release, refreshing and
 * last-updated labels, its loading drawable and its text typeface.
 */
package com.elnetec.chaoshengbo.pull;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public abstract void setLastUpdatedLabel(CharSequence label);

	public abstract void setLoadingDrawable(Drawable drawable);

	public abstract void setPullLabel(CharSequence pullLabel);

	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	public abstract void setReleaseLabel(CharSequence releaseLabel);

	public abstract void setTextTypeface(Typeface tf);

}
