/*
 * Shows chat messages as animated rows using the queue and pool from AnimationView. Each
 * ChatMetaInfo is bound into the chat row layout. If the portrait flag is set, the row shows a
 * single full-content text; otherwise it shows avatar, username and content. Each row slides right
 * to left while a fade plays part-way through the slide.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.ChatMetaInfo;

/**
 * 要播放的动画View
 */
public class ChatAnimationView extends AnimationView<ChatMetaInfo> {

    private AnimationSet animationSet;

    public ChatAnimationView(Context context) {
        super(context);
    }

    public ChatAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param chatMetaInfo 传入在View上要显示的数据
     * @param view         创建的View对象
     */
    @Override
    protected void bindView(ChatMetaInfo chatMetaInfo, View view) {
        RelativeLayout rl_live_danmu = (RelativeLayout) view.findViewById(R.id.rl_live_danmu);
        TextView tv_msg_full_content = (TextView) view.findViewById(R.id.tv_msg_full_content);


        // The portrait flag chooses which of two sibling layouts in the row is shown. The other is
        // set GONE so it takes no space.
        if (chatMetaInfo != null && chatMetaInfo.isScreenIsPortrait()) {
            rl_live_danmu.setVisibility(View.GONE);
            tv_msg_full_content.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null content into the text "null" instead of throwing.
            tv_msg_full_content.setText("" + chatMetaInfo.getContent());
        } else {
            rl_live_danmu.setVisibility(View.VISIBLE);
            tv_msg_full_content.setVisibility(View.GONE);

            ImageView mAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            TextView mUsername = (TextView) view.findViewById(R.id.tv_username);
            TextView mContent = (TextView) view.findViewById(R.id.tv_content);
            //　ImageLoad设置圆形的图片
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.icon_head)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new CircleDisplayer())
                    .build();
            // A failed load falls back to the default head icon. CircleDisplayer draws the bitmap,
            // and RGB_565 uses two bytes per pixel.
            ImageLoader.getInstance().displayImage(chatMetaInfo.getPic(), mAvatar, options);

            mUsername.setText("" + chatMetaInfo.getUsername());
            mContent.setText("" + chatMetaInfo.getContent());
        }
    }

    /* 初始化使用到的动画*/
    @Override
    protected AnimationSet getAnimationSet() {
        // Passing false lets each child animation keep its own interpolator from its XML.
        AnimationSet animationSet = new AnimationSet(false);
        // The cast requires the resource to define a translate animation.
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.chat_right_to_left);
        // During construction this is the base default of 5000 ms. The fade runs from 1500 to 3500
        // ms, so it finishes before the slide does.
        translateAnimation.setDuration(getDuration());
        animationSet.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.chat_alpha);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setStartOffset(1500);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /* 要使用的布局文件*/
    @Override
    protected int getAnimationViewLayoutId() {
        return R.layout.layout_chat_scroll_animation;
    }
}
