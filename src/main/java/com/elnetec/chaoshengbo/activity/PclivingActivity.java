package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.databinding.PclivingGongxianbangBinding;
import com.elnetec.chaoshengbo.databinding.PclivingZhuboBinding;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.javabean.StartLiveInforBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.LiveHelper;
import com.elnetec.chaoshengbo.utils.UserInfoPopupUtil;
import com.elnetec.chaoshengbo.utils.klog;
import com.elnetec.chaoshengbo.view.DanmakuFlameMasterView;
import com.elnetec.chaoshengbo.view.PlVideoPlayer;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 电脑推流的直播间：上方横屏视频（PlVideoPlayer）带弹幕与礼物显示，下方聊天 / 主播 / 贡献榜三页。
 * 聊天与互动由 LivingActivity.Room 连接各部件。
 */
public class PclivingActivity extends BaseActivity implements View.OnClickListener, PlVideoPlayer.PLMediaPlayerListen {
    /**
     * UserInfoPopupUtil 进入个人主页时把页面切回第一页
     */
    public static PclivingActivity mInstance;

    private String userId = "0", liveId;
    private StartLiveInforBean liveInfor;
    private UserInfo anchor;
    private LivingActivity.Room room;
    private PlVideoPlayer player;
    private ViewPager viewPager;
    private ListView chatList;
    private PclivingZhuboBinding zhuboBinding;
    private PclivingGongxianbangBinding gongxianbangBinding;
    private List<UserInfo> userInfors = new ArrayList<>();
    private RankAdapter rankAdapter = new RankAdapter();
    private TextView guanzhu;
    private EditText msgEdit;
    private CheckBox danmuBox;
    private ImageView screenCover;

