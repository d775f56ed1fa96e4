/*
 * Holds direct references to the views of the activity_pcplayback layout. A static table maps 20
 * view ids to slots 4 through 23, and the constructor has mapBindings fill a 24-slot array before
 * casting each slot into a public field. Slots 0 to 3 come from tagged views, and several fields
 * alias the same slot. With no layout variables, the dirty-flag cycle only sets and clears one
 * flag. The static inflate and bind methods are the entry points, and bind checks the root tag
 * first.
 */
package com.elnetec.chaoshengbo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.elnetec.chaoshengbo.R;

public class ActivityPcplaybackBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.screen_cover, 4);
        sViewsWithIds.put(R.id.pcplayback_video_layout_full, 5);
        sViewsWithIds.put(R.id.pcplayback_layout_land, 6);
        sViewsWithIds.put(R.id.pcplayback_video_layout, 7);
        sViewsWithIds.put(R.id.pc_playback_view, 8);
        sViewsWithIds.put(R.id.screen_cover_full, 9);
        sViewsWithIds.put(R.id.progress_loading, 10);
        sViewsWithIds.put(R.id.anchor_head_progress, 11);
        sViewsWithIds.put(R.id.ll_pclive_end, 12);
        sViewsWithIds.put(R.id.land_change, 13);
        sViewsWithIds.put(R.id.zhubotv, 14);
        sViewsWithIds.put(R.id.gongxianbangtv, 15);
        sViewsWithIds.put(R.id.pcliving_tabimg, 16);
        sViewsWithIds.put(R.id.pcPlayback_yiguanzhu, 17);
        sViewsWithIds.put(R.id.pcPlayback_guanzhu, 18);
        sViewsWithIds.put(R.id.pcliving_viewpager, 19);
        sViewsWithIds.put(R.id.pcPlayback_likes, 20);
        sViewsWithIds.put(R.id.fullPcPlaybacktitlelayout, 21);
        sViewsWithIds.put(R.id.fullPcPlayback_avator, 22);
        sViewsWithIds.put(R.id.fullPcPlayback_title, 23);
    }
    // views
    public final ProgressBar anchorHeadProgress;
    public final ImageView fullPcPlaybackAvator;
    public final TextView fullPcPlaybackTitle;
    public final LinearLayout fullPcPlaybacktitlelayout;
    public final TextView gongxianbangtv;
    public final ImageView landChange;
    public final LinearLayout llPcliveEnd;
    /**
     * pcPlaybackFullSeekbarLayout, pcplaybackFullRightLayout and pcplaybackLayoutPrit all come
     * from slot 1, so they are three names for one view.
     */
    public final View pcPlaybackFullSeekbarLayout;
    public final RelativeLayout pcPlaybackGroup;
    public final TextView pcPlaybackGuanzhu;
    public final ImageView pcPlaybackLikes;
    public final View pcPlaybackSeekbarLayout;
    public final PLVideoTextureView pcPlaybackView;
    public final TextView pcPlaybackYiguanzhu;
    public final ImageView pclivingTabimg;
    public final ViewPager pclivingViewpager;
    public final View pcplaybackFullRightLayout;
    public final RelativeLayout pcplaybackLayout;
    public final LinearLayout pcplaybackLayoutLand;
    public final RelativeLayout pcplaybackLayoutPrit;
    public final RelativeLayout pcplaybackTopGroup;
    public final View pcplaybackTopLayout;
    public final RelativeLayout pcplaybackVideoLayout;
    public final RelativeLayout pcplaybackVideoLayoutFull;
    public final LinearLayout progressLoading;
    public final ImageView screenCover;
    public final ImageView screenCoverFull;
    public final TextView zhubotv;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityPcplaybackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills slots 0 to 23: id-mapped views at their table slot, tagged views at the number in
        // their tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.anchorHeadProgress = (ProgressBar) bindings[11];
        this.fullPcPlaybackAvator = (ImageView) bindings[22];
        this.fullPcPlaybackTitle = (TextView) bindings[23];
        this.fullPcPlaybacktitlelayout = (LinearLayout) bindings[21];
        this.gongxianbangtv = (TextView) bindings[15];
        this.landChange = (ImageView) bindings[13];
        this.llPcliveEnd = (LinearLayout) bindings[12];
        this.pcPlaybackFullSeekbarLayout = (View) bindings[1];
        this.pcPlaybackFullSeekbarLayout.setTag(null);
        // Slot 0 is the root group, which is public here, and its layout tag is cleared so the
        // same root cannot pass bind a second time.
        this.pcPlaybackGroup = (RelativeLayout) bindings[0];
        this.pcPlaybackGroup.setTag(null);
        this.pcPlaybackGuanzhu = (TextView) bindings[18];
        this.pcPlaybackLikes = (ImageView) bindings[20];
        // Slot 2 is also cast as pcplaybackLayout below, and slot 3 backs both pcplaybackTopGroup
        // and pcplaybackTopLayout.
        this.pcPlaybackSeekbarLayout = (View) bindings[2];
        this.pcPlaybackSeekbarLayout.setTag(null);
        this.pcPlaybackView = (PLVideoTextureView) bindings[8];
        this.pcPlaybackYiguanzhu = (TextView) bindings[17];
        this.pclivingTabimg = (ImageView) bindings[16];
        this.pclivingViewpager = (ViewPager) bindings[19];
        this.pcplaybackFullRightLayout = (View) bindings[1];
        this.pcplaybackFullRightLayout.setTag(null);
        this.pcplaybackLayout = (RelativeLayout) bindings[2];
        this.pcplaybackLayout.setTag(null);
        this.pcplaybackLayoutLand = (LinearLayout) bindings[6];
        this.pcplaybackLayoutPrit = (RelativeLayout) bindings[1];
        this.pcplaybackLayoutPrit.setTag(null);
        this.pcplaybackTopGroup = (RelativeLayout) bindings[3];
        this.pcplaybackTopGroup.setTag(null);
        this.pcplaybackTopLayout = (View) bindings[3];
        this.pcplaybackTopLayout.setTag(null);
        this.pcplaybackVideoLayout = (RelativeLayout) bindings[7];
        this.pcplaybackVideoLayoutFull = (RelativeLayout) bindings[5];
        this.progressLoading = (LinearLayout) bindings[10];
        this.screenCover = (ImageView) bindings[4];
        this.screenCoverFull = (ImageView) bindings[9];
        this.zhubotv = (TextView) bindings[14];
        // Stores this instance on the root view before the first pass is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later rather than running it here.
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

    /**
     * No variables are declared, so every id returns false and the value is dropped.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields were registered in the constructor, so there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags under the lock so marks set during this pass carry over to
        // the next one; no expressions follow.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityPcplaybackBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPcplaybackBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil choosing the binding class from the
        // activity_pcplayback layout id.
        return (ActivityPcplaybackBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_pcplayback, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPcplaybackBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPcplaybackBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not applied, then reuses
        // bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_pcplayback, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPcplaybackBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPcplaybackBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag's trailing _0 is the root's slot; a view from another layout, or a root whose
        // tag was already cleared by a previous binding, throws with its tag shown.
        if (!"layout/activity_pcplayback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPcplaybackBinding(bindingComponent, view);
    }
}
