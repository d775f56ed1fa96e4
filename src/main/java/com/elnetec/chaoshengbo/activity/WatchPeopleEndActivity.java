/*
 * Shows the screen after a live broadcast ends: the anchor's name, a circular avatar with a
 * blurred copy behind it, a close button and a follow button. Callers start it through into(),
 * which packs name, avatar URL, anchor id and follow state into extras that onCreate reads before
 * initView and initData run. initView sets the follow button's starting text and visibility. Its
 * click sends a follow or unfollow request through liveAttention, whose response updates the same
 * button.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.BitmapBlurUtil;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ToastUtils;
import com.elnetec.chaoshengbo.utils.klog;

import org.apache.http.Header;

/**
 * Description:直播结束后的界面
 */

public class WatchPeopleEndActivity extends BaseActivity {

    /**
     * Extra keys shared by into() and onCreate, so both sides stay in step.
     */
    public  static  final  String ANCHORNAME ="anchorname";
    public static final String IF_ATTENTION = "if_attention";
    public static final String USER_ID = "User_id";
    public static final String ANCHORIMG = "anchorimg";
    private String name;
    private String img;
    private String userId;
    private String  IfAttention;

    private ImageView anchorbg;
    private ImageView anchorimg;
    private TextView anchorname;
    private TextView attentionbtn;//关注主播
    private TextView closebtn;
    private String isFollow = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_watchpeopleend);
        Intent mIntent = getIntent();
        if(mIntent!=null){
            name = mIntent.getStringExtra(ANCHORNAME);
            img = mIntent.getStringExtra(ANCHORIMG);
            userId = mIntent.getStringExtra(USER_ID);
            IfAttention = mIntent.getStringExtra(IF_ATTENTION);
        }
        // initView has to run first because initData sets text and listeners on the views it
        // finds.
        initView();
        initData();

    }

    private void initView(){
        anchorbg= (ImageView) findViewById(R.id.anchorimg_bg);
        anchorimg = (ImageView) findViewById(R.id.anchorimg);
        anchorname = (TextView) findViewById(R.id.anchor_name);
        attentionbtn = (TextView) findViewById(R.id.attentionbtn);
        if(isFollow.equals("1")){
            attentionbtn.setVisibility(View.INVISIBLE);
        }else{
            attentionbtn.setVisibility(View.VISIBLE);
        }
        // Both branches set visibility, so this check decides the final state over the isFollow
        // check above. The button is hidden with 已关注 when the caller passed 已关注 or the anchor is
        // the logged-in user, and shown with 关注 otherwise. It expects both extras to be present
        // and a user to be logged in.
        if(IfAttention.equals("已关注")||userId.equals(LotteryApp.getInst().mUserModel.getUser().getUser_id())){
            attentionbtn.setVisibility(View.INVISIBLE);
            attentionbtn.setText("已关注");
        }else {
            attentionbtn.setVisibility(View.VISIBLE);
            attentionbtn.setText("关注");
        }
        closebtn = (TextView) findViewById(R.id.closebtn);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        finish();
            }
        });
    }
    private void initData(){
        if(!TextUtils.isEmpty(name)){
            anchorname.setText(name);
        }
        if(!TextUtils.isEmpty(img)){
            //异步加载
            ImageLoader.getInstance().displayImage(img, anchorimg,ImageUtil.getCircleImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showbg(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        attentionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(userId)){
                    // The button text serves as the follow state. 关注 means not yet followed, so a
                    // follow is sent, and any other text sends an unfollow. Nothing is sent
                    // without an anchor id.
                    if(attentionbtn.getText().equals("关注")){
                        liveAttention(userId,"1");//        0,取消关注，1关注
                    }else {
                        liveAttention(userId,"0");//        0,取消关注，1关注
                    }
                }

            }
        });
    }

    /**
     * Opens the anchor's page for userId and finishes, so this screen is not left underneath it.
     */
    public void gotoUserInfoActivity(View view){
        AnchorActivity.into(this, userId);
        finish();

    }

    public void showbg(Bitmap loadedImage) {
        // The blur task reports back through this Handler, which is bound to the looper of the
        // thread calling showbg. msg.obj must hold the blurred Drawable, which becomes the
        // background with an ImageUtil color overlay set as the image on top.
        BitmapBlurUtil.addTask(loadedImage, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                anchorbg.setBackgroundDrawable((Drawable) msg.obj);
                anchorbg.setImageDrawable(ImageUtil.getDefaultColor(mContext,0,ImageUtil.getOrderColor(60),0));
            }
        });
    }
    /**
     *
     * @param activity  当前上下文
     * @param title     主播名称
     * @param imageUrl  主播头像
     * @param userId    UserId
     * @param attaction 是否关注
     */
    public static void into(Activity activity,String title,String imageUrl,String userId,String attaction){
        Intent intent = new Intent(activity,WatchPeopleEndActivity.class);
        intent.putExtra(ANCHORNAME,title);//主播名称
        intent.putExtra(ANCHORIMG, imageUrl);//主播头像
        intent.putExtra(USER_ID, userId);//主播id
        intent.putExtra(IF_ATTENTION, attaction);         //是否关注
        activity.startActivity(intent);
    }
    //关注主播
    private void liveAttention(final  String to_user_id,final String action){
        NetUtil.liveAttention(LotteryApp.getInst().mUserModel.getUser().getUser_id(), to_user_id, action, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An empty body is ignored. Otherwise the JSON is parsed into MResponse, and any
                // code other than the two handled below leaves the button unchanged.
                if(responseBody!=null && responseBody.length>0){
                    String s = new String(responseBody);
                    MResponse mResponse = JSON.parseObject(s, MResponse.class);
                    klog.e("bbb","关注信息："+s);
                    if(mResponse.getCode().equals("10000")){
                        // Example: the text is 关注, so action 1 is sent; on code 10000 this test is
                        // false because of the text, so the else branch shows 已关注, hides the
                        // button and toasts. The first branch runs only after an unfollow of
                        // someone else.
                        if(!attentionbtn.getText().equals("关注")&&!userId.equals(LotteryApp.getInst().mUserModel.getUser().getUser_id())){
                            attentionbtn.setText("关注");
                            attentionbtn.setVisibility(View.VISIBLE);
                        }else {
                            attentionbtn.setText("已关注");
                            attentionbtn.setVisibility(View.INVISIBLE);
                            ToastUtils.showShort(getBaseContext(),"已关注");
                        }
                    }else if(mResponse.getCode().equals("100001")){
                        ToastUtils.showShort(getBaseContext(),"自己无法关注自己");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showShort(getBaseContext(),"关注失败");
                // Every failure shows the toast, and status 10101 also opens NetUtil's warning
                // dialog.
                if(statusCode == 10101){
                    NetUtil.dialogWarn(getBaseContext());
                }
            }
        });
    }
}
