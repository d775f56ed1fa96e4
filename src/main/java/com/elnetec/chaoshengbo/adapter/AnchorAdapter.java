/*
 * Feeds a list of anchor broadcast items into a list view, drawing each row in one of three
 * states: a connection-failed panel, an empty-state panel, or a card with avatar, cover, time,
 * viewer count, live/playback badge, title, name and location. The state depends on
 * netWorkConnect, on isNoData (switched on only by setUserNameDefault) and on the list size, so
 * callers set the network flag and the default name before the list is shown. Card clicks go
 * through one shared listener that reads the row index from the card's tag and, for a logged-in
 * user, opens a live, playback or browser screen chosen by the item's type and horizontal fields.
 */
package com.elnetec.chaoshengbo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.LiveActivityOld;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.PcPlaybackActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.activity.PlaybackActivity;
import com.elnetec.chaoshengbo.databinding.AnchorItemViewBinding;
import com.elnetec.chaoshengbo.entity.AnchorLiveMeta;
import com.elnetec.chaoshengbo.entity.AnchorPlaybackMeta;
import com.elnetec.chaoshengbo.pull.PullZoomToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ShareUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.TimeUtils;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.ArrayList;
import java.util.List;

public class AnchorAdapter extends BaseAdapter {


    private Activity mContext;
    /**
     * Holds the caller's list reference, not a copy, so clearList empties the caller's list too;
     * it is replaced by the constructor and by setmAnchorLiveBeanList.
     */
    private List<AnchorPlaybackMeta> mAnchorLiveBeanList = new ArrayList<>();
    private List<AnchorLiveMeta> mliveMetaBeanList;
    private LayoutInflater inflater;
    /**
     * When true, an empty list does not make the empty-state view visible; set through isMyvideo.
     */
    private Boolean isMyVideo = false;

    private boolean netWorkConnect;
    /**
     * Until this turns true, getView changes no visibility and binds no data on connected rows,
     * leaving them as inflated.
     */
    private Boolean isNoData = false;

    public AnchorAdapter(Activity mContext, List<AnchorPlaybackMeta> mAnchorLiveBeanList) {
        this.mContext=mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.mAnchorLiveBeanList = mAnchorLiveBeanList;

    }

    private LinearLayout connection_faile_layout;

    private PullZoomToRefreshListView listview;

    public String getUserNameDefault() {
        return userNameDefault;
    }

    public void setOnItemClickFlag(PullZoomToRefreshListView listview) {
        this.listview = listview;

    }

    private String userNameDefault;

    /**
     * Besides storing the name, this is the only place isNoData is set, which enables the empty
     * and data branches of getView.
     */
    public void setUserNameDefault(String userNameDefault) {
        this.userNameDefault = userNameDefault;
        isNoData = true;
    }

    public boolean isNetWorkConnect() {
        return netWorkConnect;
    }

    /**
     * Clears the shared list in place; nothing here tells the list view, so it redraws only after
     * a separate notifyDataSetChanged.
     */
    public void clearList() {
        if (mAnchorLiveBeanList != null) {
            mAnchorLiveBeanList.clear();
        }
    }



    public  void isMyvideo(Boolean isMyVideo){
        this.isMyVideo = isMyVideo;
    }


    public void setNetWorkConnect(boolean netWorkConnect) {
        this.netWorkConnect = netWorkConnect;
    }

    public void setmAnchorLiveBeanList(List<AnchorPlaybackMeta> mAnchorLiveBeanList) {
        this.mAnchorLiveBeanList = mAnchorLiveBeanList;
    }

