/*
 * Shows a centered popup card about another user in a live room and handles its buttons: follow or
 * unfollow, mute or unmute, report, and opening the user's home page. One lazily created instance
 * holds the most recently shown popup, its context, user and views, and the network callbacks and
 * click handler all act on those fields. showUserInfoPopup fills the views. When the user has a
 * room id, it first fetches the mute status and shows the popup only after that request succeeds;
 * otherwise it shows the popup at once. The follow and mute responses update labels and counts in
 * place, and follow changes are reported through AttentionCallBack.
 */
package com.elnetec.chaoshengbo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.javabean.UserInfoBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.view.CircleDisplayer;

import org.apache.http.Header;

/**
 * @Description 用户信息弹窗
 */
public class UserInfoPopupUtil {
	
    
    /**
     * Created on the first getInstance call. Each showUserInfoPopup call overwrites the fields
     * below.
     */
    private static UserInfoPopupUtil userInfoPopupUtil=null;
    private PopupWindow popupWindow;
    private UserInfo userInfor;
    private Context mContext;
    
    private ViewGroup parentLayout;
    private ImageView close;
    private TextView userinfo_attention;
    private TextView userinfo_gag;//禁言
    /**
     * "1" means muted and "0" means not muted. While the status request is pending it is "", so
     * gag taps do nothing until the status is known.
     */
    private String mSilenced="0";
    private TextView userinfo_attentioncount;//关注总数
    private TextView uesrinfo_fanscount;//粉丝
    
    private AttentionCallBack callback;
    
	/**
	 * Called with true after a successful follow and false after a successful unfollow.
	 */
	public interface AttentionCallBack{
    	public void changeStatus(boolean isFocus);
    }
	
	private UserInfoPopupUtil(){
    	
    }
	/**
	 * Notified whenever the popup is dismissed, whether by the close button, an outside touch or
	 * opening the home page.
	 */
	private PopWindDismis pp;
	
	public void setPopWindDismis(PopWindDismis pp) {
		this.pp = pp;
	}
	
