/*
 * Feeds a list of recommendation rows, one per MatchLableModel, where each row is either a
 * full-width advertisement banner or a labelled block of four live entries. getView inflates
 * item_live_recommend once per recycled view, caches its children in ViewHolder, then picks the ad
 * or label branch by whether the model carries an ad. In the label branch each of the four slots
 * reads a fixed index from getLives(), so every such model must hold at least four lives with a
 * non-null type, a user and a numeric user count. Taps open the ad URL in a browser, enter a live
 * through LiveHelper, or ask the hosting LiveActivity to switch its pager to this label's page.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.LiveActivity;
import com.elnetec.chaoshengbo.model.AdvertisementModel;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.MatchLableModel;
import com.elnetec.chaoshengbo.utils.AdvertismentStatisticsUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.DisplayUtil;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.LiveHelper;

import java.util.List;

public class RecommendMatchLableAdapter extends BaseAdapter {

    /**
     * Backing rows, held by reference and read directly by getCount, getItem and getView, so a
     * null list throws on the first getCount.
     */
    private List<MatchLableModel> matchLableList;
    private Context mContext;


    private AdvertisementModel ad;

    public void setAdvertisementModel( AdvertisementModel ad){
        this.ad = ad;
    }

    /**
     * mContext is used for inflation, dp conversion and clicks; the "more" click casts it to
     * LiveActivity, so the adapter must be built with that activity as its context.
     */
    public RecommendMatchLableAdapter(Context mContext, List<MatchLableModel> matchLableList) {
        this.matchLableList = matchLableList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return matchLableList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchLableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the MatchLableModel in
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final MatchLableModel matchLableModel = matchLableList.get(position);
        final ViewHolder viewHolder;
        // Only a fresh view has its children looked up; later binds reuse the holder stored as the
        // view's tag, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_recommend, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_lable_img = (ImageView) convertView.findViewById(R.id.iv_lable_img);
            viewHolder.tv_lable_text = (TextView) convertView.findViewById(R.id.tv_lable_text);
            viewHolder.iv_live_img1 = (ImageView) convertView.findViewById(R.id.iv_live_img1);
            viewHolder.iv_live_img2 = (ImageView) convertView.findViewById(R.id.iv_live_img2);
            viewHolder.iv_live_img3 = (ImageView) convertView.findViewById(R.id.iv_live_img3);
            viewHolder.iv_live_img4 = (ImageView) convertView.findViewById(R.id.iv_live_img4);
            viewHolder.tv_live_online1 = (TextView) convertView.findViewById(R.id.tv_live_online1);
            viewHolder.tv_live_online2 = (TextView) convertView.findViewById(R.id.tv_live_online2);
            viewHolder.tv_live_online3 = (TextView) convertView.findViewById(R.id.tv_live_online3);
            viewHolder.tv_live_online4 = (TextView) convertView.findViewById(R.id.tv_live_online4);

            viewHolder.tv_live_type1 = (LinearLayout) convertView.findViewById(R.id.tv_live_type1);
            viewHolder.tv_live_type2 = (LinearLayout) convertView.findViewById(R.id.tv_live_type2);
            viewHolder.tv_live_type3 = (LinearLayout) convertView.findViewById(R.id.tv_live_type3);
            viewHolder.tv_live_type4 = (LinearLayout) convertView.findViewById(R.id.tv_live_type4);


            viewHolder.tv_live_text1 = (TextView) convertView.findViewById(R.id.tv_live_text1);
            viewHolder.tv_live_text2 = (TextView) convertView.findViewById(R.id.tv_live_text2);
            viewHolder.tv_live_text3 = (TextView) convertView.findViewById(R.id.tv_live_text3);
            viewHolder.tv_live_text4 = (TextView) convertView.findViewById(R.id.tv_live_text4);
            viewHolder.tv_live_lable1 = (TextView) convertView.findViewById(R.id.tv_live_lable1);
            viewHolder.tv_live_lable2 = (TextView) convertView.findViewById(R.id.tv_live_lable2);
            viewHolder.tv_live_lable3 = (TextView) convertView.findViewById(R.id.tv_live_lable3);
            viewHolder.tv_live_lable4 = (TextView) convertView.findViewById(R.id.tv_live_lable4);

            viewHolder.rl_live_1 = (RelativeLayout) convertView.findViewById(R.id.rl_live_1);
            viewHolder.rl_live_2 = (RelativeLayout) convertView.findViewById(R.id.rl_live_2);
            viewHolder.rl_live_3 = (RelativeLayout) convertView.findViewById(R.id.rl_live_3);
            viewHolder.rl_live_4 = (RelativeLayout) convertView.findViewById(R.id.rl_live_4);

            viewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            viewHolder.layout_ad = (RelativeLayout) convertView.findViewById(R.id.layout_ad);
            viewHolder.iv_ad_img = (ImageView) convertView.findViewById(R.id.iv_ad_img);
            viewHolder.layout_label = (LinearLayout) convertView.findViewById(R.id.layout_label);
            viewHolder.line_1 = convertView.findViewById(R.id.line_1);
            viewHolder.line_2 = convertView.findViewById(R.id.line_2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the visibility of layout_ad and layout_label, so a recycled view that
        // last showed the other kind of row is switched back.
        if(matchLableModel.getAd() != null){
            viewHolder.layout_ad.setVisibility(View.VISIBLE);
            // The listener is set again on every bind because a recycled view still holds the
            // listener of its previous row.
            viewHolder.layout_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty or null URL makes the tap do nothing; otherwise the ad id is
                    // recorded first and then the browser opens.
                    if(!TextUtils.isEmpty(matchLableModel.getAd().getUrl())) {
                        AdvertismentStatisticsUtil.advertismentStatistics(matchLableModel.getAd().getId(),mContext);
                        CommonUtils.startBrowser(mContext,matchLableModel.getAd().getUrl());
                    }

                }
            });
            viewHolder.layout_label.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(matchLableModel.getAd().getImgurl(), viewHolder.iv_ad_img, ImageUtil.getMemoryImageOptions(R.drawable.big));
        }else{
            viewHolder.layout_ad.setVisibility(View.GONE);
            viewHolder.layout_label.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(matchLableModel.getImgurl(), viewHolder.iv_live_img1, ImageUtil.getMemoryImageOptions(R.drawable.big));
            // The label name and its small icon fill the header above the four slots.
            viewHolder.tv_lable_text.setText(matchLableModel.getName());

            ImageLoader.getInstance().displayImage(matchLableModel.getSimgurl(), viewHolder.iv_lable_img, ImageUtil.getMemoryImageOptions(R.drawable.big));
            // Type "1" shows each streamer's small avatar with 179 dp divider lines; any other
            // type shows the stream snapshots with 101 dp lines. getType() must be non-null
            // because equals is called on it.
            if (matchLableModel.getType().equals("1")) {
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(0).getUser().getUser_avatar_s(), viewHolder.iv_live_img1, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(1).getUser().getUser_avatar_s(), viewHolder.iv_live_img2, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(2).getUser().getUser_avatar_s(), viewHolder.iv_live_img3, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(3).getUser().getUser_avatar_s(), viewHolder.iv_live_img4, ImageUtil.getMemoryImageOptions(R.drawable.big));
                setItemImgHeight(viewHolder.line_1,1,179);
                setItemImgHeight(viewHolder.line_2,1,179);
            } else {
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(0).getSnapshot(), viewHolder.iv_live_img1, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(1).getSnapshot(), viewHolder.iv_live_img2, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(2).getSnapshot(), viewHolder.iv_live_img3, ImageUtil.getMemoryImageOptions(R.drawable.big));
                ImageLoader.getInstance().displayImage(matchLableModel.getLives().get(3).getSnapshot(), viewHolder.iv_live_img4, ImageUtil.getMemoryImageOptions(R.drawable.big));
                setItemImgHeight(viewHolder.line_1,1,101);
                setItemImgHeight(viewHolder.line_2,1,101);
            }

            // Each live's count string goes through Integer.parseInt, so a null, empty or
            // non-numeric count throws NumberFormatException during binding; the parsed int is
            // then formatted by CommonUtils.getSplitNumber.
            String onLine1 = CommonUtils.getSplitNumber(Integer.parseInt(matchLableModel.getLives().get(0).getLive_user_count()));
            String onLine2 = CommonUtils.getSplitNumber(Integer.parseInt(matchLableModel.getLives().get(1).getLive_user_count()));
            String onLine3 = CommonUtils.getSplitNumber(Integer.parseInt(matchLableModel.getLives().get(2).getLive_user_count()));
            String onLine4 = CommonUtils.getSplitNumber(Integer.parseInt(matchLableModel.getLives().get(3).getLive_user_count()));

            // A live type of "0" shows the tv_live_type badge and the "watching now" suffix; any
            // other value hides the badge and uses the "already watched" suffix. The same rule
            // repeats for slots two to four.
            if (matchLableModel.getLives().get(0).getType().equals("0")) {
                viewHolder.tv_live_type1.setVisibility(View.VISIBLE);
                viewHolder.tv_live_online1.setText(onLine1 + "人正在看");
            } else {
                viewHolder.tv_live_type1.setVisibility(View.GONE);
                viewHolder.tv_live_online1.setText(onLine1 + "人已看");
            }


            if (matchLableModel.getLives().get(1).getType().equals("0")) {
                viewHolder.tv_live_type2.setVisibility(View.VISIBLE);
                viewHolder.tv_live_online2.setText(onLine2 + "人正在看");
            } else {
                viewHolder.tv_live_type2.setVisibility(View.GONE);
                viewHolder.tv_live_online2.setText(onLine2 + "人已看");
            }


            if (matchLableModel.getLives().get(2).getType().equals("0")) {
                viewHolder.tv_live_type3.setVisibility(View.VISIBLE);
                viewHolder.tv_live_online3.setText(onLine3 + "人正在看");
            } else {
                viewHolder.tv_live_type3.setVisibility(View.GONE);
                viewHolder.tv_live_online3.setText(onLine3 + "人已看");
            }


            if (matchLableModel.getLives().get(3).getType().equals("0")) {
                viewHolder.tv_live_type4.setVisibility(View.VISIBLE);
                viewHolder.tv_live_online4.setText(onLine4 + "人正在看");
            } else {
                viewHolder.tv_live_type4.setVisibility(View.GONE);
                viewHolder.tv_live_online4.setText(onLine4 + "人已看");
            }


            // Looks up this label's page index by name in LiveActivity and moves its ViewPager
            // there; the lookup runs at click time, not at bind time.
            viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ((LiveActivity) mContext).getLabelIndex(matchLableModel.getName());
                    ((LiveActivity) mContext).setViewPagerIndex(index);

                }
            });

            // Each slot opens its own entry of getLives(); the list is read when the tap happens,
            // so it must still hold that index then.
            viewHolder.rl_live_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveHelper.intoLive(matchLableModel.getLives().get(0),mContext);
                }
            });
            viewHolder.rl_live_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveHelper.intoLive(matchLableModel.getLives().get(1),mContext);
                }
            });
            viewHolder.rl_live_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveHelper.intoLive(matchLableModel.getLives().get(2),mContext);
                }
            });
            viewHolder.rl_live_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveHelper.intoLive(matchLableModel.getLives().get(3),mContext);
                }
            });

            // A null or empty title falls back to the streamer's user name followed by a "live"
            // suffix; getUser() must then be non-null. Slots two to four repeat this with indexes
            // 1 to 3.
            if (!TextUtils.isEmpty(matchLableModel.getLives().get(0).getTitle())) {
                viewHolder.tv_live_text1.setText(matchLableModel.getLives().get(0).getTitle());
            } else {
                viewHolder.tv_live_text1.setText(matchLableModel.getLives().get(0).getUser().getUser_name() + "的直播");
            }

            if (!TextUtils.isEmpty(matchLableModel.getLives().get(1).getTitle())) {
                viewHolder.tv_live_text2.setText(matchLableModel.getLives().get(1).getTitle());
            } else {
                viewHolder.tv_live_text2.setText(matchLableModel.getLives().get(1).getUser().getUser_name() + "的直播");
            }

            if (!TextUtils.isEmpty(matchLableModel.getLives().get(2).getTitle())) {
                viewHolder.tv_live_text3.setText(matchLableModel.getLives().get(2).getTitle());
            } else {
                viewHolder.tv_live_text3.setText(matchLableModel.getLives().get(2).getUser().getUser_name() + "的直播");
            }


            if (!TextUtils.isEmpty(matchLableModel.getLives().get(3).getTitle())) {
                viewHolder.tv_live_text4.setText(matchLableModel.getLives().get(3).getTitle());
            } else {
                viewHolder.tv_live_text4.setText(matchLableModel.getLives().get(3).getUser().getUser_name() + "的直播");
            }

            // The second title line is hidden for type "1" and filled from getTitle2 otherwise;
            // hiding it on each bind also resets views recycled from a row of the other type.
            if (matchLableModel.getType().equals("1")) {
                viewHolder.tv_live_lable1.setVisibility(View.GONE);
                viewHolder.tv_live_lable2.setVisibility(View.GONE);
                viewHolder.tv_live_lable3.setVisibility(View.GONE);
                viewHolder.tv_live_lable4.setVisibility(View.GONE);
            } else {
                viewHolder.tv_live_lable1.setVisibility(View.VISIBLE);
                viewHolder.tv_live_lable2.setVisibility(View.VISIBLE);
                viewHolder.tv_live_lable3.setVisibility(View.VISIBLE);
                viewHolder.tv_live_lable4.setVisibility(View.VISIBLE);
                viewHolder.tv_live_lable1.setText(matchLableModel.getLives().get(0).getTitle2());
                viewHolder.tv_live_lable2.setText(matchLableModel.getLives().get(1).getTitle2());
                viewHolder.tv_live_lable3.setText(matchLableModel.getLives().get(2).getTitle2());
                viewHolder.tv_live_lable4.setText(matchLableModel.getLives().get(3).getTitle2());
            }
        }
        return convertView;
    }

    /**
     * Caches the children of item_live_recommend so findViewById runs only when a view is first
     * inflated; fields numbered 1 to 4 belong to the four live slots, which getView fills from
     * getLives() indexes 0 to 3.
     */
    class ViewHolder {
        ImageView iv_lable_img;
        TextView tv_lable_text;
        ImageView iv_live_img1, iv_live_img2, iv_live_img3, iv_live_img4;
        TextView tv_live_online1, tv_live_online2, tv_live_online3, tv_live_online4;
        LinearLayout tv_live_type1, tv_live_type2, tv_live_type3, tv_live_type4;
        TextView tv_live_lable1, tv_live_lable2, tv_live_lable3, tv_live_lable4;
        TextView tv_live_text1, tv_live_text2, tv_live_text3, tv_live_text4;
        RelativeLayout rl_live_1, rl_live_2, rl_live_3, rl_live_4;
        TextView tv_more;
        RelativeLayout layout_ad;
        ImageView iv_ad_img;
        LinearLayout layout_label;
        View line_1,line_2;
    }

    /**
     * Gives view a fixed size of w by h density-independent pixels, converted by
     * DisplayUtil.dip2px, as fresh LinearLayout params that replace any margins or weight from the
     * layout file. getView calls it with w of 1 to size the two divider lines.
     */
    void setItemImgHeight(View view,int w,int h){
        LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext,w),DisplayUtil.dip2px(mContext,h));
        view.setLayoutParams(lp);

    }
}