    @Override
    public int getCount() {
        // Returns the list size only when connected with a non-empty list, and 1 otherwise, so one
        // placeholder row is drawn for the no-network or empty state. Example: connected with 3
        // items gives 3, while disconnected with 3 items still gives 1.
        return (isNetWorkConnect() && null != mAnchorLiveBeanList && 0 != mAnchorLiveBeanList.size()) ? mAnchorLiveBeanList.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than an item; rows read their data from
        // mAnchorLiveBeanList by index instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binding of the row most recently passed through getView; it is reassigned on each call, so
     * after another row is bound it refers to that row.
     */
    private AnchorItemViewBinding onbind;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The binding is kept as the row's tag so a recycled convertView reuses it instead of
        // inflating the layout again.
        if (convertView == null) {
            onbind = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.anchor_item_view, parent, false);
            convertView = onbind.getRoot();
            convertView.setTag(onbind);
        } else {
            onbind = (AnchorItemViewBinding) convertView.getTag();
        }
        // Without a network only the connection-failed panel shows, whatever the list holds.
        if (!isNetWorkConnect()) {  //无网络
            onbind.loadingFail.setVisibility(View.GONE);
            onbind.anchorLayout1.setVisibility(View.GONE);
            onbind.connectionFaileLayout.setVisibility(View.VISIBLE);
        }else {
            if (isNoData){      //有网络，可以判断是否数据
                // An empty list shows the empty-state view unless isMyVideo is set, and hides both
                // the card and the connection panel.
                if (mAnchorLiveBeanList.size() == 0) {   //没数据
                    if (!isMyVideo)onbind.loadingFail.setVisibility(View.VISIBLE);
                    onbind.anchorLayout1.setVisibility(View.GONE);
                    onbind.connectionFaileLayout.setVisibility(View.GONE);
                }else {      //有数据，
                    onbind.loadingFail.setVisibility(View.GONE);
                    onbind.anchorLayout1.setVisibility(View.VISIBLE);
                    onbind.connectionFaileLayout.setVisibility(View.GONE);
                    // The row index is stored on the card because the shared onClickListener has
                    // no other way to find the item; it casts this tag back to Integer.
                    onbind.anchorLayout1.setTag(position);
                    final AnchorPlaybackMeta LiveListModel = mAnchorLiveBeanList.get(position);
                        /*加载头像*/
                    ImageLoader.getInstance().displayImage(LiveListModel.getUser().getUser_avatar() ,onbind.ivAvatar ,
                            ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
                        /*显示图片*/
                    String imageUrl = LiveListModel.getSnapshot().trim();
                    // The background falls back to the trimmed avatar URL when the trimmed
                    // snapshot is blank; for example a snapshot of "  " loads the avatar instead.
                    if (LiveListModel.getSnapshot().trim().equals("")) {
                        imageUrl = LiveListModel.getUser().getUser_avatar().trim();
                    }
                    ImageLoader.getInstance().displayImage(imageUrl, onbind.anchorItemBg,
                            ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // the loaded view, not the shared binding, which may belong to another row by now
                                    if (view instanceof ImageView) {
                                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        /*显示时间*/
                    onbind.anchorItemTime.setText(TimeUtils.getTimeFormatText(TimeUtils.getDateTime(LiveListModel.getDate_create(), "yyyy-MM-dd HH:mm:ss")));

                        /*观看人数*/
                    onbind.anchorItemLikes.setText(CommonUtils.getSplitNumber(Integer.parseInt(LiveListModel.getLive_user_count())));
                        /*判断直播还是回放*/
                    if (LiveListModel.getType().equals("0")) {
                        // Type "0" marks a live stream and gets the live badge; any other type,
                        // "1" included, gets the playback badge.
                        onbind.anchorItemTag.setBackgroundResource(R.drawable.zhibo);
                    } else {
                        onbind.anchorItemTag.setBackgroundResource(R.drawable.huifang);
                    }
                    LiveListModel.getUser_id();

                        /*判断标题*/
                    if(!LiveListModel.getTitle().equals("")){
                        // A non-empty title is shown as is; an empty title falls back to the
                        // anchor's user name followed by a fixed suffix.
                        onbind.anchorItemTitle.setText(LiveListModel.getTitle()); //标题为中的内容
                    }else
                        onbind.anchorItemTitle.setText(LiveListModel.getUser().getUser_name()+"的直播");  //标题为空时显示主播名的直播
                    onbind.anchorItemUname.setText(LiveListModel.getUser().getUser_name());       //主播名
                    onbind.anchorItemLocal.setText(LiveListModel.getUser().getUser_location());       //地址
                        /*item点击事件*/
                    onbind.anchorLayout1.setOnClickListener(onClickListener);
                    // Sharing happens only when CommonUtils.isNetOk reports a connection; the
                    // final item captured for this row supplies the share URL, the title as
                    // content and the avatar as image, under a fixed share title.
                    onbind.anchorItemShare.setOnClickListener(new View.OnClickListener() {            //分享
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isNetOk(mContext)) {
                                ShareUtil shareDialog = new ShareUtil(mContext);
                                Intent intent = new Intent();
                                intent.putExtra("shareFlag", true);
                                intent.putExtra("shareTitle", "超声播名片");
                                intent.putExtra("shareUrl", LiveListModel.getShare_url());
                                intent.putExtra("shareContent", LiveListModel.getTitle());
                                intent.putExtra("shareImg", LiveListModel.getUser().getUser_avatar());
                                shareDialog.shareShow(intent);
                            }
                        }
                    });
                }
            }

        }

        return convertView;
    }

