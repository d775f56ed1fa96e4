/*
 * Holds typed references to the views of the anchor_item_view layout, so callers can use them
 * without looking each one up by id. The static table gives each view id a slot number. The
 * constructor has mapBindings walk the inflated tree once to fill a 13-slot array, then casts each
 * slot into its field. The layout binds no variables and no observable fields, so the dirty-flag
 * methods only record and clear a pending-rebind state. Every static inflate and bind factory ends
 * in the constructor, after the tag check in bind or inside DataBindingUtil.inflate.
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

public class AnchorItemViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run from 1 to 12. Slot 0 is the root, which has no entry here, which is why the array
     * passed to mapBindings has 13 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor_layout1, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.anchor_item_uname, 3);
        sViewsWithIds.put(R.id.anchor_item_local, 4);
        sViewsWithIds.put(R.id.anchor_item_share, 5);
        sViewsWithIds.put(R.id.anchor_item_bg, 6);
        sViewsWithIds.put(R.id.anchor_item_tag, 7);
        sViewsWithIds.put(R.id.anchor_item_title, 8);
        sViewsWithIds.put(R.id.anchor_item_time, 9);
        sViewsWithIds.put(R.id.anchor_item_likes, 10);
        sViewsWithIds.put(R.id.loading_fail, 11);
        sViewsWithIds.put(R.id.connection_faile_layout, 12);
    }
    // views
    public final android.widget.ImageView anchorItemBg;
    public final android.widget.TextView anchorItemLikes;
    public final android.widget.TextView anchorItemLocal;
    public final android.widget.ImageView anchorItemShare;
    public final android.widget.ImageView anchorItemTag;
    public final android.widget.TextView anchorItemTime;
    public final android.widget.TextView anchorItemTitle;
    public final android.widget.TextView anchorItemUname;
    public final android.widget.RelativeLayout anchorLayout1;
    public final android.widget.LinearLayout connectionFaileLayout;
    public final android.widget.ImageView ivAvatar;
    public final android.widget.LinearLayout loadingFail;
    private final android.widget.LinearLayout mboundView0;

    public AnchorItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below assumes the layout declares that id with a compatible view type. A
        // layout that uses a different type fails here with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.anchorItemBg = (android.widget.ImageView) bindings[6];
        this.anchorItemLikes = (android.widget.TextView) bindings[10];
        this.anchorItemLocal = (android.widget.TextView) bindings[4];
        this.anchorItemShare = (android.widget.ImageView) bindings[5];
        this.anchorItemTag = (android.widget.ImageView) bindings[7];
        this.anchorItemTime = (android.widget.TextView) bindings[9];
        this.anchorItemTitle = (android.widget.TextView) bindings[8];
        this.anchorItemUname = (android.widget.TextView) bindings[3];
        this.anchorLayout1 = (android.widget.RelativeLayout) bindings[1];
        this.connectionFaileLayout = (android.widget.LinearLayout) bindings[12];
        this.ivAvatar = (android.widget.ImageView) bindings[2];
        this.loadingFail = (android.widget.LinearLayout) bindings[11];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's plain tag means this same view no longer passes the tag check in
        // bind, so it cannot be bound a second time that way.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because nothing else is tracked. The lock keeps this write from
            // interleaving with the read-and-clear in executeBindings.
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
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock. No expressions depend on them, so this
        // only resets the pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Overloads without a component fall back to DataBindingUtil's default component.
     */
    public static AnchorItemViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AnchorItemViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AnchorItemViewBinding)DataBindingUtil.<AnchorItemViewBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.anchor_item_view, root, attachToRoot, bindingComponent);
    }
    public static AnchorItemViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AnchorItemViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout params on the XML root are not applied. The
        // result then goes through bind's tag check.
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.anchor_item_view, null, false), bindingComponent);
    }
    public static AnchorItemViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AnchorItemViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose plain tag is exactly this string is accepted. Any other view,
        // including a root whose tag an earlier binding cleared, throws the RuntimeException, and
        // a null view fails at getTag with a NullPointerException.
        if (!"layout/anchor_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnchorItemViewBinding(bindingComponent, view);
    }
}
