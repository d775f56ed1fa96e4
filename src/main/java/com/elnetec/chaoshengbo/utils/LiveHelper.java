/*
 * Routes a tapped live or replay item to the screen that plays it, after checking the network and
 * that a user is logged in. It also sends two small requests: one whose reply is only logged, and
 * one that books or unbooks an item and relabels a button. The target is chosen from the item's
 * type and horizontal values. The cover image passed along is the item's live image or, failing
 * that, the user avatar. Items whose horizontal value is "2" open their playback URL in a browser
 * after calling LiveActivityOld.getWebViewAdd.
 */
package com.elnetec.chaoshengbo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.activity.AnchorActivity;
import com.elnetec.chaoshengbo.activity.LiveActivityOld;
import com.elnetec.chaoshengbo.activity.LivingActivity;
import com.elnetec.chaoshengbo.activity.PcPlaybackActivity;
import com.elnetec.chaoshengbo.activity.PclivingActivity;
import com.elnetec.chaoshengbo.activity.PlaybackActivity;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.RecomLiveItemModel;
import com.elnetec.chaoshengbo.net.NetUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

public class LiveHelper {

    /**
     * 进入直播或回放
     *
     * @param liveItemModel
     * @param context
     */
    public static void intoLive(LiveItemModel liveItemModel, Context context) {
        // When CommonUtils.isNetOk is false, nothing happens, not even the login screen.
        if (CommonUtils.isNetOk(context)) {
            // Without a logged-in user, the caller is sent to login instead.
            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                // Type "0" starts live viewers and "1" starts replay viewers. Any other type, or a
                // horizontal value outside "0" to "2", does nothing. getType and getHorizontal
                // must not return null.
                if (liveItemModel.getType().equals("0")) {
                    if (liveItemModel.getHorizontal().equals("0")) {
                        // The live image URL is preferred and the avatar is the fallback. If the
                        // user is null or both are empty, nothing opens. context must be an
                        // Activity for these casts.
                        if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                            LivingActivity.startWatching((Activity) context, liveItemModel.getId(), liveItemModel.getUser_id(), liveItemModel.getUser().getLiveimgurl());
                        } else if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getUser_avatar())) {
                            LivingActivity.startWatching((Activity) context, liveItemModel.getId(), liveItemModel.getUser_id(), liveItemModel.getUser().getUser_avatar());
                        }
                    } else if (liveItemModel.getHorizontal().equals("1")) {
                        if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                            PclivingActivity.into((Activity) context, liveItemModel.getId(), liveItemModel.getUser().getLiveimgurl());
                        } else if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getUser_avatar())) {
                            PclivingActivity.into((Activity) context, liveItemModel.getId(), liveItemModel.getUser().getUser_avatar());
                        }
                    } else if (liveItemModel.getHorizontal().equals("2")) {
                        if (!TextUtils.isEmpty(liveItemModel.getPlayback_url())) {
                            // Called with the logged-in user's id and the live id before the
                            // browser opens. An empty playback URL skips both.
                            LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser().getUser_id(), liveItemModel.getId());
                            CommonUtils.startBrowser(context, liveItemModel.getPlayback_url());
                        }
                    }
                } else if (liveItemModel.getType().equals("1")) {
                    // Replay branches mirror the live ones: PlaybackActivity for "0",
                    // PcPlaybackActivity for "1".
                    if (liveItemModel.getHorizontal().equals("0")) {
                        if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                            PlaybackActivity.intoPlayBackWithId((Activity) context, liveItemModel.getId(), liveItemModel.getUser().getLiveimgurl());
                        } else if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getUser_avatar()))
                            PlaybackActivity.intoPlayBackWithId((Activity) context, liveItemModel.getId(), liveItemModel.getUser().getUser_avatar());
                    } else if (liveItemModel.getHorizontal().equals("1")) {
                        if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getLiveimgurl())) {
                            PcPlaybackActivity.intoPlayBackWithId((Activity) context, liveItemModel.getId(), liveItemModel.getUser().getLiveimgurl());
                        } else if (liveItemModel.getUser() != null && !TextUtils.isEmpty(liveItemModel.getUser().getUser_avatar()))
                            PcPlaybackActivity.intoPlayBackWithId((Activity) context, liveItemModel.getId(), liveItemModel.getUser().getUser_avatar());
                    } else if (liveItemModel.getHorizontal().equals("2")) {
                        if (!TextUtils.isEmpty(liveItemModel.getPlayback_url())) {
                            LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser().getUser_id(), liveItemModel.getId());
                            CommonUtils.startBrowser(context, liveItemModel.getPlayback_url());
                        }
                    }
                }
            } else {
                TabsUtil.toLogin(context);
            }
        }
    }

    /**
     * 主播推荐
     */
    public static void intoAnchorLive(RecomLiveItemModel recomLiveItemModel, Context context) {
        if (CommonUtils.isNetOk(context)) {
            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                // Only a nested live with a non-empty id and type 0 is opened. Anything else,
                // including replays, opens the anchor's page with the item's user id. getLive must
                // not return null.
                if (!TextUtils.isEmpty(recomLiveItemModel.getLive().getId()) && recomLiveItemModel.getLive().getType() == 0) {
                    if (recomLiveItemModel.getLive().getHorizontal().equals("0")) {
                        // Unlike intoLive, the avatar fallback is used without checking that it is
                        // empty, so a viewer always opens on this branch.
                        if (!TextUtils.isEmpty(recomLiveItemModel.getLiveimgurl())) {
                            LivingActivity.startWatching((Activity) context, recomLiveItemModel.getLive().getId(), recomLiveItemModel.getLive().getUser_id(), recomLiveItemModel.getLiveimgurl());
                        } else {
                            LivingActivity.startWatching((Activity) context, recomLiveItemModel.getLive().getId(), recomLiveItemModel.getLive().getUser_id(), recomLiveItemModel.getUser_avatar());
                        }
                    } else if (recomLiveItemModel.getLive().getHorizontal().equals("1")) {
                        if (!TextUtils.isEmpty(recomLiveItemModel.getLiveimgurl())) {
                            PclivingActivity.into((Activity) context, recomLiveItemModel.getLive().getId(), recomLiveItemModel.getLiveimgurl());
                        } else {
                            PclivingActivity.into((Activity) context, recomLiveItemModel.getLive().getId(), recomLiveItemModel.getUser_avatar());
                        }
                    } else if (recomLiveItemModel.getLive().getHorizontal().equals("2")) {
                        if (!TextUtils.isEmpty(recomLiveItemModel.getLive().getPlayback_url())) {
                            LiveActivityOld.getWebViewAdd(LotteryApp.getInst().mUserModel.getUser().getUser_id(), recomLiveItemModel.getLive().getId());
                            CommonUtils.startBrowser(context, recomLiveItemModel.getLive().getPlayback_url());
                        }

                    } else {
                        // Unknown horizontal values show a short toast saying the live address is
                        // empty.
                        ToastUtil.diaplayMesShort(context, "直播地址为空");
                    }
                } else {
                    AnchorActivity.into(context, recomLiveItemModel.getUser_id());
                }
            } else {
                TabsUtil.toLogin(context);
            }
        }

    }

    /**
     * Sends the match request without the network and login checks the other methods make.
     */
    public static void getMatch(String user_id, String live_id, final Context context) {
        NetUtil.getMatchAdd(user_id, live_id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String responseSting;
                try {
                    // Success only logs the body, decoded as UTF-8.
                    responseSting = new String(responseBody, "UTF-8");
                    klog.i("lqb","getMatch---->"+responseSting.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Only failure status 10101 is acted on, by showing NetUtil.dialogWarn on context.
                // Other failures are ignored.
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(context);
                }
            }
        });
    }

    /**
     * Requires a network and a logged-in user, otherwise it opens login. view must be a TextView.
     */
    public static void getBook(String uid, String liveid, final String op, final View view, Context context) {
        if (CommonUtils.isNetOk( context)) {
            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                NetUtil.getBook(uid, liveid, op, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String str = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.getInt("code");
                            // The label changes only when the JSON body's code is 10000. Op "1"
                            // shows 已预约 (booked) and op "0" shows 预约 (book); any other op leaves
                            // it. Parse, key or cast errors are caught and printed.
                            if (code == 10000) {
                                if (op.equals("1")) {
                                    ((TextView) view).setText("已预约");
                                }else if (op.equals("0")) {
                                    ((TextView) view).setText("预约");
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures leave the label unchanged and show nothing.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });
            } else {
                TabsUtil.toLogin(context);
            }
        }
    }
}
