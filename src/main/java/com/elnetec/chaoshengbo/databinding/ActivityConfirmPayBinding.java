/*
 * Holds typed references to the views of the confirm-pay layout: amount labels, three
 * payment-option rows each with a text and an image, and a confirm button. Instances come from the
 * static inflate or bind methods, which end in the constructor. There, mapBindings fills a 19-slot
 * array from the root and the ids in sViewsWithIds, and each slot is cast to its field. No
 * variables or observable fields exist, so the binding cycle reduces to one dirty bit being set by
 * invalidateAll, reported by hasPendingBindings and cleared by executeBindings, with no view
 * updates.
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

public class ActivityConfirmPayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings; the 18 child ids take slots 1 to 18 and slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirmpay_shadow1, 1);
        sViewsWithIds.put(R.id.confirmpay_layout1, 2);
        sViewsWithIds.put(R.id.confirmpay_energy_text, 3);
        sViewsWithIds.put(R.id.confirmpay_energy_num, 4);
        sViewsWithIds.put(R.id.confirmpay_layout2, 5);
        sViewsWithIds.put(R.id.confirmpay_money_text, 6);
        sViewsWithIds.put(R.id.confirmpay_money_num, 7);
        sViewsWithIds.put(R.id.confirmpay_shadow2, 8);
        sViewsWithIds.put(R.id.confirmpay_layout3, 9);
        sViewsWithIds.put(R.id.confirmpay_weixin_text, 10);
        sViewsWithIds.put(R.id.confirmpay_weixin_checkbox, 11);
        sViewsWithIds.put(R.id.confirmpay_layout4, 12);
        sViewsWithIds.put(R.id.confirmpay_zhifubao_text, 13);
        sViewsWithIds.put(R.id.confirmpay_zhifubao_checkbox, 14);
        sViewsWithIds.put(R.id.confirmpay_layout5, 15);
        sViewsWithIds.put(R.id.confirmpay_yinlian_text, 16);
        sViewsWithIds.put(R.id.confirmpay_yinlian_checkbox, 17);
        sViewsWithIds.put(R.id.confirmpay_button, 18);
    }
    // views
    public final android.widget.Button confirmpayButton;
    public final android.widget.TextView confirmpayEnergyNum;
    public final android.widget.TextView confirmpayEnergyText;
    public final android.widget.RelativeLayout confirmpayLayout1;
    public final android.widget.RelativeLayout confirmpayLayout2;
    public final android.widget.RelativeLayout confirmpayLayout3;
    public final android.widget.RelativeLayout confirmpayLayout4;
    public final android.widget.RelativeLayout confirmpayLayout5;
    public final android.widget.TextView confirmpayMoneyNum;
    public final android.widget.TextView confirmpayMoneyText;
    public final android.widget.ImageView confirmpayShadow1;
    public final android.widget.ImageView confirmpayShadow2;
    public final android.widget.ImageView confirmpayWeixinCheckbox;
    public final android.widget.TextView confirmpayWeixinText;
    public final android.widget.ImageView confirmpayYinlianCheckbox;
    public final android.widget.TextView confirmpayYinlianText;
    public final android.widget.ImageView confirmpayZhifubaoCheckbox;
    public final android.widget.TextView confirmpayZhifubaoText;
    /**
     * Root view, kept private; it shares slot 0 with the public title field.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final android.view.View title;

    /**
     * Must receive a root already verified by bind or by DataBindingUtil, because the casts below
     * assume the activity_confirm_pay view tree.
     */
    public ActivityConfirmPayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 19 is the root plus the 18 ids, e.g. R.id.confirmpay_button was put at 18, the last
        // slot, and is read into confirmpayButton just below.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.confirmpayButton = (android.widget.Button) bindings[18];
        this.confirmpayEnergyNum = (android.widget.TextView) bindings[4];
        this.confirmpayEnergyText = (android.widget.TextView) bindings[3];
        this.confirmpayLayout1 = (android.widget.RelativeLayout) bindings[2];
        this.confirmpayLayout2 = (android.widget.RelativeLayout) bindings[5];
        this.confirmpayLayout3 = (android.widget.RelativeLayout) bindings[9];
        this.confirmpayLayout4 = (android.widget.RelativeLayout) bindings[12];
        this.confirmpayLayout5 = (android.widget.RelativeLayout) bindings[15];
        this.confirmpayMoneyNum = (android.widget.TextView) bindings[7];
        this.confirmpayMoneyText = (android.widget.TextView) bindings[6];
        this.confirmpayShadow1 = (android.widget.ImageView) bindings[1];
        this.confirmpayShadow2 = (android.widget.ImageView) bindings[8];
        // The three checkbox fields are typed as ImageView, so the views with these ids must be
        // ImageViews or the casts throw ClassCastException.
        this.confirmpayWeixinCheckbox = (android.widget.ImageView) bindings[11];
        this.confirmpayWeixinText = (android.widget.TextView) bindings[10];
        this.confirmpayYinlianCheckbox = (android.widget.ImageView) bindings[17];
        this.confirmpayYinlianText = (android.widget.TextView) bindings[16];
        this.confirmpayZhifubaoCheckbox = (android.widget.ImageView) bindings[14];
        this.confirmpayZhifubaoText = (android.widget.TextView) bindings[13];
        // The root in slot 0 must be a RelativeLayout; setTag(null) clears the layout tag once it
        // has been checked.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Same slot and object as mboundView0, so this second setTag(null) acts on the same root
        // view.
        this.title = (android.view.View) bindings[0];
        this.title.setTag(null);
        // Stores this binding on the root view so it can be found again from the view.
        setRootTag(root);
        // Called last, after every field is set, so the rebind it schedules sees a complete
        // binding.
        invalidateAll();
    }

    /**
     * Sets bit 0x1 as the only dirty bit under the lock, then calls requestRebind outside the lock
     * to schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads mDirtyFlags under the lock: nonzero from construction until the first executeBindings
     * pass, then zero until the next invalidateAll.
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
     * With no layout variables every variableId is unknown, so false is returned and nothing is
     * stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * Zero observable fields were registered with super, so no localFieldId has a case and each
     * call reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Takes the flags and zeroes them in one synchronized step, so a concurrent invalidateAll is
     * never lost; no expressions exist, so no view is written.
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
     * Delegates with DataBindingUtil's default component.
     */
    public static ActivityConfirmPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates activity_confirm_pay into root, attaching it only if attachToRoot
     * is true, and returns the binding for the result.
     */
    public static ActivityConfirmPayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityConfirmPayBinding)DataBindingUtil.<ActivityConfirmPayBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.activity_confirm_pay, root, attachToRoot, bindingComponent);
    }
    public static ActivityConfirmPayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached with a null parent, then routes through bind so the layout tag check still
     * applies.
     */
    public static ActivityConfirmPayBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.activity_confirm_pay, null, false), bindingComponent);
    }
    public static ActivityConfirmPayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only views tagged from activity_confirm_pay; a null tag or another layout's tag
     * throws RuntimeException showing the tag found, and a null view throws NullPointerException
     * at getTag.
     */
    public static ActivityConfirmPayBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_confirm_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityConfirmPayBinding(bindingComponent, view);
    }
}
