/*
 * Connects the activity_settings layout to code: the constructor maps the root LinearLayout and
 * the single view with an id, a PullToZoomScrollViewEx exposed as settingPullrefresh. No variables
 * are declared, so setVariable and onFieldChange always return false and a rebind only clears the
 * dirty flags. Use the static inflate or bind methods to get an instance; bind throws for a view
 * without this layout's root tag.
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

public class ActivitySettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * setting_pullrefresh is given slot 1 of the mapBindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_pullrefresh, 1);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final com.elnetec.chaoshengbo.pull.pulltozoomview.PullToZoomScrollViewEx settingPullrefresh;

    public ActivitySettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, matching the root and the scroll view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag has done its job in bind and is cleared; setRootTag then ties this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.settingPullrefresh = (com.elnetec.chaoshengbo.pull.pulltozoomview.PullToZoomScrollViewEx) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 marks the only kind of pending work; called from the constructor, it queues
            // the first rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so this is true from construction until
            // executeBindings runs.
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
        // The flags are copied and zeroed under the lock; nothing else happens because no view is
        // bound to data.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySettingsBinding)DataBindingUtil.<ActivitySettingsBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.activity_settings, root, attachToRoot, bindingComponent);
    }
    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and then runs the same tag check as bind.
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.activity_settings, null, false), bindingComponent);
    }
    public static ActivitySettingsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsBinding(bindingComponent, view);
    }
}