	public static UserInfoPopupUtil getInstance(){
    	if(userInfoPopupUtil==null){
    		userInfoPopupUtil=new UserInfoPopupUtil();
    	}
    	return userInfoPopupUtil;
	}
	public interface PopWindDismis{
		void popWinDismis();
	}
	private long lastClickTime = 0;
	@SuppressWarnings("deprecation")
	public void showUserInfoPopup(final Context mContext,ViewGroup parentLayout,UserInfo userInfor,AttentionCallBack callback){
		// A call within 1000 ms of the previous one is dropped but still resets the timer. Calls
		// 500 ms apart are therefore all ignored after the first.
		if((SystemClock.uptimeMillis() - lastClickTime) <= 1000) {
			lastClickTime = SystemClock.uptimeMillis();
            return;
        }
		lastClickTime = SystemClock.uptimeMillis();
		this.callback=callback;
		this.mContext=mContext;
		this.userInfor=userInfor;
		this.parentLayout=parentLayout;
	    View contentView = LayoutInflater.from(mContext).inflate(R.layout.userinfo_popup, null);
	    // The final true makes the window focusable, so it receives key events such as back.
	    popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Sets the width to 246 dp. At density 2.0 that is 246 * 2 + 0.5, or 492 px.
		popupWindow.setWidth(this.dip2px(246.0f));
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.SharePopupAnimation);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (pp != null) {
					pp.popWinDismis();
				}
				
			}
		});
        
		// 控件初始化
		close=(ImageView) contentView.findViewById(R.id.close);
		userinfo_gag = (TextView) contentView.findViewById(R.id.userinfo_gag);
		userinfo_gag.setOnClickListener(onClickListener);
		close.setOnClickListener(onClickListener);
		if(!getInstance().isShowing()){
			// With a room id, the popup appears only from getUserSilenced's success callback. If
			// that request fails, a toast appears and the popup never shows.
			if(!TextUtils.isEmpty(userInfor.getMotuLiveRoomId())){
				userinfo_gag.setVisibility(View.VISIBLE);
				getUserSilenced(userInfor.getUser_id(), userInfor.getMotuLiveRoomId());
			}else{
				userinfo_gag.setVisibility(View.GONE);
				popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
			}
		}
		
		TextView userinfo_report=(TextView) contentView.findViewById(R.id.userinfo_report);
		userinfo_report.setOnClickListener(onClickListener);
		// Hides the report button when the viewer is the user being shown.
		if(LotteryApp.getInst().mUserModel.getUser().getUser_id().equals(userInfor.getUser_id())){
			userinfo_report.setVisibility(View.GONE);
		}else{
			userinfo_report.setVisibility(View.VISIBLE);
		}

		ImageView userinfo_img=(ImageView) contentView.findViewById(R.id.userinfo_img);
		TextView userinfo_name=(TextView) contentView.findViewById(R.id.userinfo_name);
		ImageView iv_live_girl=(ImageView) contentView.findViewById(R.id.iv_live_girl);
		ImageView iv_live_boy=(ImageView) contentView.findViewById(R.id.iv_live_boy);
		TextView userinfo_address=(TextView) contentView.findViewById(R.id.userinfo_address);
		TextView userinfo_remark=(TextView) contentView.findViewById(R.id.userinfo_remark);
		TextView userinfo_userid=(TextView) contentView.findViewById(R.id.userinfo_userid);
		userinfo_attentioncount=(TextView) contentView.findViewById(R.id.userinfo_attentioncount);
		uesrinfo_fanscount=(TextView) contentView.findViewById(R.id.uesrinfo_fanscount);
		TextView userinfo_popularitycount=(TextView) contentView.findViewById(R.id.userinfo_popularitycount);
		TextView userinfo_sendcount=(TextView) contentView.findViewById(R.id.userinfo_sendcount);
		
		userinfo_attention=(TextView) contentView.findViewById(R.id.userinfo_attention);
		userinfo_attention.setOnClickListener(onClickListener);
		TextView userinfo_home = (TextView) contentView.findViewById(R.id.userinfo_home);
		userinfo_home.setOnClickListener(onClickListener);
		
		if(userInfor!=null){
			// is_follow "0" shows 关注. From then on the button label itself serves as the follow
			// state for the click handler and liveAttention.
			if(userInfor.getIs_follow().equals("0")){
				userinfo_attention.setText("关注");
			}else{
				userinfo_attention.setText("已关注");
			}
			DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnFail(ImageUtil.getColorDraw(true))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new CircleDisplayer())//圆形显示头像
			.build();
			ImageLoader.getInstance().displayImage(userInfor.getUser_avatar_s(),userinfo_img,options);
			userinfo_name.setText(userInfor.getUser_name());
			if(userInfor.getUser_sex().equals("男")){
				iv_live_girl.setVisibility(View.GONE);
				iv_live_boy.setVisibility(View.VISIBLE);
			}else{
				iv_live_girl.setVisibility(View.VISIBLE);
				iv_live_boy.setVisibility(View.GONE);
			}
			userinfo_address.setText(userInfor.getUser_location());
			userinfo_remark.setText(userInfor.getIntroduce());
			// user_id must parse as a long, or parseLong throws. The converted value is appended
			// to whatever text the layout already holds.
			userinfo_userid.append(CommonUtils.strToHex(Long.parseLong(userInfor.getUser_id())));
			userinfo_attentioncount.setText(CommonUtils.getFormaterNumber(userInfor.getConcern_count()));
			uesrinfo_fanscount.setText(CommonUtils.getFormaterNumber(userInfor.getFollower_count()));
			userinfo_popularitycount.setText(CommonUtils.getFormaterNumber(userInfor.getLikes()));
			userinfo_sendcount.setText(CommonUtils.getFormaterNumber(userInfor.getEnergy_send_count()));
		}

	}
	
	/**
	 * Returns false before any popup has been created.
	 */
	public boolean isShowing(){
		if(popupWindow!=null){
			return popupWindow.isShowing();
		}
		
		return false;
	}
	//获取用户禁言状态
	private void getUserSilenced(String user_id,String live_id){
    	// Clears the status so the gag button is inert until the server answers.
    	mSilenced="";
    	NetUtil.getUserSilenced(LotteryApp.getInst().mUserModel.getUser().getUser_id(),user_id, live_id,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result=new String(responseBody);
				klog.i("bbb", result);
				UserInfoBean userInfor=JSON.parseObject(result, UserInfoBean.class);
				if(userInfor!=null&&userInfor.getData()!=null){
					// Silenced "1" labels the button 取消禁言 and "0" labels it 禁言; any other value
					// keeps the layout's default text.
					mSilenced=userInfor.getData().getSilenced();
					if(mSilenced!=null){
						if(mSilenced.equals("1")){
							userinfo_gag.setText("取消禁言");
						}else if(mSilenced.equals("0")){
							userinfo_gag.setText("禁言");
						}
					}
				}
				// The views were already filled synchronously by showUserInfoPopup before this
				// response arrived, so the popup appears complete.
				popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "获取禁言状态失败", Toast.LENGTH_SHORT).show();
				// Status 10101 additionally triggers NetUtil.dialogWarn.
				if(statusCode==10101){
					NetUtil.dialogWarn(mContext);
				}
			}
		});
    }
    //关注或取消关注
    private void liveAttention(String to_user_id,final String action){
    	// action is "1" to follow and "0" to unfollow, chosen from the button label in the click
    	// handler.
    	NetUtil.liveAttention(LotteryApp.getInst().mUserModel.getUser().getUser_id(), to_user_id, action, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null && responseBody.length > 0) {
					String result = new String(responseBody);
					MResponse response = JSON.parseObject(result, MResponse.class);
					klog.e("bbb", "关注信息："+result);
					// The action sent, checked against the button label, decides the direction. From 关注 the
					// follower count goes up by one, from 已关注 down by one, and then the callback
					// reports the new state. The count must be a numeric string.
					if(response.getCode().equals("10000")){//关注或取消关注成功
						if("1".equals(action)&&userinfo_attention.getText().equals("关注")){
							userinfo_attention.setText("已关注");
							userInfor.setFollower_count(Integer.parseInt(userInfor.getFollower_count())+1+"");
							uesrinfo_fanscount.setText(CommonUtils.getFormaterNumber(userInfor.getFollower_count()));
							callback.changeStatus(true);
						}else if("0".equals(action)&&userinfo_attention.getText().equals("已关注")){
							userInfor.setFollower_count(Integer.parseInt(userInfor.getFollower_count())-1+"");
							uesrinfo_fanscount.setText(CommonUtils.getFormaterNumber(userInfor.getFollower_count()));
							userinfo_attention.setText("关注");
							callback.changeStatus(false);
						}
					}					
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
				if(statusCode==10101){
					NetUtil.dialogWarn(mContext);
				}
			}
		});
    }
    //禁言/取消禁言
    private void muto(String flag){
    	// flag is "1" to mute and "0" to unmute, the inverse of mSilenced at click time.
    	NetUtil.muto(LotteryApp.getInst().mUserModel.getUser().getUser_id(), userInfor.getUser_id(),userInfor.getMotuLiveRoomId(), flag, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null && responseBody.length > 0) {
					String result = new String(responseBody);
					MResponse response = JSON.parseObject(result, MResponse.class);
					klog.e("bbb", "禁言："+result);
					// Code 40000 marks the user muted and 40001 unmuted. Other codes leave
					// mSilenced unchanged, and the label below is resynced from it.
					if(response.getCode().equals("40000")){
						mSilenced="1";
						ToastUtil.diaplayMesShort(mContext, "禁言成功");
					}else if(response.getCode().equals("40001")){
						mSilenced="0";
						ToastUtil.diaplayMesShort(mContext, "取消禁言成功");
					}
					if(mSilenced.equals("1")){
						userinfo_gag.setText("取消禁言");
					}else if(mSilenced.equals("0")){
						userinfo_gag.setText("禁言");
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "禁言失败", Toast.LENGTH_SHORT).show();
				if(statusCode==10101){
					NetUtil.dialogWarn(mContext);
				}
			}
		});
    }
    //举报用户
    private void reportUser(){
    	NetUtil.reportUser(LotteryApp.getInst().mUserModel.getUser().getUser_id(), userInfor.getUser_id(), "1", new AsyncHttpResponseHandler(){

    		@Override
    		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    			if (responseBody != null && responseBody.length > 0) {
    				String result = new String(responseBody);
    				MResponse response = JSON.parseObject(result, MResponse.class);
    				klog.e("bbb", "举报："+result);
    				// The 已举报 toast appears only when the body carries code 10000.
    				if(response.getCode().equals("10000")){
    					Toast.makeText(mContext, "已举报", Toast.LENGTH_SHORT).show();
    				}else{
    					Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
    				}				
    			}
    		}
    		@Override
    		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    			Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
    			if(statusCode==10101){
    				NetUtil.dialogWarn(mContext);
    			}
    		}
    	});
    }
	/**
	 * One listener serves the close, gag, report, follow and home buttons.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.close:
	            if(popupWindow!=null){
	            	popupWindow.dismiss();
	            }
				break;
			case R.id.userinfo_gag://禁言
				// Sends the opposite of the current status. When mSilenced is "" or null, because
				// the status is pending or the server sent another value, the tap does nothing.
				if("1".equals(mSilenced)){
					muto("0");
				}else if("0".equals(mSilenced)){
					muto("1");
				}
				break;
			case R.id.userinfo_report://举报
				reportUser();
				break;
			case R.id.userinfo_attention://关注
				userinfo_attention.getText().toString();
				// Any label other than 关注, including 已关注, sends an unfollow.
				if(userinfo_attention.getText().toString().equals("关注")){
					liveAttention(userInfor.getUser_id(), "1");
				}else{
					liveAttention(userInfor.getUser_id(), "0");
				}
				
				break;
			case R.id.userinfo_home://个人主页
				// Checks connectivity before leaving the live screen, so an offline tap only shows
				// a toast.
				if(!CommonUtils.isNetOk(mContext)){
					ToastUtil.diaplayMesShort(mContext, "网络连接异常，请稍后再试");
					return;
				}
				// mContext must be an Activity for the cast below. REORDER_TO_FRONT brings an
				// existing AnchorActivity forward instead of stacking a new one.
				Intent intent=new Intent(mContext, AnchorActivity.class);
				intent.putExtra("uid", userInfor.getUser_id());
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				((Activity)mContext).startActivityForResult(intent, 0);
				if(popupWindow!=null){
	            	popupWindow.dismiss();
	            }
				// After the home page opens, moves the live screen's pager back to its first page
				// if a PclivingActivity instance exists.
				if(PclivingActivity.mInstance!=null){
					PclivingActivity.mInstance.setViewPagerFirst();
				}
				break;
			}
			
		}
		
	};
    
    
    //dp转px
    private int dip2px(float dpValue) {  
        // Adding 0.5 rounds to the nearest pixel. For example, 246 * 1.5 + 0.5 = 369.5 truncates
        // to 369.
        final float scale = mContext.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
}
