/*
 * Shows a contribution ranking in a full-screen dialog anchored to the bottom of the screen. A
 * caller builds it with initConfig, then calls showDialog, and may register a DismissLinterner to
 * hear about showing and dismissal. initConfig inflates the layout and wires the views once per
 * instance, but re-runs initData on every call; initData stores the query id and type and starts
 * one of two network fetches. Each fetch parses the JSON reply into the shared userInfors list,
 * which ListAdapter reads directly, and then switches between the list and the empty-state view.
 * Pull-down refresh repeats whichever fetch the last initConfig selected.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.view.CircleDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContributionToListActivity {
    private Activity activity;
    private Dialog dialog;
    private View conentView;
    private ListView gongxianbanglistview;
    private ListAdapter listAdapter;
    private LayoutInflater inflater;
    private PullToRefreshListView gongxianbanglistviewPrefresh;
    /**
     * initData replaces this initial value with query_id on every call, before any fetch reads it.
     */
    private String room_id = "246";
    /**
     * True selects the anchor ranking fetch and false the room ranking fetch. Pull-down refresh
     * reads it again, so it must stay in step with room_id.
     */
    private boolean query_type = true;
    private RelativeLayout gongxiangbanglayout;
    private ImageView gongxianbangback;
    private LinearLayout gongxianbang_nodata;
    /**
     * Each successful fetch replaces the whole list rather than changing it in place. ListAdapter
     * reads this field on every call, so it always sees the newest list.
     */
    private List<UserInfo> userInfors = new ArrayList<>();
    private DismissLinterner onDismissListener;


    //展示dialog
    public void showDialog() {
        // The guard makes a second call while the dialog is visible do nothing. The dialog is
        // created in initConfig, so initConfig must run before this.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    //关闭dialog
    public void dismissDialog() {
        // This triggers the dismiss listener set in initView, which forwards to onDismissListener.
        dialog.dismiss();
    }

    public ContributionToListActivity initConfig(Activity context,boolean getFlag,String query_id){
        // conentView serves as the built-once flag. Later calls reuse the same dialog and views
        // and only reload data.
        if (conentView == null){
            activity = context;
            inflater = context.getLayoutInflater();
            conentView = inflater.inflate(R.layout.activity_gongxianbang, null);
            dialog = new Dialog(context,R.style.Transparent);
            Window window = dialog.getWindow();
            //设置显示位置和动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Theme_NoTitle);
            //设置窗口铺满
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(conentView, lp);
            initView();
        }
        // This runs on every call, so reopening with a different id or type fetches a fresh
        // ranking.
        initData(getFlag,query_id);
        // onShowing fires here, before the caller shows the dialog, and it fires on each call,
        // including reuse of an existing dialog.
        if (onDismissListener != null)
            onDismissListener.onShowing();
        return this;
    }

    public boolean isShowing(){
        // Returns false before initConfig has created the dialog, instead of dereferencing null.
        return dialog == null ? false : dialog.isShowing();
    }

    private void initView(){
        gongxianbang_nodata = (LinearLayout) conentView.findViewById(R.id.gongxianbang_nodata);
        gongxianbangback = (ImageView) conentView.findViewById(R.id.gongxianbangback);
        gongxianbangback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        gongxiangbanglayout = (RelativeLayout) conentView.findViewById(R.id.gongxiangbanglayout);

        gongxianbanglistviewPrefresh = (PullToRefreshListView) conentView.findViewById(R.id.gongxianbanglist);
        gongxianbanglistview = gongxianbanglistviewPrefresh.getRefreshableView();
        gongxianbanglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of the data list, so a click at position 1 opens
                // the user in userInfors entry 0.
                goToUserInfoActivity(userInfors.get(position-1).getUser_id());
            }
        });

        // Only pull-down does any work. It repeats the fetch chosen by the last initData, using
        // the stored room_id and query_type.
        gongxianbanglistviewPrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                //添加释放刷新，异步刷新数据
                if (query_type)
                    getTotalcalorieWithAnchorid();
                else
                    getTotalcalorieWithRoomid();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // This is registered once. Dismissal from the back icon, from dismissDialog or from the
        // system all reach the external listener through it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null)
                    onDismissListener.onDismiss();
            }
        });


    }

    public void setOnDismissListener(DismissLinterner onDismissListener){
        this.onDismissListener = onDismissListener;
    }



    /**前往用户信息界面*/
    private void goToUserInfoActivity(String anchor_id){
        AnchorActivity.into(activity,anchor_id);
    }

    /**
     * A new adapter is set on each call, so rows from an earlier query disappear until the fetch
     * returns. getFlag picks the anchor ranking (true) or the room ranking (false). An empty
     * query_id only shows a toast.
     */
    private void initData(boolean getFlag,String query_id) {
        listAdapter = new ListAdapter();
        gongxianbanglistview.setAdapter(listAdapter);
        this.room_id = query_id;
        query_type = getFlag;
        if (!TextUtils.isEmpty(room_id)){
            if (query_type){
                getTotalcalorieWithAnchorid();
            }else {
                getTotalcalorieWithRoomid();
            }
        }else {
            Toast.makeText(activity,"房间id传递有误",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取通知栏高度
     */
    public int getStatusBarHeight(){
        Class<?> c;
        Object obj;
        int statusBarHeight = 0;
        // Looks up the platform's internal dimen class by reflection, reads the status_bar_height
        // resource id from it, and converts that resource to pixels through the stored activity.
        // The activity is set in initConfig, so that must run first. Any exception, such as a
        // missing class or field, leaves the result at 0.
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    private void getTotalcalorieWithRoomid(){
        // Sends the signed-in user's id together with room_id to the room ranking endpoint.
        NetUtil.getTotalcalorie(LotteryApp.getInst().mUserModel.getUser().getUser_id(), room_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is stopped before parsing, so a malformed reply still ends the
                // refresh.
                gongxianbanglistviewPrefresh.onRefreshComplete();
                try {
                    String responseSting = new String(responseBody,"UTF-8");
                    JSONObject jsonObject = new JSONObject(responseSting);
                    String code = jsonObject.getString("code");
                    // Only code "10000" updates the screen. Any other code leaves the current rows
                    // and visibility untouched.
                    if("10000".equals(code)){
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Assigning the field is enough for ListAdapter, because getCount and
                        // getView read userInfors each time. notifyDataSetChanged then redraws
                        // from the new list.
                        userInfors = JSON.parseArray(data.toString(), UserInfo.class);
                        // An empty data array shows the no-data layout and hides the list. A
                        // non-empty one does the reverse.
                        if (userInfors != null && userInfors.size() > 0){
                            listAdapter.notifyDataSetChanged();
                            gongxianbang_nodata.setVisibility(View.GONE);
                            gongxianbanglistview.setVisibility(View.VISIBLE);
                        }else {
                            gongxianbang_nodata.setVisibility(View.VISIBLE);
                            gongxianbanglistview.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A bad encoding, a missing key or malformed JSON is only printed. The screen
                    // keeps its previous state.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Only this status code brings up the warning dialog. Every failure completes the
                // refresh indicator.
                gongxianbanglistviewPrefresh.onRefreshComplete();
                if(statusCode == 10101) {
                    NetUtil.dialogWarn(activity);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getTotalcalorieWithAnchorid() {
        // Handled the same way as the room fetch, with the same user id and room_id; only the
        // endpoint differs.
        NetUtil.getAnchorenergyrank(LotteryApp.getInst().mUserModel.getUser().getUser_id(),room_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                gongxianbanglistviewPrefresh.onRefreshComplete();
                try {
                    String responseSting = new String(responseBody,"UTF-8");
                    JSONObject jsonObject = new JSONObject(responseSting);
                    String code = jsonObject.getString("code");
                    if("10000".equals(code)){
                        JSONArray data = jsonObject.getJSONArray("data");
                        userInfors = JSON.parseArray(data.toString(), UserInfo.class);
                        if (userInfors != null && userInfors.size() > 0){
                            listAdapter.notifyDataSetChanged();
                            gongxianbang_nodata.setVisibility(View.GONE);
                            gongxianbanglistview.setVisibility(View.VISIBLE);
                        }else {
                            gongxianbang_nodata.setVisibility(View.VISIBLE);
                            gongxianbanglistview.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                gongxianbanglistviewPrefresh.onRefreshComplete();
                if(statusCode == 10101) {
                    NetUtil.dialogWarn(activity);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Rows come straight from the outer userInfors field. getItem and getItemId both return the
     * position itself, not the UserInfo.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userInfors.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.gongxianbangitem, null);
                viewHolder = new ViewHolder();
                viewHolder.pcliving_gongxianbang_placeimg = (ImageView) convertView.findViewById(R.id.pcliving_gongxianbang_placeimg);
                viewHolder.pcliving_gongxianbang_placetv = (TextView) convertView.findViewById(R.id.pcliving_gongxianbang_placetv);
                viewHolder.pcliviing_gongxianbangimg = (ImageView) convertView.findViewById(R.id.pcliviing_gongxianbangimg);
                viewHolder.pcliviing_gongxianbangname = (TextView) convertView.findViewById(R.id.pcliviing_gongxianbangname);
                viewHolder.pcliving_userkalulicount = (TextView) convertView.findViewById(R.id.pcliving_userkalulicount);
                // The holder is stored on the row view, so a recycled row skips the findViewById
                // lookups.
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //初始化数据

            //主播名字
            viewHolder.pcliviing_gongxianbangname.setText(userInfors.get(position).getUser_name());
            //主播贡献的卡路里值
            viewHolder.pcliving_userkalulicount.setText(userInfors.get(position).getTotalcalorie()+"卡路里");
            //贡献榜显示主播用户头像
            DisplayImageOptions options;
            // Options are rebuilt for every row. A failed avatar load falls back to icon_head, and
            // the image is decoded as RGB_565 and drawn through CircleDisplayer.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.icon_head)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new CircleDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(userInfors.get(position).getUser_avatar_s(),viewHolder.pcliviing_gongxianbangimg,options);
            // Each branch sets both visibilities, because a recycled row keeps whatever state its
            // previous position left. Positions 0 to 2 show rank images; from position 3 on, the
            // text shows position plus one, so position 3 reads "4".
            switch (position){
                case 0:
                    viewHolder.pcliving_gongxianbang_placeimg.setImageResource(R.drawable.img_number1);
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.pcliving_gongxianbang_placeimg.setImageResource(R.drawable.img_number2);
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.pcliving_gongxianbang_placeimg.setImageResource(R.drawable.img_number3);
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.pcliving_gongxianbang_placeimg.setVisibility(View.GONE);
                    viewHolder.pcliving_gongxianbang_placetv.setVisibility(View.VISIBLE);
                    viewHolder.pcliving_gongxianbang_placetv.setText(position+1+"");
                    break;
            }
            return convertView;
        }
        private class ViewHolder{
            ImageView pcliving_gongxianbang_placeimg;
            TextView pcliving_gongxianbang_placetv;
            ImageView pcliviing_gongxianbangimg;
            TextView pcliviing_gongxianbangname;
            TextView pcliving_userkalulicount;
        }
    }

    /**
     * Callback pair used by initConfig (onShowing) and by the dialog's dismiss listener
     * (onDismiss).
     */
    public interface DismissLinterner{
        //关闭dialog监听
        public void onDismiss();
        //显示dialog回掉
        public void onShowing();
    }


}
