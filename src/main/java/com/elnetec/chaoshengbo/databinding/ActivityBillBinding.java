/*
 * Wraps the inflated bill screen layout in a data-binding object that exposes its id-tagged child
 * views as typed public fields. The static inflate and bind methods build an instance. The
 * constructor has mapBindings walk the view tree into an array whose slots come from
 * sViewsWithIds, then casts each slot into a field. The layout declares no variables or observable
 * fields, so the dirty-flag methods only set, test and clear a single pending-rebind bit, and
 * executeBindings writes nothing to the views.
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

public class ActivityBillBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array built by mapBindings; slot 0 is kept for
     * the root, so these ids use 1 to 15.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_bar, 1);
        sViewsWithIds.put(R.id.layout_recharge, 2);
        sViewsWithIds.put(R.id.tv_recharge, 3);
        sViewsWithIds.put(R.id.iv_recharge, 4);
        sViewsWithIds.put(R.id.layout_withdraw, 5);
        sViewsWithIds.put(R.id.tv_withdraw, 6);
        sViewsWithIds.put(R.id.iv_withdraw, 7);
        sViewsWithIds.put(R.id.layout_exchange, 8);
        sViewsWithIds.put(R.id.tv_exchange, 9);
        sViewsWithIds.put(R.id.iv_exchange, 10);
        sViewsWithIds.put(R.id.layout_give_gift, 11);
        sViewsWithIds.put(R.id.tv_give_gift, 12);
        sViewsWithIds.put(R.id.iv_give_gift, 13);
        sViewsWithIds.put(R.id.line, 14);
        sViewsWithIds.put(R.id.my_view_pager, 15);
    }
    // views
    public final android.widget.ImageView ivExchange;
    public final android.widget.ImageView ivGiveGift;
    public final android.widget.ImageView ivRecharge;
    public final android.widget.ImageView ivWithdraw;
    public final android.widget.LinearLayout layoutBar;
    public final android.widget.LinearLayout layoutExchange;
    public final android.widget.LinearLayout layoutGiveGift;
    public final android.widget.LinearLayout layoutRecharge;
    public final android.widget.LinearLayout layoutWithdraw;
    public final android.view.View line;
    private final android.widget.RelativeLayout mboundView0;
    public final android.support.v4.view.ViewPager myViewPager;
    public final android.view.View titleBar;
    public final android.widget.TextView tvExchange;
    public final android.widget.TextView tvGiveGift;
    public final android.widget.TextView tvRecharge;
    public final android.widget.TextView tvWithdraw;

    public ActivityBillBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 is the array length: the root in slot 0 plus the 15 ids above, e.g. R.id.tv_recharge
        // was put at 3, so tvRecharge below is read from bindings[3].
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivExchange = (android.widget.ImageView) bindings[10];
        this.ivGiveGift = (android.widget.ImageView) bindings[13];
        this.ivRecharge = (android.widget.ImageView) bindings[4];
        this.ivWithdraw = (android.widget.ImageView) bindings[7];
        this.layoutBar = (android.widget.LinearLayout) bindings[1];
        this.layoutExchange = (android.widget.LinearLayout) bindings[8];
        this.layoutGiveGift = (android.widget.LinearLayout) bindings[11];
        this.layoutRecharge = (android.widget.LinearLayout) bindings[2];
        this.layoutWithdraw = (android.widget.LinearLayout) bindings[5];
        this.line = (android.view.View) bindings[14];
        // Slot 0 holds the root view passed in, so the layout root must be a RelativeLayout or
        // this cast throws ClassCastException; clearing its tag removes the layout tag that bind
        // checked.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myViewPager = (android.support.v4.view.ViewPager) bindings[15];
        // titleBar reads the same slot 0 as mboundView0, so both fields name the root view.
        this.titleBar = (android.view.View) bindings[0];
        this.titleBar.setTag(null);
        this.tvExchange = (android.widget.TextView) bindings[9];
        this.tvGiveGift = (android.widget.TextView) bindings[12];
        this.tvRecharge = (android.widget.TextView) bindings[3];
        this.tvWithdraw = (android.widget.TextView) bindings[6];
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs after every field is assigned, so the scheduled executeBindings pass never sees an
        // unset view.
        invalidateAll();
    }

    /**
     * Replaces the whole flag word with bit 0x1 under the object's lock, then requests the rebind
     * outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any bit of mDirtyFlags is set: the field starts as all ones, the constructor
     * narrows it to 0x1, and executeBindings resets it to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables, so every variableId is rejected with false and the binding is
     * left unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * The constructor registered no observable fields (0 was passed to super), so the switch has
     * no cases and every change report returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Copies and clears the dirty bits inside one lock, so an invalidateAll racing with this pass
     * either lands before the copy or leaves a fresh bit for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Same as the four-argument form but with DataBindingUtil's default component.
     */
    public static ActivityBillBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates activity_bill and returns its binding; attachToRoot decides whether
     * the new view is added to root.
     */
    public static ActivityBillBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityBillBinding)DataBindingUtil.<ActivityBillBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.activity_bill, root, attachToRoot, bindingComponent);
    }
    public static ActivityBillBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and never attaches, then goes through bind so the layout tag is
     * checked before the constructor runs.
     */
    public static ActivityBillBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.activity_bill, null, false), bindingComponent);
    }
    public static ActivityBillBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view not inflated from activity_bill: a missing tag or another layout's tag
     * throws RuntimeException naming the tag found, and a null view throws NullPointerException at
     * getTag.
     */
    public static ActivityBillBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_bill_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBillBinding(bindingComponent, view);
    }
}