    /**
     * One listener is shared by every card and finds the item only through the Integer position
     * tag set in getView, so the clicked view must carry that tag and be a RelativeLayout, as the
     * cast requires.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // With no network the click is ignored; with no logged-in user the login screen opens
            // instead of any player.
            if (CommonUtils.isNetOk(mContext)) {
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    RelativeLayout layout = (RelativeLayout) view;

                    AnchorPlaybackMeta model = mAnchorLiveBeanList.get((Integer) layout.getTag());

                    /*判断直播，回放*/
                    if (model.getType().equals("0")) { //直播
                        // For live items, horizontal "0" opens the phone-live player, "1" the
                        // PC-live player and "2" an external page; any other value opens nothing.
                        if (model.getHorizontal().equals("0")) {
                            klog.i("lqb", "getMatch---->手机直播");
                            if (!TextUtils.isEmpty(model.getUser().getLiveimgurl())) {
                                // The cover image passed on prefers the user's live image URL and
                                // falls back to the avatar when it is null or empty, since
                                // TextUtils.isEmpty covers both cases.
                                LivingActivity.startWatching(mContext, model.getId(), model.getUser_id(), model.getUser().getLiveimgurl());
                            } else {
                                LivingActivity.startWatching(mContext, model.getId(), model.getUser_id(), model.getUser().getUser_avatar());
                            }

                        } else if (model.getHorizontal().equals("1")) {
                            klog.i("lqb", "getMatch---->pc直播");
                            if (!TextUtils.isEmpty(model.getUser().getLiveimgurl())) {
                                PclivingActivity.into(mContext, model.getId(), model.getUser().getLiveimgurl());
                            } else {
                                PclivingActivity.into(mContext, model.getId(), model.getUser().getUser_avatar());
                            }

                        } else if (model.getHorizontal().equals("2")) {


                            // The playback URL wins over the web view URL; for example an empty
                            // playback URL with a set web view URL opens the web view URL, and if
                            // both are empty nothing opens.
                            String url = "";
                            if (!model.getPlayback_url().equals("")) {
                                url = model.getPlayback_url();
                            } else if (!model.getWebview_url().equals("")) {
                                url = model.getWebview_url();
                            }

                            if (!url.equals("")) {
                                // LiveActivityOld.getWebViewAdd gets the logged-in user's id and
                                // the item id before the browser is started.
                                LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser().getUser_id(), model.getId());
                                CommonUtils.startBrowser(mContext, url);
                            }

                        }
                    } else if (model.getType().equals("1")) {  //回放
                        // The playback branches check getUser() for null first; if the user is
                        // null, or both the live image and avatar URLs are empty, no screen opens.
                        if (model.getHorizontal().equals("0")) {
                            klog.i("lqb", "getMatch---->手机回放");
                            if (null != model.getUser() && !TextUtils.isEmpty(model.getUser().getLiveimgurl())) {
                                PlaybackActivity.intoPlayBackWithId(mContext, model.getId(), model.getUser().getLiveimgurl());

                            } else if (null != model.getUser() && !TextUtils.isEmpty(model.getUser().getUser_avatar())) {
                                PlaybackActivity.intoPlayBackWithId(mContext, model.getId(), model.getUser().getUser_avatar());


                            }
                        } else if (model.getHorizontal().equals("1")) {
                            klog.i("lqb", "getMatch---->pc回放");
                            if (null != model.getUser() && !TextUtils.isEmpty(model.getUser().getLiveimgurl())) {
                                PcPlaybackActivity.intoPlayBackWithId(mContext, model.getId(), model.getUser().getLiveimgurl());
                            } else if (null != model.getUser() && !TextUtils.isEmpty(model.getUser().getUser_avatar())) {
                                PcPlaybackActivity.intoPlayBackWithId(mContext, model.getId(), model.getUser().getUser_avatar());
                            }

                        } else if (model.getHorizontal().equals("2")) {
                            // Same URL choice and browser hand-off as the live "2" branch above.
                            String url = "";
                            if (!model.getPlayback_url().equals("")) {
                                url = model.getPlayback_url();
                            } else if (!model.getWebview_url().equals("")) {
                                url = model.getWebview_url();
                            }

                            if (!url.equals("")) {
                                LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser().getUser_id(), model.getId());
                                CommonUtils.startBrowser(mContext, url);
                            }
                        }
                    }
                } else {
                    //未登录
                    TabsUtil.toLogin(mContext);
                }
            }

        }
    };
}
