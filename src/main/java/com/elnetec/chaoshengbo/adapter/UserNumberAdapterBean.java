/*
 * Binds a list of UserInfo entries to rows that each show one circular avatar. getView reuses rows
 * through a ViewHolder holding the single ImageView, logs both avatar URLs, and loads the first
 * non-empty of the small and full avatar through Universal Image Loader.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.utils.klog;
import com.elnetec.chaoshengbo.view.CircleDisplayer;

import java.util.List;

public class UserNumberAdapterBean extends BaseAdapter {

    private Context mContext;
    private List<UserInfo> msgInforBeanList;
    public UserNumberAdapterBean(List<UserInfo> msgInforBeanList, Context mContext) {
        this.msgInforBeanList = msgInforBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list has no positions to pass to getItem or getView.
        return msgInforBeanList==null?0:msgInforBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgInforBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo liveMsgBean = msgInforBeanList.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the row's XML layout params
            // without adding the row to the list twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_people_number, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivListiteGift = (ImageView) convertView.findViewById(R.id.iv_listite_gift);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        klog.e("bbb", "获取房间人数7：________" + liveMsgBean.getUser_avatar_s());
        klog.e("bbb", "获取房间人数7：________" + liveMsgBean.getUser_avatar());
        // The options are rebuilt on every bind: a failed load shows icon_head, bitmaps decode as
        // RGB_565 with no alpha, and CircleDisplayer draws the result.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_head).bitmapConfig(Bitmap.Config.RGB_565).displayer( new CircleDisplayer() ).build();

        // The small avatar is tried first, then the full one. If both are empty no load starts,
        // and the row shows icon_head.
        if(!TextUtils.isEmpty(liveMsgBean.getUser_avatar_s())){
            ImageLoader.getInstance().displayImage(liveMsgBean.getUser_avatar_s(), viewHolder.ivListiteGift, options);
        }else if(!TextUtils.isEmpty(liveMsgBean.getUser_avatar())){
            ImageLoader.getInstance().displayImage(liveMsgBean.getUser_avatar(), viewHolder.ivListiteGift, options);
        }else{
            // Cancelling first stops a load started for this row's previous user from replacing
            // the placeholder after it is set.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivListiteGift);
            viewHolder.ivListiteGift.setImageResource(R.drawable.icon_head);
        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; one exists per inflated row, stored as
     * its tag.
     */
    private static class ViewHolder {
        ImageView ivListiteGift;
    }

}
