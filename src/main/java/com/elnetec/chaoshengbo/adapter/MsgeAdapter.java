/*
 * Renders live-room chat messages as rows of sender name, content and an optional gift image,
 * choosing the layout by message type and, for comments, by sub-type. Tapping a row that carries a
 * user id fetches that user's profile through NetUtil and shows it in a popup anchored in
 * parentLayout. When live info is available, the popup is also given the current room id. The list
 * passed to the constructor is held by reference, so later changes to it appear once the adapter
 * is notified.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.javabean.GiftMetaInfor;
import com.elnetec.chaoshengbo.javabean.MsgInforBean;
import com.elnetec.chaoshengbo.javabean.StartLiveInforBean;
import com.elnetec.chaoshengbo.javabean.UserInfoBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.UserInfoPopupUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.List;

import org.apache.http.Header;

public class MsgeAdapter extends BaseAdapter{
    private Context mContext;
    private List<MsgInforBean> msgInforBeanList;
    /**
     * Anchor for the user profile popup opened from a row tap.
     */
    ViewGroup parentLayout;
    /**
     * May be null; when its data, user and live id are all present, its data id is passed to the
     * profile popup as the room id.
     */
    StartLiveInforBean liveInforBean;

    public MsgeAdapter(List<MsgInforBean> msgInforBeanList, Context context, ViewGroup parentLayout, StartLiveInforBean liveInforBean) {
        super();
        this.msgInforBeanList = msgInforBeanList;
        mContext = context;
        this.parentLayout = parentLayout;
        this.liveInforBean = liveInforBean;
    }
    @Override
    public int getCount() {
        return msgInforBeanList == null ? 0 : msgInforBeanList.size();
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
        ViewHolder viewHolder;
        final MsgInforBean liveMsgBean = msgInforBeanList.get(position);
        // A recycled row keeps the text from its earlier message unless a branch below overwrites
        // it.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.listitem_msg, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ll_live = (LinearLayout) convertView.findViewById(R.id.ll_live);
            viewHolder.tvListItemMsgContent = (TextView)convertView.findViewById(R.id.tv_listitem_msg_content);
            viewHolder.tv_listitem_msg_name = (TextView)convertView.findViewById(R.id.tv_listitem_msg_name);
            viewHolder.iv_live_gift = (ImageView) convertView.findViewById(R.id.iv_live_gift);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows without a user id get their tag and listener cleared, so a recycled view cannot
        // open the profile of a previous message's sender.
        if(liveMsgBean.getMessage_content().getUser_id() != null){
            viewHolder.ll_live.setTag(liveMsgBean.getMessage_content().getUser_id());
            viewHolder.ll_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is checked at tap time, so system messages with a user id still get
                    // a listener, but it does nothing.
                    if(liveMsgBean.getMessage_type().equals("system")){
                        return;
                    }
                    // The id comes from the view tag set above, which matches the bound message's
                    // user id.
                    String user_id = (String) v.getTag();

                    getLiveOtherInfor(user_id);
                }
            });
        }else {
            viewHolder.ll_live.setTag(null);
            viewHolder.ll_live.setOnClickListener(null);
        }

        // The colour and the gift image are reset on every bind because recycled rows may carry
        // another message's; only a reward row loads a gift image.
        viewHolder.tvListItemMsgContent.setTextColor(Color.parseColor("#ffffff"));
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_live_gift);
        viewHolder.iv_live_gift.setImageDrawable(null);
        // Message types other than comment, in_and_out and system set no text here, and neither do
        // comment sub-types outside the five cases.
        if(liveMsgBean.getMessage_type().equals("comment")){
            switch (liveMsgBean.getMessage_content().getType()){
                // These three sub-types and share below render the same way: the plain user name
                // and HTML-parsed content.
                case "normal":
                case "follow":
                case "danmu":
                    klog.i("lqb","danmu");
                    viewHolder.tv_listitem_msg_name.setText(liveMsgBean.getMessage_content().getUsername());
                    viewHolder.tvListItemMsgContent.setText(Html.fromHtml(liveMsgBean.getMessage_content().getContent()));
                    break;
                case "share":
                    viewHolder.tv_listitem_msg_name.setText(liveMsgBean.getMessage_content().getUsername());
                    viewHolder.tvListItemMsgContent.setText(Html.fromHtml(liveMsgBean.getMessage_content().getContent()));
                    break;
                case "reward":
                    // The gift arrives as a JSON string inside the message and is parsed on every
                    // bind; its pic1 field is the image URL.
                    GiftMetaInfor giftMetaInfor = JSON.parseObject(liveMsgBean.getMessage_content().getGift(), GiftMetaInfor.class);
                    String name = "";
                    // long user names are cut to 7 characters
                    if (liveMsgBean.getMessage_content().getUsername().length() > 7) {
                        String name7 = liveMsgBean.getMessage_content().getUsername().substring(0, 7) + "...";
                        name = name7;
                    } else {
                        name = liveMsgBean.getMessage_content().getUsername();
                    }
                    viewHolder.tv_listitem_msg_name.setText(name);
                    viewHolder.tvListItemMsgContent.setText(Html.fromHtml(liveMsgBean.getMessage_content().getContent()));
                    // live_default is the drawable passed to ImageUtil to build the display
                    // options for the gift image.
                    DisplayImageOptions mImageDisplayOptions = ImageUtil.getDisplayImageOptions(R.drawable.live_default);
                    ImageLoader.getInstance().displayImage(giftMetaInfor.getPic1(),viewHolder.iv_live_gift, mImageDisplayOptions);
                    break;

            }

        }else if(liveMsgBean.getMessage_type().equals("in_and_out")){


           // Entry notices read getUser_name rather than getUsername and colour the name through
           // an HTML font tag.
           String strin_and_out = "<font color=\"#fadd3c\">"+liveMsgBean.getMessage_content().getUser_name()+"</font>";

            viewHolder.tv_listitem_msg_name.setText(Html.fromHtml(strin_and_out));
            // The content is a fixed Chinese phrase, not taken from the message.
            viewHolder.tvListItemMsgContent.setText(Html.fromHtml("来了"));

        }else if(liveMsgBean.getMessage_type().equals("system")){

            viewHolder.tv_listitem_msg_name.setText(liveMsgBean.getMessage_content().getUsername());
            // System content is set as plain text, without HTML parsing.
            viewHolder.tvListItemMsgContent.setText(liveMsgBean.getMessage_content().getContent());

        }

        return convertView;
    }

    private static class ViewHolder {
        LinearLayout ll_live;
        TextView tvListItemMsgContent,tv_listitem_msg_name;
        ImageView iv_live_gift;

    }


    /**
     * Sends a silence request naming the current user, the target user and the live room; both
     * response callbacks are empty, so the result is not acted on.
     */
    private void getUserSilenced(String user_id,String live_id) {
        NetUtil.getUserSilenced(LotteryApp.getInst().mUserModel.getUser().getUser_id(), user_id, live_id,  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void getLiveOtherInfor(String user_id) {
        // Requests the tapped user's profile on behalf of the logged-in user, whose id is read
        // from the app's user model at call time.
        NetUtil.getLiveOtherInfor(LotteryApp.getInst().mUserModel.getUser().getUser_id(), user_id,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed into
                // UserInfoBean before the popup is built.
                String json = new String(responseBody);
                klog.e("bbb", json);
                final UserInfoBean userInfoBean = JSON.parseObject(json, UserInfoBean.class);
                if (liveInforBean != null && liveInforBean.getData() != null
                        && liveInforBean.getData().getUser() != null && liveInforBean.getData().getUser().getLive_id() != null) {
                    String motuLiveRoomId = liveInforBean.getData().getId();
                    userInfoBean.getData().setMotuLiveRoomId(motuLiveRoomId);
                }
                // The follow callback passed to the popup ignores its result.
                UserInfoPopupUtil.getInstance().showUserInfoPopup(mContext, parentLayout, userInfoBean.getData(), isFocus -> { });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only this status code triggers a warning dialog; other failures are silent.
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }
}
