/*
 * Shows an anchor's profile in a dialog that fills the screen width and 60% of its height, with a
 * progress wheel until data arrives. The caller builds it with an Activity context, then calls
 * onDataReady with an AnchorInfo to fill the avatar, counts, name and introduction, or onError to
 * show a message. Both calls hide the progress wheel.
 */
package com.elnetec.chaoshengbo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lottery.widget.dialog.ProgressWheel;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.AnchorInfo;
import com.elnetec.chaoshengbo.utils.ImageUtil;

/**
 * 用于展示主播信息的 dialog
 */
public class AnchorInfoDialog extends Dialog implements DialogInterface {

	private Context mContext;
	private CircleImageView mAvatarView; // 主播头像
	private TextView mPraiseView; // 获得的赞
	private TextView mFollowView;
	private TextView mAttentionView; // 获得的关注人数
	private ProgressWheel mProgressWheel; // 加载数据
	private TextView mShortDesView; // 主播的 introduce
	private TextView mNameView; // 主播的名字
	private ImageView mCloseView; // 关闭
	private TextView mErrorMsgView;
	private AnchorInfo mAnchorInfo;
	private String mAnchorName;

	public AnchorInfoDialog(Context context, String anchorName) {
		super(context, R.style.dialog);
		this.mContext = context;
		init();
	}

	private void init() {
		Window window = getWindow();
		// requestWindowFeature must come before setContentView, or Android rejects the feature
		// request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_anchor_info);
		// The context is cast to Activity, so constructing the dialog with any other context fails
		// here.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Height is 60% of the display and y is 30% from the top, so the dialog spans from 30% to
		// 90% of the screen, e.g. on a 1920 px display it is 1152 px tall starting at 576 px.
		lp.height = (int) (d.getHeight() * 0.6);
		lp.x = 0;
		lp.y = (int) (d.getHeight() * 0.3);
		lp.gravity = Gravity.TOP;

		window.setAttributes(lp);

		mAvatarView=(CircleImageView) findViewById(R.id.iv_avatar);
		mPraiseView = (TextView) findViewById(R.id.tv_prasie_count);
		mFollowView = (TextView) findViewById(R.id.tv_follow_count);
		mAttentionView = (TextView) findViewById(R.id.tv_attention_count);
		mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		mShortDesView = (TextView) findViewById(R.id.tv_short_des);
		mNameView = (TextView) findViewById(R.id.tv_name);
		mCloseView = (ImageView) findViewById(R.id.iv_close);
		mErrorMsgView = (TextView) findViewById(R.id.tv_error);

		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void onDataReady(AnchorInfo anchorInfo) {
		this.mAnchorInfo = anchorInfo;
		mPraiseView.setText(String.valueOf(mAnchorInfo.getBePraisedNum()));
		mAttentionView.setText(String.valueOf(mAnchorInfo.getBeFollowedNum()));
		// The view named for follows shows the online count from getOnlineNum().
		mFollowView.setText(String.valueOf(mAnchorInfo.getOnlineNum()));
		// 头像
		ImageLoader.getInstance().displayImage(mAnchorInfo.getAnchorAvatar(), mAvatarView,
				ImageUtil.getDisplayImageOptions(R.drawable.chat_default_avatar));
		mShortDesView.setText(mAnchorInfo.getAnchorIntroduction());
		mNameView.setText(mAnchorInfo.getAnchorName());

		// Hides the progress wheel and the error text now that real data is shown.
		doAnimation();
	}

	/**
	 * 数据执行过程中出错
	 */
	public void onError(String errorMsg) {
		// Only the text of the error view changes here, so the message shows only while that view
		// is still visible; an empty or null message falls back to the default text.
		mProgressWheel.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(errorMsg)) {
			mErrorMsgView.setText(errorMsg);
		} else {
			mErrorMsgView.setText("获取数据失败");
		}
	}

	private void doAnimation() {
		mProgressWheel.setVisibility(View.GONE);
		mErrorMsgView.setVisibility(View.GONE);
	}

}
