/*
 * Connects the activity_match_list layout to code: the constructor maps the root LinearLayout and
 * its only view with an id, a PullToRefreshGridView exposed as matchListGridview. With no layout
 * variables, setVariable and onFieldChange always return false and executeBindings only clears the
 * dirty flags. Callers get an instance through the static inflate or bind methods, and bind
 * accepts only this layout's root.
 */
package com.elnetec.chaoshengbo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnetec.chaoshengbo.R;

public class ActivityMatchListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot in the mapBindings array: match_list_gridview gets slot 1, the
     * root slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.match_list_gridview, 1);
    }
    // views
    public final com.elnetec.chaoshengbo.pull.PullToRefreshGridView matchListGridview;
    private final android.widget.LinearLayout mboundView0;

    public ActivityMatchListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array length 2 covers the root and the grid.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.matchListGridview = (com.elnetec.chaoshengbo.pull.PullToRefreshGridView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag that identified the layout is cleared from the root, then setRootTag stores this
        // binding on it for later lookup from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag this binding uses; the constructor's call requests the first
            // rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock is all a rebind does; hasPendingBindings
        // stays false afterwards until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityMatchListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMatchListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMatchListBinding)DataBindingUtil.<ActivityMatchListBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.activity_match_list, root, attachToRoot, bindingComponent);
    }
    public static ActivityMatchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMatchListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given and nothing is attached, then bind checks the inflated root.
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.activity_match_list, null, false), bindingComponent);
    }
    public static ActivityMatchListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMatchListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this string, null included, makes bind throw
        // RuntimeException.
        if (!"layout/activity_match_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMatchListBinding(bindingComponent, view);
    }
}
