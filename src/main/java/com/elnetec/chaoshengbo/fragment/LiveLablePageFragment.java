/*
 * Lists live items for one label id in a pull-to-refresh ListView, grouped into date entries
 * rendered by LiveLabelPageAdapter. newInstance stores the label id in the arguments, and
 * onCreateView reads it back along with the logged-in user id. Each resume reloads page 1, a
 * pull-down also reloads page 1, and a pull-up asks for the next page of 20. Page 1 replaces the
 * list, while later pages pass through isRepetitionLabel, which joins a date group split across a
 * page boundary before appending.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.LiveLabelPageAdapter;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.LiveLabelPageListItemModel;
import com.elnetec.chaoshengbo.model.LiveLabelPageResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ParserJson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 直播标签下的fragment<br>
 *     按照传入的该条直播标签下的标签id标识直播内容
 */
public class LiveLablePageFragment extends Fragment {

    private View mView;
    private Context mContext;                               //上下文
    private PullToRefreshListView labelPageList;            //直播标签下的列表
    private LiveLabelPageAdapter labelPageAdapter;          //适配器
    private List<LiveLabelPageListItemModel> labelPageItemList = new ArrayList<LiveLabelPageListItemModel>();               //列表数据
    private int labelId;                 //标签id
    private UserInfo userInfo;
    /**
     * Stays null when no user is logged in.
     */
    private String userId;
    private int pageIndex = 1, pageSize = 20;

    /**
     * Keeps labelId in the arguments bundle, which Android restores when it recreates the
     * fragment, instead of in a constructor.
     */
    public static LiveLablePageFragment newInstance(int labelId) {
        LiveLablePageFragment f = new LiveLablePageFragment();
        Bundle args = new Bundle();
        args.putInt("labelId", labelId);
        f.setArguments(args);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.live_label_page_layout, container, false);
        mContext = this.getActivity();
        labelId = getArguments().getInt("labelId");
        userInfo = LotteryApp.getInst().mUserModel.getUser();
        if (userInfo!=null) {
            userId = userInfo.getUser_id();
        }
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        // Reloads on every resume from page 1.
        pageIndex = 1;
        getData();
        super.onResume();

    }

    void initView(){
        labelPageList = (PullToRefreshListView) mView.findViewById(R.id.label_page_list);
        labelPageList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives this same list instance, so labelPageItemList must only be changed
        // in place, never reassigned, for notifyDataSetChanged to show the changes.
        labelPageAdapter = new LiveLabelPageAdapter(mContext,labelPageItemList);
        labelPageList.setAdapter(labelPageAdapter);
        labelPageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, only the indicator is stopped and pageIndex is left as it was.
                if (CommonUtils.isNetOk(mContext)) {
                    pageIndex = 1;
                    getData();
                } else {
                    labelPageList.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (CommonUtils.isNetOk(mContext)) {
                    // Advanced before the request; onFailure moves it back so the same page is
                    // requested again.
                    pageIndex += 1;
                    getData();
                } else {
                    labelPageList.onRefreshComplete();
                }
            }
        });
    }
    void getData(){
        // No network check here; a failed request stops the refresh indicator and steps a
        // pull-up's page back. An offline pull only stops the indicator.
        NetUtil.getMatchLabelLive(userId, pageIndex, pageSize, labelId, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                labelPageList.onRefreshComplete();
                try {
                    String responseStr = new String(responseBody, "UTF-8");
                    LiveLabelPageResultModel liveLabelPageResultModel = ParserJson.LiveLabelPageResultModelParser(responseStr);
                    // A null model or null data does nothing beyond stopping the indicator.
                    if (liveLabelPageResultModel!=null&&liveLabelPageResultModel.getData()!=null) {
                        List<LiveLabelPageListItemModel> resultList = liveLabelPageResultModel.getData().getList();
                        if (resultList!=null) {
                            if(pageIndex == 1 ) {
                                labelPageItemList.clear();
                                labelPageItemList.addAll(resultList);
                            }else {
                                // Later pages may start with the same date as the last group
                                // already shown, so they are merged rather than simply appended.
                                isRepetitionLabel(resultList);
                            }
                            labelPageAdapter.notifyDataSetChanged();
                        }else {
                            Log.i("lqb", "已全部加载完毕");
                            labelPageList.getLoadingLayoutProxy(false, true).setPullLabel("已全部加载完毕");
                            labelPageList.getLoadingLayoutProxy(false, true).setRefreshingLabel("已全部加载完毕");
                            labelPageList.getLoadingLayoutProxy(false, true).setReleaseLabel("已全部加载完毕");
                        }
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                labelPageList.onRefreshComplete();
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }
        });
    }

    /**
     * When the last existing group and the first new group share a date, their lives are joined.
     * For example, an existing last group dated D with 3 lives and a new page [D with 2 lives, E]
     * becomes D with 5 lives followed by E. Any other case appends the page as is. The size and
     * isEmpty checks keep both get calls in range. resultList is modified by removing its first
     * entry, the last group's getLives() must return a mutable list, and its getDate() must be
     * non-null.
     */
    void isRepetitionLabel(List<LiveLabelPageListItemModel> resultList){
        int size = labelPageItemList.size();
        if (size > 0 && !resultList.isEmpty()
                && labelPageItemList.get(size-1).getDate().equals(resultList.get(0).getDate())) {             //依据日期判断是否重叠,日期相同则合并列表，不同则不合并
            LiveLabelPageListItemModel itemLast = labelPageItemList.get(size-1);
            LiveLabelPageListItemModel itemFirst = resultList.get(0);
            itemLast.getLives().addAll(itemFirst.getLives());
            resultList.remove(0);
            labelPageItemList.addAll(resultList);
        }else {
            labelPageItemList.addAll(resultList);
        }
    }


}
