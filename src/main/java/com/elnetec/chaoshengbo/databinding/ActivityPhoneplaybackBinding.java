/*
 * Connects the activity_phoneplayback layout to code. The constructor maps the root and fourteen
 * views with ids into public final fields; they include a PLVideoTextureView, a
 * SoftKeyBoardRelativeLayout, and text, image and layout views. No layout variables exist, so
 * setVariable and onFieldChange always return false and a rebind only clears the dirty flags.
 * Instances come from the static inflate or bind methods; bind throws unless the view carries this
 * layout's root tag.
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

public class ActivityPhoneplaybackBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a slot in the mapBindings array, numbered 1 to 14 in the order listed; slot 0
     * is the root. The constructor casts every slot back by these numbers, so changing one here
     * means changing the matching cast.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.phonePlayback_layout, 1);
        sViewsWithIds.put(R.id.phoneplayback_framelayout, 2);
        sViewsWithIds.put(R.id.playbackplayer, 3);
        sViewsWithIds.put(R.id.phoneplayback_top_layout, 4);
        sViewsWithIds.put(R.id.ll_play_user_infor, 5);
        sViewsWithIds.put(R.id.iv_paly_user_img, 6);
        sViewsWithIds.put(R.id.player_name, 7);
        sViewsWithIds.put(R.id.btn_play_attention, 8);
        sViewsWithIds.put(R.id.playback_videotitle, 9);
        sViewsWithIds.put(R.id.tv_play_hinde, 10);
        sViewsWithIds.put(R.id.playback_seekbar_layout, 11);
        sViewsWithIds.put(R.id.phonePlayback_seekbar_layout, 12);
        sViewsWithIds.put(R.id.phonePlayback_like, 13);
        sViewsWithIds.put(R.id.phonePlayback_share, 14);
    }
    // views
    public final android.widget.TextView btnPlayAttention;
    public final android.widget.ImageView ivPalyUserImg;
    public final android.widget.LinearLayout llPlayUserInfor;
    private final android.widget.LinearLayout mboundView0;
    public final com.elnetec.chaoshengbo.view.SoftKeyBoardRelativeLayout phoneplaybackFramelayout;
    public final android.widget.RelativeLayout phonePlaybackLayout;
    public final android.widget.ImageView phonePlaybackLike;
    public final android.view.View phonePlaybackSeekbarLayout;
    public final android.widget.ImageView phonePlaybackShare;
    public final android.view.View phoneplaybackTopLayout;
    public final com.pili.pldroid.player.widget.PLVideoTextureView playbackplayer;
    public final android.widget.LinearLayout playbackSeekbarLayout;
    public final android.widget.TextView playbackVideotitle;
    public final android.widget.TextView playerName;
    public final android.widget.ImageView tvPlayHinde;

    public ActivityPhoneplaybackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots: the root plus the fourteen ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.btnPlayAttention = (android.widget.TextView) bindings[8];
        this.ivPalyUserImg = (android.widget.ImageView) bindings[6];
        this.llPlayUserInfor = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root tag was only needed to recognize the layout in bind, so it is cleared before
        // setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        this.phoneplaybackFramelayout = (com.elnetec.chaoshengbo.view.SoftKeyBoardRelativeLayout) bindings[2];
        this.phonePlaybackLayout = (android.widget.RelativeLayout) bindings[1];
        this.phonePlaybackLike = (android.widget.ImageView) bindings[13];
        // Slots 12 and 4 are cast to plain View, so only View methods are available on
        // phonePlaybackSeekbarLayout and phoneplaybackTopLayout without a further cast.
        this.phonePlaybackSeekbarLayout = (android.view.View) bindings[12];
        this.phonePlaybackShare = (android.widget.ImageView) bindings[14];
        this.phoneplaybackTopLayout = (android.view.View) bindings[4];
        this.playbackplayer = (com.pili.pldroid.player.widget.PLVideoTextureView) bindings[3];
        this.playbackSeekbarLayout = (android.widget.LinearLayout) bindings[11];
        this.playbackVideotitle = (android.widget.TextView) bindings[9];
        this.playerName = (android.widget.TextView) bindings[7];
        this.tvPlayHinde = (android.widget.ImageView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough since there are no variables; the constructor's call schedules the
            // first rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected because the layout declares none.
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
        // The flags are read and zeroed under the same lock that invalidateAll and
        // hasPendingBindings take, so an invalidate arriving after this point sets the bit again
        // and requests another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityPhoneplaybackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil.inflate is given the parent and attach flag, so the root can get layout
     * params from that parent.
     */
    public static ActivityPhoneplaybackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPhoneplaybackBinding)DataBindingUtil.<ActivityPhoneplaybackBinding>inflate(inflater, com.elnetec.chaoshengbo.R.layout.activity_phoneplayback, root, attachToRoot, bindingComponent);
    }
    public static ActivityPhoneplaybackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPhoneplaybackBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind, so the same tag check
        // applies.
        return bind(inflater.inflate(com.elnetec.chaoshengbo.R.layout.activity_phoneplayback, null, false), bindingComponent);
    }
    public static ActivityPhoneplaybackBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPhoneplaybackBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag, or the tag of another layout, fails and throws RuntimeException with the tag
        // in the message.
        if (!"layout/activity_phoneplayback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPhoneplaybackBinding(bindingComponent, view);
    }
}
