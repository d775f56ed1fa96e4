/*
 * Shows a single-column, pull-to-refresh list of video entries held in mVideoModelList, each row
 * displaying the entry's image through the shared ImageLoader. Resume, pull-down and pull-up each
 * adjust the page counter pindex and then record the current category through getData, which
 * stores it in flag. Tapping a row opens TopicActivity with that entry when a user is logged in,
 * and otherwise sends the user to login. The back key must be pressed twice within two seconds
 * before it is handed to the base class.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.dialog.ProgressDialog;
import com.elnetec.chaoshengbo.model.VideoListBean;
import com.elnetec.chaoshengbo.model.VideoModel;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {
    private Context mContext;
    private List<VideoListBean> mRoomList;
    private VideoListBean mVideoListBean;
    private VideoListBean hVideoListBean;
    private TextView mTitleView;
    /**
     * Page counter starting at 1. It is reset to 1 in onResume and on pull-down, and raised by one
     * on each pull-up, so three pull-ups after a resume leave it at 4.
     */
    private int pindex = 1;
    private MyAdapter mMyAdapter;
    private String path;
    /**
     * Rows shown by MyAdapter. Item clicks index into the same list, so an adapter position is
     * also a valid index here.
     */
    private List<VideoModel> mVideoModelList = new ArrayList<>();
    private PullToRefreshGridView mGridView;
    private DisplayImageOptions option;
    private int mType = 1;
    private String userId = "";
    private int flag;
    private ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId stays the empty string when no user is logged in. It is only read as the uid
        // extra in gotoWebActivity.
        if(LotteryApp.getInst().mUserModel.getUser()!=null){
            userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        }
        setContentView(R.layout.activity_video);

        // Caches on disk but not in memory, uses two-byte RGB_565 pixels instead of four-byte
        // ones, and downscales by an integer sample factor to bound bitmap memory.
        option = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        pindex = 1;
        getData(mType);
        super.onResume();
    }

    //初始化titlebar
    void initTitle() {
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText("专题");
    }

    /**
     * 记录当前分类
     *
     * @param type 分类标识
     */
    private void getData(int type) {
        flag = type;

    }

    public void initView() {

        mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
        // The wrapper takes the mode and the listeners, while the column count and the adapter are
        // set on the inner GridView it wraps.
        GridView actualListView = mGridView.getRefreshableView();
        //设置刷新模式
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setFocusable(true);
        mGridView.setOnItemClickListener(onItemClick);
        /**
         * 设置分列数量
         */
        actualListView.setNumColumns(1);
        /**
         * 下拉刷新、上拉加载
         */
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pindex = 1;
                getData(mType);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                ++pindex;
                getData(mType);
            }


        });


        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);

    }


    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Opening an entry requires a logged-in user. Otherwise TabsUtil.toLogin takes over
            // and nothing is opened.
            if(LotteryApp.getInst().mUserModel.getUser()!=null){

                Intent mIntent = new Intent(VideoActivity.this,TopicActivity.class);
                // The cast only succeeds if VideoModel implements Serializable; otherwise it
                // throws ClassCastException when a row is tapped.
                mIntent.putExtra("videoBean",(Serializable) mVideoModelList.get(position));
                mIntent.putExtra("flag","video");
                startActivity(mIntent);
            }else {
                TabsUtil.toLogin(VideoActivity.this);
            }


        }

    };

    /**
     * Opens WelcomeActivity with the uid, actid, title and url extras it reads. That screen
     * appends uid and actid as query parameters to url before loading it.
     */
    protected void gotoWebActivity(String url, String title, String actid) {
        Intent intent = new Intent(VideoActivity.this, WelcomeActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("actid", actid);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * The count is the list size, and the item id is simply the position, so the grid sees
     * whatever mVideoModelList holds each time it asks.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            klog.i("app", "-----getCount---------" + mVideoModelList.size());
            return mVideoModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideoModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler myHodler;
            // A row view is inflated and its holder built only when there is none to recycle.
            // Recycled views bring their holder back through the tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                klog.i("app", "--------------" + position);
                myHodler = new MyHodler();
                convertView = LayoutInflater.from(VideoActivity.this).inflate(R.layout.video_item, null);
                myHodler.hTitle = (TextView) convertView.findViewById(R.id.hot_title);
                myHodler.vImage = (ImageView)convertView.findViewById(R.id.video_imageView);
                klog.i("app", "path--------------" + mVideoModelList.get(position).getImgurl());
                convertView.setTag(myHodler);

            } else {
                myHodler = (MyHodler) convertView.getTag();
            }

            VideoModel videoListModel = mVideoModelList.get(position);
            // Runs on every bind, fresh or recycled, so a reused row shows this position's image
            // rather than the old one. The URL is trimmed of surrounding whitespace first.
            ImageLoader.getInstance().displayImage(videoListModel.getImgurl().trim(), myHodler.vImage);

            return convertView;
        }
    }

    class MyHodler {
        TextView hTitle;
        LinearLayout hotTitleAct;
        ImageView vImage;
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms shows the hint and stores 10000. A second press at
                // 11500 ms is only 1500 ms later, so it falls through to the base class; at 12500
                // ms it would show the hint again.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                }
                break;
        }

        return super.onKeyUp(keyCode, event);
    }
}
