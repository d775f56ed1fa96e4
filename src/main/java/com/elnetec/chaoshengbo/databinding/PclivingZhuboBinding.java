/*
 * Gives typed access to the pcliving_zhubo layout: a RelativeLayout holding an image, a name text,
 * a second image and a remark text, all under a private root LinearLayout. The constructor lets
 * mapBindings fill a six-slot array from the id table and casts each slot into its public field.
 * No variables or observed fields are bound, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear a dirty flag. The static factories funnel into the
 * constructor, either through DataBindingUtil.inflate or through bind, which checks the view's tag
 * first.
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

public class PclivingZhuboBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes read in the constructor. For example,
        // rl_live_anchor is slot 1, cast to RelativeLayout from bindings[1].
        sViewsWithIds.put(R.id.rl_live_anchor, 1);
        sViewsWithIds.put(R.id.pcliviing_anchorimg, 2);
        sViewsWithIds.put(R.id.pcliving_anchorname, 3);
        sViewsWithIds.put(R.id.pcliving_anchorsex, 4);
        sViewsWithIds.put(R.id.pcliving_anchorremark, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Filled from slot 2. The id spelling pcliviing_anchorimg is what the layout must declare for
     * this field to be found.
     */
    public final android.widget.ImageView pcliviingAnchorimg;
    public final android.widget.TextView pclivingAnchorname;
    public final android.widget.TextView pclivingAnchorremark;
    /**
     * Cast to ImageView, so the layout must put an ImageView or a subclass of it at this id.
     */
    public final android.widget.ImageView pclivingAnchorsex;
    public final android.widget.RelativeLayout rlLiveAnchor;

    public PclivingZhuboBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus the five ids from the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // With its plain tag cleared, this root no longer passes the check in bind, so it cannot
        // be bound again that way.
        this.mboundView0.setTag(null);
        this.pcliviingAnchorimg = (android.widget.ImageView) bindings[2];
        this.pclivingAnchorname = (android.widget.TextView) bindings[3];
        this.pclivingAnchorremark = (android.widget.TextView) bindings[5];
        this.pclivingAnchorsex = (android.widget.ImageView) bindings[4];
        this.rlLiveAnchor = (android.widget.RelativeLayout) bindings[1];
        setRootTag(root);
        // Leaves bit 0 set and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The lock pairs with the read-and-clear in executeBindings, so a flag set during a
            // rebind is not silently overwritten.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true for any nonzero flag, so the view counts as pending from construction
            // until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so no id is accepted.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field ids exist, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and zeroes them in one locked step. No view is updated from the
            // snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static PclivingZhuboBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PclivingZhuboBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates via DataBindingUtil, which both inflates the layout and creates the binding for
        // it. attachToRoot decides whether the tree is added to root.
        return (PclivingZhuboBinding)DataBindingUtil.<PclivingZhuboBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.pcliving_zhubo, root, attachToRoot, bindingComponent);
    }
    public static PclivingZhuboBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PclivingZhuboBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent means the XML root's layout params are not applied.
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.pcliving_zhubo, null, false), bindingComponent);
    }
    public static PclivingZhuboBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PclivingZhuboBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose plain tag is not this exact string and reports the tag it found.
        if (!"layout/pcliving_zhubo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PclivingZhuboBinding(bindingComponent, view);
    }
}
