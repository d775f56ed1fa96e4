/*
 * Base for the settings screens: it holds the user and anchor state that subclasses fill, loads a
 * follow list, looks up an anchor's chat room, runs a cancellable progress dialog and signs the
 * user out. Subclasses call getAnchorList and getAnchorChatRoom and attach mChangeUserClick and
 * mOnItemClick to their views. A follow-list response replaces myFollowModelList and builds a new
 * AnchorListAdapter over that same list, which the adapter also stores in mData. The item-click
 * handler indexes myFollowModelList by position, so rows and clicks agree only while both refer to
 * the same list. The chat-room request is the only one the progress dialog can cancel.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.RequestHandle;
import com.lottery.sdk.http.YouyHttpResponseHandler;
import com.lottery.sdk.http.YouyRestClient;
import com.lottery.widget.dialog.ProgressiveDialog;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LoginActivity;
import com.elnetec.chaoshengbo.activity.NewTopicItemActivity;
import com.elnetec.chaoshengbo.activity.SettingsActivity;
import com.elnetec.chaoshengbo.dialog.NormalAlertDialog;
import com.elnetec.chaoshengbo.entity.AnchorInfo;
import com.elnetec.chaoshengbo.entity.ChatRoom;
import com.elnetec.chaoshengbo.entity.MyFollowBean;
import com.elnetec.chaoshengbo.entity.MyFollowModel;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.net.UserInfoGetAnchorRoom;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BaseSettingsFragment extends Fragment implements DialogInterface.OnCancelListener {
    /**
     * Set by subclasses; onLogoutSuccess reads its platform type to pick which social account to
     * remove.
     */
    public UserInfo mUserInfo;
    public List<MyFollowModel> mAnchorList;
    public AnchorInfo info;
    /**
     * Replaced wholesale by each successful follow-list response, not merged.
     */
    public List<MyFollowModel> myFollowModelList = new ArrayList<>();
    /**
     * The adapter's constructor overwrites this field with the list it is given.
     */
    public List<MyFollowModel> mData = new ArrayList<>();
    protected AnchorListAdapter mAdapter;
    /**
     * With no signed-in user this opens the login screen with isToMain false; otherwise it asks
     * for confirmation and signs out.
     */
    protected View.OnClickListener mChangeUserClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LotteryApp.getInst().mUserModel.getUser() == null) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isToMain", false));
            } else
                logout();
        }
    };
    private MyFollowBean myFollowBeanList;

    protected AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Follow type "0" opens the anchor page by user id; any other value opens the topic
            // page with the id as a string plus the four share fields.
            MyFollowModel info = myFollowModelList.get(position);
            if (info != null) {
                if ("0".equals(myFollowModelList.get(position).getFollowtype())) {
                    AnchorActivity.into(getActivity(), info.getUser_id());
                } else {
                    Intent intent = new Intent(getActivity(), NewTopicItemActivity.class);
                    intent.putExtra("fid", "" + myFollowModelList.get(position).getId());
                    intent.putExtra("shareUrl",myFollowModelList.get(position).getShare());
                    intent.putExtra("shareImg",myFollowModelList.get(position).getShare_img());
                    intent.putExtra("shareTitle",myFollowModelList.get(position).getShare_title());
                    intent.putExtra("shareContent",myFollowModelList.get(position).getShare_content());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * One dialog instance is reused while showing and set to null on dismiss.
     */
    private ProgressiveDialog mProgressiveDialog;
    /**
     * Holds only the most recent chat-room request, which onCancel can abort.
     */
    private RequestHandle mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        // Registered here and unregistered in onDestroy; the two must stay paired or unregistering
        // fails.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Shows the host activity's progress dialog rather than this fragment's, then requests page 1
     * of the follow list for anchorId. The context is passed in because the callback may run after
     * the fragment has lost its activity.
     */
    protected void getAnchorList(String anchorId, final Context context) {
        ((SettingsActivity) getActivity()).showProgressDialog();
        if (CommonUtils.isNetOk(getActivity())) {
            NetUtil.getFollowList(anchorId, 1, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The response can arrive after the activity has started finishing, so the
                        // dialog is only dismissed while it is alive.
                        if (getActivity() != null
                                && !getActivity().isFinishing()) {
                            ((SettingsActivity) getActivity()).dismissProgressDialog();
                        }
                        String responseSting = new String(responseBody, "UTF-8");
                        myFollowBeanList = ParserJson.MyFollowParser(responseSting);

                        // Only page 1 is ever requested, so this list holds only that page.
                        myFollowModelList = myFollowBeanList.getList();

                        klog.d("lqb","type------------===============----"+responseSting.toString());
                        klog.d("lqb","type------------===============----"+myFollowModelList.size());
                        // A new adapter is built on every response, and its constructor also
                        // points mData at this list.
                        mAdapter = new AnchorListAdapter(myFollowModelList, context);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (getActivity() != null
                            && !getActivity().isFinishing()) {
                        ((SettingsActivity) getActivity()).dismissProgressDialog();
                    }
                    // Only status 10101 shows the warning dialog; every other failure just closes
                    // the progress dialog.
                    if (statusCode == 10101)
                        NetUtil.dialogWarn(context);
                }
            });
        } else {
            ((SettingsActivity) getActivity()).dismissProgressDialog();
            Toast.makeText(getActivity(), "网络无法连接，请重试", 1).show();
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };


    /**
     * The listener is called once per finished response: with the room when the status is 10000,
     * otherwise with null, so callers must handle null.
     */
    protected void getAnchorChatRoom(final String anchorId, final onAnchorClickListener listener) {
        showProgressDialog();
        final UserInfoGetAnchorRoom api = new UserInfoGetAnchorRoom(anchorId);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {

                dismissProgressDialog();
                if (response.status == 10000) {
                    final ChatRoom room = ((UserInfoGetAnchorRoom.Response) response).mChatRoom;
                    listener.onClick(room);
                } else {
                    listener.onClick(null);
                }
            }
        });
        // Keeping the handle lets cancelling the progress dialog abort this request through
        // onCancel.
        mHandler = YouyRestClient.execute(api);
    }

    public void dismissProgressDialog() {
        if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
            mProgressiveDialog.dismiss();
        }
        // Cleared even if the dialog was not showing, so the next show builds a fresh dialog.
        mProgressiveDialog = null;
    }

    public void showProgressDialog() {
        // No dialog is shown while detached or finishing, since it needs a live activity.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (mProgressiveDialog == null) {
            mProgressiveDialog = new ProgressiveDialog(getActivity());
            // The bar colour is set only when the dialog is created.
            mProgressiveDialog.setProgressBarColor(getResources().getColor(R.color.lottery_color4));
        }
        if (!mProgressiveDialog.isShowing()) {
            // Cancelling the dialog calls onCancel below, which aborts the tracked request.
            mProgressiveDialog.setOnCancelListener(this);
            mProgressiveDialog.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the chat-room request is tracked, so cancelling does not stop a follow-list request
        // that is still running.
        if (mHandler != null && !mHandler.isFinished()) {
            mHandler.cancel(true);
        }
    }

    private void launch(String uid, String userName, String token,String action, Bundle args) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    public  interface onAnchorClickListener {
        public void onClick(ChatRoom room);
    }

    /**
     * Caches the avatar view in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        CircleImageView mAvatarView;

        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder vHolder = new ViewHolder();
            vHolder.mAvatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            view.setTag(vHolder);
            return vHolder;
        }
    }

    class AnchorListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public AnchorListAdapter(List<MyFollowModel> anchorList, Context context) {
            // Writes the outer fragment's mData, so getCount, getItem and getView read the list
            // passed here.
            mData = anchorList;
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable when the list is replaced.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyFollowModel anchor = mData.get(i);
            ViewHolder vHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_anchor_list, null);
                vHolder = ViewHolder.findAndCacheViews(view);
            } else {
                // Recycled rows always carry a holder, because every inflated row went through
                // findAndCacheViews.
                vHolder = (ViewHolder) view.getTag();
            }
            // Uses the same "0" follow-type rule as the item click: type "0" shows the user
            // avatar, any other type shows the small image.
            if ("0".equals(anchor.getFollowtype())){
                ImageLoader.getInstance().displayImage(anchor.getUser_avatar_s(), vHolder.mAvatarView, ImageUtil.getDisplayImageOptions(R.drawable.icon_head));
            } else {
                ImageLoader.getInstance().displayImage(anchor.getImg_small(), vHolder.mAvatarView, ImageUtil.getDisplayImageOptions(R.drawable.icon_head));
            }


            return view;
        }
    }


    /**
     * Shows a confirmation dialog; OK runs the whole sign-out synchronously and cancel does
     * nothing.
     */
    private void logout() {
        NormalAlertDialog mDialog = new NormalAlertDialog(getActivity());
        mDialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {
            @Override
            public void onOkBtnClick() {
                showProgressDialog();
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                // The QQ account is removed here whatever platform the user signed in with;
                // onLogoutSuccess then removes the account of the user's own platform.
                plat.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
                onLogoutSuccess();

            }

            @Override
            public void onCancleBtnClick() {

            }
        });
        mDialog.show();
    }

    /**
     * After the platform account is removed, this closes the dialog, clears the stored user,
     * releases the alias and opens the login screen.
     */
    private void onLogoutSuccess() {
        if (mUserInfo != null) {
            Platform plat = null;
            // 1 = QQ, 2 = Sina Weibo, 3 = WeChat
            switch (mUserInfo.getPlatformType()) {
                case 1:
                    plat = ShareSDK.getPlatform(QQ.NAME);
                    break;
                case 2:
                    plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                    break;
                case 3:
                    plat = ShareSDK.getPlatform(Wechat.NAME);
                    break;
                // Any other platform type leaves plat null, so no account is removed.
                default:
                    break;
            }
            if (plat != null) {
                plat.removeAccount();
            }
        }

        dismissProgressDialog();
        // Once the user model is cleared, the next mChangeUserClick tap sees no user and goes to
        // login.
        LotteryApp.getInst().mUserModel.clearObject();
        LotteryApp.getInst().releaseAlias();

        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isToMain", false));
    }
}
