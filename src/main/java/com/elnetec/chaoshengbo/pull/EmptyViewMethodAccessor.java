/*
 * Declares two ways to attach a view used as the empty view.
 */
package com.elnetec.chaoshengbo.pull;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);

}
