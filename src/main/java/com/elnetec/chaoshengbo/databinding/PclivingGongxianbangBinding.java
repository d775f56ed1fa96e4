/*
 * Gives typed access to the pcliving_gongxianbang layout: a pull-to-refresh list and a separate
 * no-data layout, both children of a private root LinearLayout. The id table puts the list in slot
 * 1 and the no-data layout in slot 2, and the constructor fills a three-slot array from the view
 * tree and casts each slot. The binding has no variables, so its only state is the dirty-flag long
 * used to report and clear pending rebinds. Instances come from the inflate or bind factories, and
 * bind requires the view's tag to match this layout.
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

public class PclivingGongxianbangBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pcliving_anchorgiftlist, 1);
        // Slot 2 must match the index read for gongxianbangNodata in the constructor. Slot 1
        // likewise must match the list field.
        sViewsWithIds.put(R.id.gongxianbang_nodata, 2);
    }
    // views
    public final android.widget.LinearLayout gongxianbangNodata;
    private final android.widget.LinearLayout mboundView0;
    /**
     * The cast in the constructor requires the layout to use this project's PullToRefreshListView
     * class at that id.
     */
    public final com.elnetec.chaoshengbo.pull.PullToRefreshListView pclivingAnchorgiftlist;

    public PclivingGongxianbangBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 for the root, 1 for the list, 2 for the no-data layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.gongxianbangNodata = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the root's plain tag is cleared, bind on this same view throws.
        this.mboundView0.setTag(null);
        this.pclivingAnchorgiftlist = (com.elnetec.chaoshengbo.pull.PullToRefreshListView) bindings[1];
        setRootTag(root);
        // Leaves bit 0 set, so hasPendingBindings is true until the next executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so false is returned for every id.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under one lock so no flag set in between is lost. Nothing
            // else is done with the snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static PclivingGongxianbangBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PclivingGongxianbangBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast is to the binding type that DataBindingUtil creates for this layout id.
        return (PclivingGongxianbangBinding)DataBindingUtil.<PclivingGongxianbangBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.pcliving_gongxianbang, root, attachToRoot, bindingComponent);
    }
    public static PclivingGongxianbangBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PclivingGongxianbangBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the XML root's layout params are dropped, then checks the
        // tag in bind.
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.pcliving_gongxianbang, null, false), bindingComponent);
    }
    public static PclivingGongxianbangBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PclivingGongxianbangBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this exact string. A null view fails with a NullPointerException at
        // getTag rather than with this exception.
        if (!"layout/pcliving_gongxianbang_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PclivingGongxianbangBinding(bindingComponent, view);
    }
}