    public static void into(Activity activity, String liveId, String loadImage) {
        LiveHelper.getMatch(LotteryApp.getInst().mUserModel.getUser() == null ? "0" : LotteryApp.getInst().mUserModel.getUser().getUser_id(), liveId, activity);
        Intent intent = new Intent(activity, PclivingActivity.class);
        intent.putExtra("room_id", liveId);
        intent.putExtra("loadImage", TextUtils.isEmpty(loadImage) ? "" : loadImage);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pcliving);
        mInstance = this;
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        }
        liveId = getIntent().getStringExtra("room_id");
        screenCover = (ImageView) findViewById(R.id.screen_cover_full);
        String loadImage = getIntent().getStringExtra("loadImage");
        if (!TextUtils.isEmpty(loadImage)) {
            ImageLoader.getInstance().displayImage(loadImage, screenCover, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
        }
        guanzhu = (TextView) findViewById(R.id.pcliving_guanzhu);
        msgEdit = (EditText) findViewById(R.id.pcliving_msg_edit);
        danmuBox = (CheckBox) findViewById(R.id.pcliving_danmu);
        for (int id : new int[]{R.id.iv_close, R.id.pcliving_chattv, R.id.zhubotv, R.id.gongxianbangtv, R.id.pcliving_guanzhu,
                R.id.pcliving_send, R.id.pcliving_gift, R.id.pcliving_like, R.id.pcliving_share}) {
            findViewById(id).setOnClickListener(this);
        }
        initPages();
        LivingActivity.Room.loadInfor(this, userId, liveId, infor -> {
            liveInfor = infor;
            onRoomInfor();
        });
    }

    /**
     * 三页：聊天、主播、贡献榜
     */
    private void initPages() {
        viewPager = (ViewPager) findViewById(R.id.pcliving_viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);
        chatList = new ListView(this);
        zhuboBinding = DataBindingUtil.inflate(inflater, R.layout.pcliving_zhubo, viewPager, false);
        zhuboBinding.rlLiveAnchor.setOnClickListener(this);
        gongxianbangBinding = DataBindingUtil.inflate(inflater, R.layout.pcliving_gongxianbang, viewPager, false);
        ListView rankList = gongxianbangBinding.pclivingAnchorgiftlist.getRefreshableView();
        rankList.setAdapter(rankAdapter);
        rankList.setOnItemClickListener((parent, view, position, id) -> AnchorActivity.into(this, userInfors.get(position - 1).getUser_id()));
        gongxianbangBinding.pclivingAnchorgiftlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRank();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        final View[] pages = {chatList, zhuboBinding.getRoot(), gongxianbangBinding.getRoot()};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages[position]);
            }
        });
    }

    public void setViewPagerFirst() {
        viewPager.setCurrentItem(0);
    }

    private void onRoomInfor() {
        anchor = liveInfor.getData().getUser();
        room = new LivingActivity.Room(this, userId, liveId, anchor, new UserInfoPopupUtil.AttentionCallBack() {
            @Override
            public void changeStatus(boolean isFocus) {
                guanzhu.setText(isFocus ? "已关注" : "关注");
            }
        });
        room.onlineView = (TextView) findViewById(R.id.tv_watch_num);
        room.likeView = (TextView) findViewById(R.id.tv_like_num);
        room.danmaku = (DanmakuFlameMasterView) findViewById(R.id.pcliving_danmaku);
        room.onEnded = () -> {
            WatchPeopleEndActivity.into(this, anchor.getUser_name(), anchor.getUser_avatar_s(), anchor.getUser_id(), "1".equals(anchor.getIs_follow()) ? "已关注" : "关注");
            finish();
        };
        room.join(liveInfor, chatList, (ViewGroup) findViewById(R.id.pcliving_layout), (LinearLayout) findViewById(R.id.pcliving_gift_combo),
                (RelativeLayout) findViewById(R.id.pcliving_gift_fullscreen), 0);
        room.followCallback.changeStatus("1".equals(anchor.getIs_follow()));
        ImageLoader.getInstance().displayImage(anchor.getUser_avatar_s(), zhuboBinding.pcliviingAnchorimg, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
        zhuboBinding.pclivingAnchorname.setText(anchor.getUser_name());
        if ("女".equals(anchor.getUser_sex())) {
            zhuboBinding.pclivingAnchorsex.setImageResource(R.drawable.img_girl);
        }
        zhuboBinding.pclivingAnchorremark.setText(anchor.getIntroduce());
        getRank();
        player = (PlVideoPlayer) findViewById(R.id.pcliving_player);
        player.setPlMediaPlayerListen(this);
        onRetryConnection();
    }

    /**
     * 贡献榜
     */
    private void getRank() {
        NetUtil.getAnchorenergyrank(userId, anchor.getUser_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                gongxianbangBinding.pclivingAnchorgiftlist.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
                    if ("10000".equals(jsonObject.getString("code"))) {
                        userInfors = JSON.parseArray(jsonObject.getJSONArray("data").toString(), UserInfo.class);
                        rankAdapter.notifyDataSetChanged();
                        gongxianbangBinding.gongxianbangNodata.setVisibility(userInfors.isEmpty() ? View.VISIBLE : View.GONE);
                        gongxianbangBinding.pclivingAnchorgiftlist.setVisibility(userInfors.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                gongxianbangBinding.pclivingAnchorgiftlist.onRefreshComplete();
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(mContext);
                }
            }
        });
    }

    private class RankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userInfors.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PclivingActivity.this).inflate(R.layout.pcliving_gongxianbangitem, parent, false);
            }
            UserInfo user = userInfors.get(position);
            ((TextView) convertView.findViewById(R.id.pcliviing_gongxianbangname)).setText(user.getUser_name());
            ((TextView) convertView.findViewById(R.id.pcliving_userkalulicount)).setText(user.getTotalcalorie() + "卡路里");
            ((TextView) convertView.findViewById(R.id.pcliving_gongxianbang_placetv)).setText((position + 1) + "");
            ImageLoader.getInstance().displayImage(user.getUser_avatar_s(), (ImageView) convertView.findViewById(R.id.pcliviing_gongxianbangimg), ImageUtil.getCircleImageOptions());
            return convertView;
        }
    }

    @Override
    public void onPrepared() {
        screenCover.setVisibility(View.GONE);
    }

    @Override
    public void onIoError() {
    }

    @Override
    public void onCompletion() {
        klog.e("直播流结束");
    }

    @Override
    public void onRetryConnection() {
        player.setVideoPath(liveInfor.getData().getPlayback_url(), true);
        player.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            onRetryConnection();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
        if (room != null) {
            room.leave();
        }
        if (player != null) {
            player.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (room == null && v.getId() != R.id.iv_close) {
            return;
        }
        ViewGroup layout = (ViewGroup) findViewById(R.id.pcliving_layout);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.pcliving_chattv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.zhubotv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.gongxianbangtv:
                viewPager.setCurrentItem(2);
                break;
            case R.id.rl_live_anchor:
                room.showUserCard(layout, anchor.getUser_id());
                break;
            case R.id.pcliving_guanzhu:
                room.attention();
                break;
            case R.id.pcliving_send:
                String text = msgEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    room.send(danmuBox.isChecked() ? "danmu" : "normal", text, null, 0);
                    msgEdit.setText("");
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(msgEdit.getWindowToken(), 0);
                break;
            case R.id.pcliving_gift:
                room.showGiftPanel(layout);
                break;
            case R.id.pcliving_like:
                room.like(v, layout);
                break;
            case R.id.pcliving_share:
                room.share(layout);
                break;
        }
    }
}
