/*
 * Gives typed access to the views of home_info_detail_activity: a WebView, a pull-to-refresh list,
 * a progress area and two comment bars with text, a like icon, a cancel action, an input field and
 * a send action. The id table assigns slots 1 to 11, and the constructor copies each filled slot
 * into its final field. The binding carries no variables, so apart from view lookup its only state
 * is the dirty-flag long, which is set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings. The factories build it from a fresh inflation or from an existing view whose
 * tag matches the layout.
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

public class HomeInfoDetailActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The numbers are positions in the array returned by mapBindings. Adding an id to the layout
     * also means adding an entry here and raising the array size passed in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.homeinfo_detail_layout, 1);
        sViewsWithIds.put(R.id.homeinfo_webview, 2);
        sViewsWithIds.put(R.id.homeinfo_detail_listview, 3);
        sViewsWithIds.put(R.id.homeinfo_progress_layout, 4);
        sViewsWithIds.put(R.id.homeinfo_comment_layout, 5);
        sViewsWithIds.put(R.id.homeinfo_edittext, 6);
        sViewsWithIds.put(R.id.homeinfo_comment_like, 7);
        sViewsWithIds.put(R.id.homeinfo_comment_layout2, 8);
        sViewsWithIds.put(R.id.homeinfo_cancel, 9);
        sViewsWithIds.put(R.id.homeinfo_comment_content, 10);
        sViewsWithIds.put(R.id.homeinfo_send, 11);
    }
    // views
    public final android.widget.TextView homeinfoCancel;
    public final android.widget.EditText homeinfoCommentContent;
    public final android.widget.LinearLayout homeinfoCommentLayout;
    public final android.widget.LinearLayout homeinfoCommentLayout2;
    public final android.widget.ImageView homeinfoCommentLike;
    public final android.widget.RelativeLayout homeinfoDetailLayout;
    public final com.elnetec.chaoshengbo.pull.PullToRefreshListView homeinfoDetailListview;
    /**
     * Typed as a TextView, so the layout may declare a TextView here or an EditText, since
     * EditText extends TextView.
     */
    public final android.widget.TextView homeinfoEdittext;
    public final android.widget.LinearLayout homeinfoProgressLayout;
    public final android.widget.TextView homeinfoSend;
    public final android.webkit.WebView homeinfoWebview;
    private final android.widget.LinearLayout mboundView0;

    public HomeInfoDetailActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: index 0 for the root and 1 to 11 from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.homeinfoCancel = (android.widget.TextView) bindings[9];
        this.homeinfoCommentContent = (android.widget.EditText) bindings[10];
        this.homeinfoCommentLayout = (android.widget.LinearLayout) bindings[5];
        this.homeinfoCommentLayout2 = (android.widget.LinearLayout) bindings[8];
        this.homeinfoCommentLike = (android.widget.ImageView) bindings[7];
        this.homeinfoDetailLayout = (android.widget.RelativeLayout) bindings[1];
        // This cast requires the layout to use this project's PullToRefreshListView class, not a
        // plain ListView.
        this.homeinfoDetailListview = (com.elnetec.chaoshengbo.pull.PullToRefreshListView) bindings[3];
        this.homeinfoEdittext = (android.widget.TextView) bindings[6];
        this.homeinfoProgressLayout = (android.widget.LinearLayout) bindings[4];
        this.homeinfoSend = (android.widget.TextView) bindings[11];
        this.homeinfoWebview = (android.webkit.WebView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // With the root's plain tag cleared, passing this view to bind again would hit the
        // tag-mismatch exception.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites every bit with just bit 0, under the lock shared with executeBindings and
            // hasPendingBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value set at field
            // initialization.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so the answer is always false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every localFieldId returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and zeroes the flags under the lock. Nothing is written to the
            // views, so after this hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static HomeInfoDetailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeInfoDetailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding built for it. With
        // attachToRoot true, the new tree is also added to root.
        return (HomeInfoDetailActivityBinding)DataBindingUtil.<HomeInfoDetailActivityBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.home_info_detail_activity, root, attachToRoot, bindingComponent);
    }
    public static HomeInfoDetailActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeInfoDetailActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent with attach false yields a detached tree. bind then checks its tag before
        // constructing.
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.home_info_detail_activity, null, false), bindingComponent);
    }
    public static HomeInfoDetailActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeInfoDetailActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A wrong view or a wrong layout is rejected before any cast is tried, and the message
        // shows the tag actually found.
        if (!"layout/home_info_detail_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeInfoDetailActivityBinding(bindingComponent, view);
    }
}
