/*
 * Holds direct references to the views of the activity_living layout, so callers reach them
 * without findViewById lookups. A static table maps 58 view ids to slots 4 through 61. The
 * constructor has mapBindings walk the view tree once into a 62-slot array, with slots 0 to 3
 * filled from tagged views that have no listed id. It then casts each slot into a field. The
 * layout declares no variables, so the invalidateAll, hasPendingBindings and executeBindings cycle
 * only sets and clears a flag. Callers enter through the static inflate and bind methods, and bind
 * rejects any view whose tag does not name this layout.
 */
package com.elnetec.chaoshengbo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.view.ChatAnimationView;
import com.elnetec.chaoshengbo.view.HorizontalListView;
import com.elnetec.chaoshengbo.view.MySoftKeyBoardLinearLayout;
import com.elnetec.chaoshengbo.view.SoftKeyBoardRelativeLayout;
import com.elnetec.chaoshengbo.view.SoftKeyBoardRelativeLayoutSlide;

/**
 * Each public field is final and assigned once in the constructor, so an instance stays tied to
 * the one view tree it was built from; a re-inflated layout needs a new instance from bind or
 * inflate.
 */
public class ActivityLivingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Numbering starts at 4 because slots 0 to 3 are filled from tagged views rather than from
        // ids.
        sViewsWithIds.put(R.id.frame_container, 4);
        sViewsWithIds.put(R.id.layout_video_player, 5);
        sViewsWithIds.put(R.id.screen_cover, 6);
        sViewsWithIds.put(R.id.MySoftKeyBoardLinearLayout, 7);
        sViewsWithIds.put(R.id.rl_play_base_infor, 8);
        sViewsWithIds.put(R.id.tv_play_hinde, 9);
        sViewsWithIds.put(R.id.ll_play_user_infor, 10);
        sViewsWithIds.put(R.id.anchor_head_layout, 11);
        sViewsWithIds.put(R.id.iv_paly_user_img, 12);
        sViewsWithIds.put(R.id.tv_play_user_name, 13);
        sViewsWithIds.put(R.id.btn_play_attention, 14);
        sViewsWithIds.put(R.id.hzlv_live_user, 15);
        sViewsWithIds.put(R.id.iv_play_close, 16);
        sViewsWithIds.put(R.id.ll_play_calorie, 17);
        sViewsWithIds.put(R.id.tv_play_calorie_number, 18);
        sViewsWithIds.put(R.id.contentlayout, 19);
        sViewsWithIds.put(R.id.play_chatAnimationView, 20);
        sViewsWithIds.put(R.id.play_giftComboView, 21);
        sViewsWithIds.put(R.id.ll_live_gift_and_share, 22);
        sViewsWithIds.put(R.id.iv_play_share, 23);
        sViewsWithIds.put(R.id.tv_live_gift, 24);
        sViewsWithIds.put(R.id.iv_live_heart, 25);
        sViewsWithIds.put(R.id.full_send_msg_layout, 26);
        sViewsWithIds.put(R.id.et_live_msg_input, 27);
        sViewsWithIds.put(R.id.ll_live_no_read_msg, 28);
        sViewsWithIds.put(R.id.tv_live_no_read_msg, 29);
        sViewsWithIds.put(R.id.lv_play_msg, 30);
        sViewsWithIds.put(R.id.like_layout, 31);
        sViewsWithIds.put(R.id.ll_live_chat, 32);
        sViewsWithIds.put(R.id.cb_live_danmu, 33);
        sViewsWithIds.put(R.id.et_live_msg_send, 34);
        sViewsWithIds.put(R.id.tv_live_send_msg, 35);
        sViewsWithIds.put(R.id.MySoftKeyBoardLinearLayout1, 36);
        sViewsWithIds.put(R.id.rl_live_base_infor, 37);
        sViewsWithIds.put(R.id.tv_live_hinde, 38);
        sViewsWithIds.put(R.id.ll_live_user_infor, 39);
        sViewsWithIds.put(R.id.iv_live_user_img, 40);
        sViewsWithIds.put(R.id.tv_live_user_name, 41);
        sViewsWithIds.put(R.id.iv_live_close, 42);
        sViewsWithIds.put(R.id.contentlayout1, 43);
        sViewsWithIds.put(R.id.live_chatAnimationView, 44);
        sViewsWithIds.put(R.id.live_giftComboView, 45);
        sViewsWithIds.put(R.id.ll_live_set, 46);
        sViewsWithIds.put(R.id.iv_live_meitu, 47);
        sViewsWithIds.put(R.id.iv_live_switch, 48);
        sViewsWithIds.put(R.id.iv_live_muto, 49);
        sViewsWithIds.put(R.id.iv_live_share, 50);
        sViewsWithIds.put(R.id.anchor_send_msg_layout, 51);
        sViewsWithIds.put(R.id.anchor_live_msg_input, 52);
        sViewsWithIds.put(R.id.anchor_live_chat, 53);
        sViewsWithIds.put(R.id.anchor_live_danmu, 54);
        sViewsWithIds.put(R.id.anchor_live_msg_send, 55);
        sViewsWithIds.put(R.id.anchor_live_send_msg, 56);
        sViewsWithIds.put(R.id.ll_play_no_read_msg, 57);
        sViewsWithIds.put(R.id.tv_play_no_read_msg, 58);
        sViewsWithIds.put(R.id.lv_live_msg, 59);
        sViewsWithIds.put(R.id.gift_view_fullscreen, 60);
        sViewsWithIds.put(R.id.widget_button, 61);
    }
    // views
    public final MySoftKeyBoardLinearLayout MySoftKeyBoardLinearLayout;
    public final MySoftKeyBoardLinearLayout MySoftKeyBoardLinearLayout1;
    public final RelativeLayout anchorHeadLayout;
    public final LinearLayout anchorLiveChat;
    public final CheckBox anchorLiveDanmu;
    public final TextView anchorLiveMsgInput;
    public final EditText anchorLiveMsgSend;
    public final TextView anchorLiveSendMsg;
    public final LinearLayout anchorSendMsgLayout;
    public final TextView btnPlayAttention;
    public final View cameraStreamingView;
    public final CheckBox cbLiveDanmu;
    public final SoftKeyBoardRelativeLayoutSlide contentlayout;
    public final SoftKeyBoardRelativeLayoutSlide contentlayout1;
    public final TextView etLiveMsgInput;
    public final EditText etLiveMsgSend;
    public final SoftKeyBoardRelativeLayout frameContainer;
    public final LinearLayout fullSendMsgLayout;
    public final RelativeLayout giftViewFullscreen;
    public final HorizontalListView hzlvLiveUser;
    public final ImageView ivLiveClose;
    public final ImageView ivLiveHeart;
    public final ImageView ivLiveMeitu;
    public final ImageView ivLiveMuto;
    public final ImageView ivLiveShare;
    public final ImageView ivLiveSwitch;
    public final ImageView ivLiveUserImg;
    public final ImageView ivPalyUserImg;
    public final ImageView ivPlayClose;
    public final ImageView ivPlayShare;
    public final RelativeLayout layoutSurfaceView;
    public final RelativeLayout layoutVideoPlayer;
    public final LinearLayout likeLayout;
    public final ChatAnimationView liveChatAnimationView;
    public final LinearLayout liveGiftComboView;
    public final LinearLayout llLiveChat;
    public final RelativeLayout llLiveGiftAndShare;
    public final LinearLayout llLiveNoReadMsg;
    public final LinearLayout llLiveSet;
    public final LinearLayout llLiveUserInfor;
    public final LinearLayout llPlayCalorie;
    public final LinearLayout llPlayNoReadMsg;
    public final LinearLayout llPlayUserInfor;
    public final ListView lvLiveMsg;
    public final ListView lvPlayMsg;
    /**
     * Slot 0 is the layout root; slots 1 and 3 are also exposed publicly as plvideoplayer and
     * pcplaybackTopLayout, so each of those pairs holds one and the same view object.
     */
    private final FrameLayout mboundView0;
    private final FrameLayout mboundView1;
    private final LinearLayout mboundView3;
    public final View pcplaybackTopLayout;
    public final ChatAnimationView playChatAnimationView;
    public final LinearLayout playGiftComboView;
    public final View plvideoplayer;
    public final RelativeLayout rlLiveBaseInfor;
    public final RelativeLayout rlPlayBaseInfor;
    public final ImageView screenCover;
    public final ImageView tvLiveGift;
    public final ImageView tvLiveHinde;
    public final TextView tvLiveNoReadMsg;
    public final TextView tvLiveSendMsg;
    public final TextView tvLiveUserName;
    public final TextView tvPlayCalorieNumber;
    public final ImageView tvPlayHinde;
    public final TextView tvPlayNoReadMsg;
    public final TextView tvPlayUserName;
    public final ImageView widgetButton;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The 0 given to super is the count of observable local fields, which this layout has none of.
     */
    public ActivityLivingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot per index 0 to 61: views listed in sViewsWithIds land at their mapped slot, and
        // tagged views land at the number in their tag, which gives slots 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds);
        this.MySoftKeyBoardLinearLayout = (MySoftKeyBoardLinearLayout) bindings[7];
        this.MySoftKeyBoardLinearLayout1 = (MySoftKeyBoardLinearLayout) bindings[36];
        this.anchorHeadLayout = (RelativeLayout) bindings[11];
        this.anchorLiveChat = (LinearLayout) bindings[53];
        this.anchorLiveDanmu = (CheckBox) bindings[54];
        this.anchorLiveMsgInput = (TextView) bindings[52];
        this.anchorLiveMsgSend = (EditText) bindings[55];
        this.anchorLiveSendMsg = (TextView) bindings[56];
        this.anchorSendMsgLayout = (LinearLayout) bindings[51];
        this.btnPlayAttention = (TextView) bindings[14];
        // Slot 2 is cast twice, once as View and once as RelativeLayout, so cameraStreamingView
        // and layoutSurfaceView alias the same view; clearing its tag a second time leaves it in
        // the same state.
        this.cameraStreamingView = (View) bindings[2];
        this.cameraStreamingView.setTag(null);
        this.cbLiveDanmu = (CheckBox) bindings[33];
        this.contentlayout = (SoftKeyBoardRelativeLayoutSlide) bindings[19];
        this.contentlayout1 = (SoftKeyBoardRelativeLayoutSlide) bindings[43];
        this.etLiveMsgInput = (TextView) bindings[27];
        this.etLiveMsgSend = (EditText) bindings[34];
        this.frameContainer = (SoftKeyBoardRelativeLayout) bindings[4];
        this.fullSendMsgLayout = (LinearLayout) bindings[26];
        this.giftViewFullscreen = (RelativeLayout) bindings[60];
        this.hzlvLiveUser = (HorizontalListView) bindings[15];
        this.ivLiveClose = (ImageView) bindings[42];
        this.ivLiveHeart = (ImageView) bindings[25];
        this.ivLiveMeitu = (ImageView) bindings[47];
        this.ivLiveMuto = (ImageView) bindings[49];
        this.ivLiveShare = (ImageView) bindings[50];
        this.ivLiveSwitch = (ImageView) bindings[48];
        this.ivLiveUserImg = (ImageView) bindings[40];
        this.ivPalyUserImg = (ImageView) bindings[12];
        this.ivPlayClose = (ImageView) bindings[16];
        this.ivPlayShare = (ImageView) bindings[23];
        this.layoutSurfaceView = (RelativeLayout) bindings[2];
        this.layoutSurfaceView.setTag(null);
        this.layoutVideoPlayer = (RelativeLayout) bindings[5];
        this.likeLayout = (LinearLayout) bindings[31];
        this.liveChatAnimationView = (ChatAnimationView) bindings[44];
        this.liveGiftComboView = (LinearLayout) bindings[45];
        this.llLiveChat = (LinearLayout) bindings[32];
        this.llLiveGiftAndShare = (RelativeLayout) bindings[22];
        this.llLiveNoReadMsg = (LinearLayout) bindings[28];
        this.llLiveSet = (LinearLayout) bindings[46];
        this.llLiveUserInfor = (LinearLayout) bindings[39];
        this.llPlayCalorie = (LinearLayout) bindings[17];
        this.llPlayNoReadMsg = (LinearLayout) bindings[57];
        this.llPlayUserInfor = (LinearLayout) bindings[10];
        this.lvLiveMsg = (ListView) bindings[59];
        this.lvPlayMsg = (ListView) bindings[30];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Slot 0 is the root, so its layout tag is cleared here; after construction, calling bind
        // again on the same root fails the tag check.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.pcplaybackTopLayout = (View) bindings[3];
        this.pcplaybackTopLayout.setTag(null);
        this.playChatAnimationView = (ChatAnimationView) bindings[20];
        this.playGiftComboView = (LinearLayout) bindings[21];
        this.plvideoplayer = (View) bindings[1];
        this.plvideoplayer.setTag(null);
        this.rlLiveBaseInfor = (RelativeLayout) bindings[37];
        this.rlPlayBaseInfor = (RelativeLayout) bindings[8];
        this.screenCover = (ImageView) bindings[6];
        this.tvLiveGift = (ImageView) bindings[24];
        this.tvLiveHinde = (ImageView) bindings[38];
        this.tvLiveNoReadMsg = (TextView) bindings[29];
        this.tvLiveSendMsg = (TextView) bindings[35];
        this.tvLiveUserName = (TextView) bindings[41];
        this.tvPlayCalorieNumber = (TextView) bindings[18];
        this.tvPlayHinde = (ImageView) bindings[9];
        this.tvPlayNoReadMsg = (TextView) bindings[58];
        this.tvPlayUserName = (TextView) bindings[13];
        this.widgetButton = (ImageView) bindings[61];
        // Attaches this instance to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass instead of running it inside the
        // constructor.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables to track separately; any
                // nonzero value means a pass is due.
                mDirtyFlags = 0x1L;
        }
        // Defers the pass to a later executeBindings call rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the initial -1, which is why a fresh instance
            // always reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id is reported as not handled and the value is
     * ignored.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered through super, no change notification applies
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets the flags under the lock, so anything marked dirty while the pass
        // runs is left for the next pass; there are no expressions to apply afterward.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityLivingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLivingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil picks the binding class from the activity_living
        // layout id.
        return (ActivityLivingBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_living, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLivingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLivingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against any
        // container, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_living, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLivingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLivingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag, and its trailing _0 is the slot mapBindings
        // assigns to the root. Any other view, including a root already bound whose tag was
        // cleared, throws with the tag shown in the message.
        if (!"layout/activity_living_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLivingBinding(bindingComponent, view);
    }
}
