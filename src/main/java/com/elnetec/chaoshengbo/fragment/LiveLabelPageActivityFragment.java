/*
 * Shows a two-column, pull-to-refresh grid of live items for the label id passed in the fragment
 * arguments. Every load goes through getData, and the trigger decides which page it asks for.
 * Resume and pull-down reset pindex to 1, pull-up advances it, and a tap on the failure layout
 * retries the current page. The response callback either replaces or extends mData, which both
 * AnchorListAdapter and the item click listener read directly. A failed request moves pindex back
 * one page, and tapping an item opens that live item only when the device is online and a user is
 * logged in.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.LiveLabelPageResultModel1;
import com.elnetec.chaoshengbo.model.RecomLiveBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.LiveHelper;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 全部直播
 *
 */
public class LiveLabelPageActivityFragment extends Fragment {

    private Context mContext;
    private View contactsView;
    private PullToRefreshGridView mGridView;
    public AnchorListAdapter anchorAdapter;
    /**
     * Single list shared by the adapter, the click listener and the response callback; page 1
     * clears and refills it, and later pages append to it.
     */
    public List<LiveItemModel> mData = new ArrayList<LiveItemModel>();
    private RelativeLayout connection_faile_layout;// 链接失败界面
    private LinearLayout no_follow;
    private int labelId;                 //标签id
    private int psize;
    /**
     * Advanced before a pull-up request and moved back in onFailure, so a failed page is asked for
     * again on the next pull-up.
     */
    private int pindex = 1;     // 当前的页码
    /**
     * Stays an empty string when no user is logged in, and that empty value is sent with the
     * request.
     */
    private String userId = "";
    private UserInfo userInfo;
    private RecomLiveBean mRecomliveBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contactsView = inflater.inflate(R.layout.fragment_recommend_anchor, container, false);
        // getArguments() must be non-null here; a bundle without the "labelId" key yields 0.
        labelId = getArguments().getInt("labelId");
        mContext = getActivity();
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        // Must run after inflation, because initView looks up every child view through
        // contactsView.
        initView();
        return contactsView;
    }

    @Override
    public void onResume() {
        // Reloads on every resume from page 1, so the list is replaced.
        pindex = 1;
        this.getData();
        super.onResume();
    }

    private void initView() {
        connection_faile_layout = (RelativeLayout) contactsView.findViewById(R.id.connection_fail_layout);
        mGridView = (PullToRefreshGridView) contactsView.findViewById(R.id.follow_list);
        GridView actualListView = mGridView.getRefreshableView();
        no_follow = (LinearLayout) contactsView.findViewById(R.id.no_follow);

        // BOTH enables pull-down (reload page 1) and pull-up (next page) gestures.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView.setNumColumns(2);
        mGridView.setOnItemClickListener(mOnItemClick);
        // Retries with the current pindex, which is unchanged since the offline branch of getData
        // never touches it.
        connection_faile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pindex = 1;
                getData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pindex += 1;
                getData();
            }
        });
        anchorAdapter = new AnchorListAdapter();
        actualListView.setAdapter(anchorAdapter);
    }

    private void getData() {
        // When offline, no request is sent: the indicator is stopped, the grid is hidden and the
        // failure layout is shown so it can be tapped to retry.
        if (CommonUtils.isNetOk(getActivity())) {
            connection_faile_layout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            NetUtil.getMatchLabelLive(userId, pindex, psize, labelId, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Stopped before parsing so the indicator ends even if the body cannot be
                    // decoded.
                    mGridView.onRefreshComplete();
                    try {
                        String responseSting = new String(responseBody, "UTF-8");
                        klog.i("lqb", "getLiveList--->" + responseSting.toString());

                        LiveLabelPageResultModel1 liveLabelPageResultModel1 = ParserJson.LiveLabelPageResultModel1Parser(responseSting);

                        if (liveLabelPageResultModel1.getData() != null) {
                            // For example, a pull-down (pindex 1) discards all current items and
                            // keeps only the new ones, while a pull-up to page 3 appends page 3
                            // after pages 1 and 2.
                            if (pindex == 1) {
                                mData.clear();
                                if (liveLabelPageResultModel1.getData().getList() != null) {
                                    mData.addAll(liveLabelPageResultModel1.getData().getList());
                                }
                            } else {
                                if (liveLabelPageResultModel1.getData().getList() != null) {
                                    mData.addAll(liveLabelPageResultModel1.getData().getList());
                                }
                            }
                            // A null list marks the end of the data, so all three pull-up footer
                            // labels are set to the "all loaded" text.
                            if (liveLabelPageResultModel1.getData().getList() == null) {
                                Log.i("lqb", "到底了哦");
                                mGridView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                                mGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                                mGridView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                            }
                        }
                        // Called even when nothing changed, so the grid always redraws from mData.
                        anchorAdapter.notifyDataSetChanged();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    mGridView.onRefreshComplete();
                    // For example, a pull-up from page 2 to 3 that fails puts pindex back to 2;
                    // page 1 is never decremented below 1.
                    if (pindex > 1) pindex -= 1;
                    // Status 10101 shows the NetUtil warning dialog.
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(mContext);
                    }
                }
            });
        } else {
            mGridView.onRefreshComplete();
            connection_faile_layout.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignored without feedback when offline or logged out; position indexes mData
            // directly.
            if (CommonUtils.isNetOk(mContext)&& LotteryApp.getInst().mUserModel.getUser()!=null) {
                LiveHelper.intoLive(mData.get(position), mContext);
            }

        }
    };

    /**
     * Adapter without its own copy of the data; it reads mData by position, so mData must only
     * change on the main thread before notifyDataSetChanged.
     */
    class AnchorListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            klog.i("lqb", "getLiveData----getCount>" + mData.size());
            return mData.size();

        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LiveItemModel liveitem = mData.get(position);
            ViewHolder holder;
            View v;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder stored as the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(mContext).inflate(R.layout.item_recom_live, null);
                holder.anchor_image = (ImageView) v.findViewById(R.id.anchor_image);
                holder.mTitle = (TextView) v.findViewById(R.id.recom_name);
                holder.count = (TextView) v.findViewById(R.id.count);
                holder.Live_tag = (LinearLayout) v.findViewById(R.id.Live_tag);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            klog.i("lqb", "getLiveData---->getView");
            // The avatar loads asynchronously into the possibly recycled ImageView through the
            // shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(liveitem.getUser().getUser_avatar(), holder.anchor_image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
            // When the title is empty, the user name with "的直播" appended is shown instead.
            if (!TextUtils.isEmpty(liveitem.getTitle())) {
                holder.mTitle.setText(liveitem.getTitle());
            } else {
                holder.mTitle.setText(liveitem.getUser().getUser_name() + "的直播");
            }
            // A non-empty id with type "0" counts as live, showing the live tag and "人正在看";
            // anything else shows "人已看" and hides the tag. Both type and live_user_count must be
            // integer strings, or Integer.parseInt throws NumberFormatException.
            if (!TextUtils.isEmpty(mData.get(position).getId()) && Integer.parseInt(mData.get(position).getType()) == 0) {
                holder.Live_tag.setVisibility(View.VISIBLE);
                holder.count.setText(Integer.parseInt(liveitem.getLive_user_count()) + "人正在看");
                holder.count.setVisibility(View.VISIBLE);
            } else {
                holder.count.setText(Integer.parseInt(liveitem.getLive_user_count()) + "人已看");
                holder.count.setVisibility(View.VISIBLE);
                holder.Live_tag.setVisibility(View.GONE);
            }

            return v;
        }
    }

    /**
     * Holds the four child views of one item_recom_live row, so findViewById runs once per
     * inflated row.
     */
    class ViewHolder {
        ImageView anchor_image;
        TextView mTitle;
        TextView count;
        LinearLayout Live_tag;
    }
}
