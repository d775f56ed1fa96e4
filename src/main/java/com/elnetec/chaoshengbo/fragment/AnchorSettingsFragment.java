/*
 * Shows the signed-in user's anchor profile (avatar, name, praise and follower counts, sex,
 * location) and routes taps to the follow list, the video page, or the inherited login/logout
 * handler. On every resume it reads the current user from the app's user model and, when there is
 * a user id, requests that user's anchor info. A response with status 10000 is stored in the
 * inherited info field, triggers the inherited follow-list request and fills the views. The click
 * handlers then read info and mAnchorList, so they see whatever the latest fetches left in those
 * fields.
 */
package com.elnetec.chaoshengbo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.YouyHttpResponseHandler;
import com.lottery.sdk.http.YouyRestClient;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.MyFollowListActivity;
import com.elnetec.chaoshengbo.activity.NewMyVideoActivity;
import com.elnetec.chaoshengbo.entity.AnchorInfo;
import com.elnetec.chaoshengbo.net.UserInfoAPIAnchorInfo;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.Serializable;

public class AnchorSettingsFragment extends BaseSettingsFragment implements View.OnClickListener {

    private CircleImageView mAvatarView;
    private TextView mPraiseView;
    private TextView mNameView;
    private TextView mFollowView;
    private TextView mSexView;
    private TextView mLocationView;
    private ImageView mChangeUserView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_anchor, null);
        // init must run before onResume, because the fetch callback writes into the views it looks
        // up.
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume means a user change made while the fragment was paused is
        // seen here; the base class's logout code also reads this shared field.
        mUserInfo = LotteryApp.getInst().mUserModel.getUser();
        // With no user or a blank id, no request is sent and the views keep whatever they last
        // showed.
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getUser_id()))
            return;
        fetchAnchorInfo(mUserInfo.getUser_id());
    }

    private void init(View view) {
        mAvatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        mPraiseView = (TextView) view.findViewById(R.id.tv_prasie_count);
        mNameView = (TextView) view.findViewById(R.id.tv_name);
        mFollowView = (TextView) view.findViewById(R.id.tv_follow_count);
        view.findViewById(R.id.my_follow).setOnClickListener(this);
        view.findViewById(R.id.video).setOnClickListener(this);

        mSexView = (TextView) view.findViewById(R.id.tv_sex);
        mLocationView = (TextView) view.findViewById(R.id.tv_local);
        mChangeUserView = (ImageView) view.findViewById(R.id.iv_change_user);
        mChangeUserView.setOnClickListener(mChangeUserClick);
    }

    private void fetchAnchorInfo(final String userId) {
        // The handler ties the callback to this api object, so it must be built before execute is
        // called on the same object.
        final UserInfoAPIAnchorInfo api = new UserInfoAPIAnchorInfo(userId);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Any other status leaves info and the views unchanged.
                if (response.status == 10000) {
                    info = ((UserInfoAPIAnchorInfo.UserInfoAPIAnchorInfoResponse) response).mAnchorInfo;
                    // getAnchorList casts the activity to SettingsActivity and shows a dialog on
                    // it, so it only starts while the activity is alive; the views are still
                    // filled below when this check fails.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getAnchorList(info.getAnchorId(), getActivity());
                    }
                    setAnchorInfo(info);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * Sex and location are hidden when empty and shown again when a later fetch fills them in.
     */
    private void setAnchorInfo(AnchorInfo info) {
        mPraiseView.setText(String.valueOf(info.getBePraisedNum()));
        mFollowView.setText(String.valueOf(info.getBeFollowedNum()));
        klog.i("lqb","setAnchorInfo------------===============----"+info.getAnchorName());
        // mUserInfo was set in onResume before the request went out.
        klog.i("lqb","setAnchorInfo------------===============----"+mUserInfo.getUserName());
        ImageLoader.getInstance().displayImage(info.getAnchorAvatar(), mAvatarView, ImageUtil.getDisplayImageOptions(R.drawable.icon_head));
        mNameView.setText(info.getAnchorName());

        if (!TextUtils.isEmpty(info.getmAnchorSex())){
            mSexView.setText(info.getmAnchorSex());
            mSexView.setVisibility(View.VISIBLE);
        } else {
            mSexView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getmAnchorLocation())){
            mLocationView.setText(info.getmAnchorLocation());
            mLocationView.setVisibility(View.VISIBLE);
        } else {
            mLocationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_follow:
                Intent intent = new Intent(getActivity(), MyFollowListActivity.class);
                // The list travels as one Serializable extra under the key "mAnchorList", which
                // the receiving activity has to use to read it back.
                intent.putExtra("mAnchorList", (Serializable) mAnchorList);
                startActivity(intent);
                break;
            case R.id.video:
                // Without a signed-in user the tap goes to login instead; with one, the extras
                // come from info as the last successful fetch left it.
                if (LotteryApp.getInst().mUserModel.getUser() != null) {
                    Intent intent1 = new Intent(getActivity(), NewMyVideoActivity.class);
                    klog.i("lqb","type------------===============----"+info.getBeFollowedNum());
                    // "FollowedNum", "PraisedNum" and "imageUrl" are the names the receiving
                    // activity has to look these values up by.
                    intent1.putExtra("FollowedNum", info.getBeFollowedNum());
                    intent1.putExtra("PraisedNum", info.getBePraisedNum());
                    intent1.putExtra("imageUrl", info.getAnchorAvatar());
                    startActivity(intent1);
                } else
                    TabsUtil.toLogin(getActivity());
                break;
        }
    }

}
