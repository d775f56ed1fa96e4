/*
 * Shows the signed-in user's profile (avatar, name, sex icon, location, intro and three counts)
 * and opens the edit, follow-list and video screens, or shows a login prompt when no user is
 * signed in. init binds the views and sizes the blurred header, then initViewData fills them. The
 * fill runs when the view is created and again on every onResume, so changes made on other screens
 * appear on return. Both steps read the user from the app-wide user model into the inherited
 * mUserInfo field.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.EditPersonalActivity;
import com.elnetec.chaoshengbo.activity.LoginActivity;
import com.elnetec.chaoshengbo.activity.MyFollowListActivity;
import com.elnetec.chaoshengbo.activity.NewMyVideoActivity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.Serializable;

/**
 * 类描述：我的
 */
public class CustomSettingFragment extends BaseSettingsFragment implements View.OnClickListener{
	
	private CircleImageView mAvatarView;
	private TextView mNameView,tvLable,tvAttention;
	private TextView mLocalView,tvEditPersonal;
	private ImageView mChangeUserView,ivSex;
	private ImageView mAnchorImageBg;
	private TextView tvFans,tvLikes;
	private RelativeLayout layoutMyVideo;
	private LinearLayout layoutFollow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read early so that init, which runs inside onCreateView, can already use the avatar URL
		// for the blurred header.
		mUserInfo=LotteryApp.getInst().mUserModel.getUser();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_settings_custom, null);
		
		// Must run before initViewData, because it assigns every view field that initViewData
		// writes to.
		init(view);
		
		initViewData();
		klog.i("fragment", "onCreateView");
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		
		klog.i("fragment", "onResume");
		// Runs the fill again so edits made in EditPersonalActivity show up; onActivityResult
		// below only logs.
		initViewData();
	}
	
	private void initViewData(){
		
		mUserInfo=LotteryApp.getInst().mUserModel.getUser();
		// A user counts as signed in only when the object exists and its id is non-empty.
		if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUser_id())) {
			
			// Only the two listed values set an icon; any other value leaves the icon the view had
			// before.
			if (!TextUtils.isEmpty(mUserInfo.getUser_sex())) {
				if(mUserInfo.getUser_sex().equals("男")){
					ivSex.setBackgroundResource(R.drawable.img_boy);
				}else if(mUserInfo.getUser_sex().equals("女")){
					ivSex.setBackgroundResource(R.drawable.img_girl);
				}
			}
			
			if(!TextUtils.isEmpty(mUserInfo.getUser_location())){
				mLocalView.setText(mUserInfo.getUser_location());
				mLocalView.setVisibility(View.VISIBLE);
			}else{
				mLocalView.setVisibility(View.GONE);
			}
			
			ImageLoader.getInstance().displayImage(mUserInfo.getUser_avatar_s(), mAvatarView,
					ImageUtil.getDisplayImageOptions(R.drawable.icon_head));
			
			mNameView.setText(mUserInfo.getUser_name());
			// Clears the login listener that the signed-out branch may have set on an earlier
			// pass.
			mNameView.setOnClickListener(null);
			
			tvLable.setText(mUserInfo.getIntroduce());
			
			tvAttention.setText(mUserInfo.getConcern_count());
			
			tvLikes.setText(mUserInfo.getLikes());
			
			tvFans.setText(mUserInfo.getFollower_count());
			
		} else {
			
			// Only the avatar and name are reset here; the sex icon, location, intro and counts
			// keep what they last showed.
			mAvatarView.setImageResource(R.drawable.icon_head);
			
			mNameView.setText(R.string.click_login);
			
			mNameView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isToMain", false));
					
				}
			});
			
		}
	}
	
	private void init(View view){
		mAvatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
		mNameView = (TextView) view.findViewById(R.id.tv_name);
		
		mLocalView = (TextView) view.findViewById(R.id.tv_local);
		mChangeUserView = (ImageView) view.findViewById(R.id.iv_change_user);
		mAnchorImageBg=(ImageView)view.findViewById(R.id.iv_head_backgroud);
		
		tvEditPersonal=(TextView)view.findViewById(R.id.iv_edit_personal);
		ivSex=(ImageView)view.findViewById(R.id.iv_sex);
		tvLable=(TextView)view.findViewById(R.id.tv_lable);
		
		tvFans=(TextView)view.findViewById(R.id.tv_fans);
		tvLikes=(TextView)view.findViewById(R.id.tv_likes);
		tvAttention=(TextView)view.findViewById(R.id.tv_attention);
		
		layoutMyVideo=(RelativeLayout)view.findViewById(R.id.layout_my_video);
		layoutFollow=(LinearLayout)view.findViewById(R.id.layout_follow);
		
		tvEditPersonal.setOnClickListener(this);
		mChangeUserView.setOnClickListener(mChangeUserClick);
		layoutMyVideo.setOnClickListener(this);
		layoutFollow.setOnClickListener(this);
		// Makes the header a square 120 px wider than the screen, pulled 50 px past each side and
		// up by a fifth of its size. For example, a 1080 px wide display gives width 1200 and
		// margin 240, so the square is 1200×1200 and sits 240 px above the top.
		RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams) mAnchorImageBg.getLayoutParams();
		WindowManager wm=(WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth()+120;
		param.height=width;
		param.width=width;
		int margin=width/5;
		param.setMargins(-50, -margin, -50, 0);
		
		mAnchorImageBg.setLayoutParams(param);
		// The blurred header is loaded only here, once per view creation, so it is not refreshed
		// in onResume.
		if(mUserInfo!=null && !TextUtils.isEmpty(mUserInfo.getUser_avatar_s()))
		ImageLoader.getInstance().loadImage(mUserInfo.getUser_avatar_s(),
				ImageUtil.getBlurImageOptions(), ImageUtil.getImageLoadingListener(getActivity(), mAnchorImageBg, true,60.0F));
	}
	@Override
	public void onClick(View view) {
		int id=view.getId();
		if(id==R.id.layout_follow){
			Intent intent=new Intent(getActivity(), MyFollowListActivity.class);
			intent.putExtra("mAnchorList", (Serializable)mAnchorList);
			startActivity(intent);
		}else if(id==R.id.iv_edit_personal){
			Intent intent=new Intent(getActivity(), EditPersonalActivity.class);
			// Request code 100 reaches onActivityResult, which only logs, so the new data comes
			// from the onResume refresh.
			startActivityForResult(intent, 100);
		}else if(id==R.id.layout_my_video){
			Intent intent=new Intent(getActivity(), NewMyVideoActivity.class);
			// Without a user the row does nothing.
			UserInfo userInfo=LotteryApp.getInst().mUserModel.getUser();
			if(userInfo==null){
				return;
			}
			// The counts are read from the user model at click time, not from mUserInfo.
			intent.putExtra("FollowedNum", userInfo.getFollower_count());
			intent.putExtra("PraisedNum", userInfo.getLikes());
			intent.putExtra("imageUrl", userInfo.getUser_avatar_s());
			startActivity(intent);
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		klog.i("fragment", "onActivityResult");
		
	}
	
}
