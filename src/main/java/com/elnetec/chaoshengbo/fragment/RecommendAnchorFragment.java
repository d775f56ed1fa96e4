/*
 * Shows recommended anchors in a two-column pull-to-refresh grid, loaded page by page from the
 * live-list request. A tap opens a live viewer, a browser, the anchor's page or the login screen.
 * onResume and pull-down set pindex to 1, so the next reply replaces mData. Pull-up raises pindex,
 * so the next reply is appended. The adapter and the click listener both read mData by position,
 * and every change to it is followed by notifyDataSetChanged.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.RecomLiveBean;
import com.elnetec.chaoshengbo.model.RecomLiveItemModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RecommendAnchorFragment extends Fragment {

    private View contactsView;
    private Context mContext;
    public AnchorListAdapter anchorAdapter;
    private PullToRefreshGridView mGridView;
    private LinearLayout no_follow;      //没有关注的主播
    private RecomLiveBean mRecomliveBean;
    /**
     * Filled only in getData's success path. A reply for page 1 clears it first, and later pages
     * are appended. Grid cells and clicks index into it with the same positions.
     */
    public List<RecomLiveItemModel> mData = new ArrayList<>();
    private RelativeLayout connection_faile_layout;
    /**
     * One-based number of the page most recently requested. The retry click resends whatever page
     * this holds without resetting it.
     */
    private int pindex = 1;
    private UserInfo userInfo;
    /**
     * Stays empty when no user was logged in at view creation. It is sent with every list request.
     */
    private String userId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contactsView = inflater.inflate(R.layout.fragment_recommend_anchor, container, false);
        klog.d("zy", "RecommendAnchorFragment _________onCreateView ");
        mContext = getActivity();
        // The user is read only here, so a login after the view exists does not change userId
        // until onCreateView runs again.
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        initView();
        return contactsView;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume() and reloads from page 1, which replaces the list.
        pindex = 1;
        getData();
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        //获取控件
        connection_faile_layout = (RelativeLayout) contactsView.findViewById(R.id.connection_fail_layout);
        mGridView = (PullToRefreshGridView) contactsView.findViewById(R.id.follow_list);
        GridView actualListView = mGridView.getRefreshableView();
        no_follow = (LinearLayout) contactsView.findViewById(R.id.no_follow);

        // BOTH enables the two gestures handled below: pull-down reloads from page 1 and pull-up
        // asks for the next page.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView.setNumColumns(2);

        //设置条目点击事件
        mGridView.setOnItemClickListener(mOnItemClick);

        //设置网络断链监听事件
        connection_faile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        //设置下拉刷新监听事件
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resetting here makes onSuccess take the page-1 branch, which clears mData before
                // adding the reply.
                pindex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Incremented before the request is sent; getData rolls it back if the request
                // fails.
                pindex++;
                getData();
            }
        });

        //设置数据适配器
        anchorAdapter = new AnchorListAdapter();
        // The adapter goes on the inner GridView taken from getRefreshableView, not on the
        // pull-to-refresh wrapper.
        actualListView.setAdapter(anchorAdapter);

    }

    //网络获取数据
    private void getData() {
        // When offline, no request is sent: the grid is hidden and the retry layout shown.
        // onRefreshComplete still runs so a pull gesture's spinner stops.
        if (CommonUtils.isNetOk(getActivity())) {
            connection_faile_layout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            // Captures the page this request asked for. Example: pull-up sets pindex to 3 and
            // requests page 3, then a pull-down resets pindex to 1 before that reply arrives. The
            // page-3 reply sees 3 != 1 and is dropped, so it cannot be appended after the fresh
            // first page.
            final int page = pindex;
            NetUtil.getLiveList(userId, pindex, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Called before the stale check so the refresh indicator stops even when the
                    // reply is ignored.
                    mGridView.onRefreshComplete();
                    if (page != pindex) {
                        return;
                    }
                    String responseSting = null;
                    try {
                        responseSting = new String(responseBody, "UTF-8");
                        klog.i("lqb", "getLiveList--->" + responseSting.toString());
                        mRecomliveBean = ParserJson.RecomLiveListParser(responseSting);
                        if (mRecomliveBean.getData() != null) {
                            // Page 1 replaces the whole list; any later page is appended to it.
                            if (pindex == 1) {
                                mData.clear();
                                mData.addAll(mRecomliveBean.getData().getList());
                            } else {
                                mData.addAll(mRecomliveBean.getData().getList());
                            }
                        }
                        // An empty list in a reply means there is nothing more to fetch. The
                        // labels of the pull-up loading layout are all changed to say everything
                        // is loaded.
                        if (mRecomliveBean.getData() != null && mRecomliveBean.getData().getList().size() == 0) {
                            mGridView.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                            mGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                            mGridView.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                        }
                        anchorAdapter.notifyDataSetChanged();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    mGridView.onRefreshComplete();
                    // Rolls back only if the failed page is still the current one and is past the
                    // first. Example: pull-up moves pindex from 2 to 3 and that request fails, so
                    // pindex returns to 2 and the next pull-up asks for page 3 again. A failed
                    // page 1 leaves pindex at 1.
                    if (page > 1 && page == pindex) {
                        pindex--;
                    }
                    // Only status 10101 brings up the warning dialog.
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

    //设置条目点击事件
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checks run in order: network, then login, then whether the item is live. Any item
            // needs both a connection and a logged-in user to open.
            if (CommonUtils.isNetOk(mContext)) {
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    //跳转直播
                    // 判断当前是否在直播
                    if (!TextUtils.isEmpty(mData.get(position).getLive().getId()) && mData.get(position).getLive().getType() == 0) {
                        // The horizontal value picks the target. "0" opens LivingActivity with the
                        // live id, host id and a cover image; "1" opens PclivingActivity with the
                        // live id and a cover; "2" opens the playback URL in a browser. Any other
                        // value does nothing.
                        if (mData.get(position).getLive().getHorizontal().equals("0")) {
                            klog.i("ffff", "AdapterView.OnItemClickListener---->" + mData.get(position).getLiveimgurl());
                            //当liveimgurl为空时，用anchor_image图片
                            if (!TextUtils.isEmpty(mData.get(position).getLiveimgurl())) {
                                LivingActivity.startWatching(getActivity(),
                                        mData.get(position).getLive().getId(),
                                        mData.get(position).getLive().getUser_id(),
                                        mData.get(position).getLiveimgurl());
                            } else {
                                LivingActivity.startWatching(getActivity(),
                                        mData.get(position).getLive().getId(),
                                        mData.get(position).getLive().getUser_id(),
                                        mData.get(position).getUser_avatar());
                            }
                        } else if (mData.get(position).getLive().getHorizontal().equals("1")) {
                            klog.i("ffff", "AdapterView.OnItemClickListener---->" + mData.get(position).getLiveimgurl());
                            if (!TextUtils.isEmpty(mData.get(position).getLiveimgurl())) {
                                PclivingActivity.into(getActivity(),
                                        mData.get(position).getLive().getId(),
                                        mData.get(position).getLiveimgurl());
                            } else {
                                PclivingActivity.into(getActivity(),
                                        mData.get(position).getLive().getId(),
                                        mData.get(position).getUser_avatar());
                            }
                        } else if (mData.get(position).getLive().getHorizontal().equals("2")) {
                            // When the playback URL is empty, only a short message is shown
                            // instead of opening a browser.
                            if (!TextUtils.isEmpty(mData.get(position).getLive().getPlayback_url())) {
                                CommonUtils.startBrowser(mContext,
                                        mData.get(position).getLive().getPlayback_url());
                            } else {
                                ToastUtil.diaplayMesShort(mContext, "直播地址为空");
                            }
                        }
                    } else {
                        //跳转主播页
                        AnchorActivity.into(mContext, mData.get(position).getUser_id());
                    }
                } else {
                    TabsUtil.toLogin(mContext);
                }

            } else {
                Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * Reads mData directly, so its count and positions always match what the click listener
     * indexes.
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
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RecomLiveItemModel item = mData.get(position);
            ViewHolder holder;
            // Each row is inflated only once. Its child views are cached in a ViewHolder stored as
            // the view's tag, and recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recom_live, null);
                holder.anchor_image = (ImageView) convertView.findViewById(R.id.anchor_image);
                holder.mTitle = (TextView) convertView.findViewById(R.id.recom_name);
                holder.count_layout = (LinearLayout) convertView.findViewById(R.id.count_layout);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.Live_tag = (LinearLayout) convertView.findViewById(R.id.Live_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            klog.i("lqb", "getLiveData---->getView");
            holder.mTitle.setText(item.getUser_name());
            // Both branches set the visibility of the tag and the viewer count. A recycled row
            // that last showed a live anchor would otherwise keep showing them for an anchor who
            // is not live.
            if (!TextUtils.isEmpty(mData.get(position).getLive().getId()) && mData.get(position).getLive().getType() == 0) {
                holder.Live_tag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getUser_avatar(), holder.anchor_image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
                holder.count_layout.setVisibility(View.VISIBLE);
                // The viewer count arrives as a string and is parsed to an int before
                // getSplitNumber formats it.
                holder.count.setText(CommonUtils.getSplitNumber(Integer.parseInt(item.getLive().getLive_user_count())) + "人正在看");
            } else {
                ImageLoader.getInstance().displayImage(item.getUser_avatar(), holder.anchor_image, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
                holder.count_layout.setVisibility(View.GONE);
                holder.Live_tag.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Holds the child views of one grid row so getView does not call findViewById again on reuse.
     */
    class ViewHolder {
        ImageView anchor_image;
        TextView mTitle;
        LinearLayout count_layout;
        TextView count;
        LinearLayout Live_tag;
    }
}
