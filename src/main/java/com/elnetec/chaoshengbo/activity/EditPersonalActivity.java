/*
 * Shows the signed-in user's profile from the app-wide user model and lets each row open an editor
 * or picker activity for one field. Each row starts its editor with its own request code (100
 * avatar, 101 sex, 102 nickname, 103 introduction, 104 address). onActivityResult matches that
 * code, updates the row on screen and the matching stored value, and uploads only that field,
 * passing null for the rest. A successful upload replaces the cached user in the app model with
 * the server's parsed copy. The back button tells the caller "isChange" when an edit result was
 * stored.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.ResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.klog;

import org.apache.http.Header;

public class EditPersonalActivity extends BaseActivity {
    private RelativeLayout layoutNickName;
    private RelativeLayout layoutSex;
    private RelativeLayout layoutAddress;
    private RelativeLayout layoutAvator;
    private RelativeLayout layoutIntroduce;

    private CircleImageView civAvator;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvSex;
    private TextView tvIntroduction;

    /**
     * mSex, mNickname, mIntroduction and mBase64img start null and are set only from editor
     * results, so the back handler can treat a non-empty value as a change.
     */
    private String mSex;
    private String mNickname;
    private String mBase64img;
    private String mSuffix;
    private String mAddress;
    private String mIntroduction;

    /**
     * Filled from the address picker's "provice" and "city" extras; the address shown and uploaded
     * is the two joined with no separator.
     */
    private String mCurrentProviceName;
    private String mCurrentCityName;

    /**
     * Read from the app model at start and again on every activity result, so each upload uses the
     * user id of the latest cached user.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal);
        initTitleView();
        // initViewData writes into the TextViews that initView looks up, so initView must run
        // first.
        initView();
        initViewData();
    }

    /**
     * All five rows share one listener, which dispatches on the clicked row's id.
     */
    void initView() {
        layoutNickName = (RelativeLayout) findViewById(R.id.rl_nickname);
        layoutSex = (RelativeLayout) findViewById(R.id.rl_sex);
        layoutAddress = (RelativeLayout) findViewById(R.id.rl_address);
        layoutAvator = (RelativeLayout) findViewById(R.id.rl_avatar);
        layoutIntroduce = (RelativeLayout) findViewById(R.id.rl_introduction);

        civAvator = (CircleImageView) findViewById(R.id.iv_avatar);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvIntroduction = (TextView) findViewById(R.id.tv_introduction);

        layoutAvator.setOnClickListener(onClickListener);
        layoutSex.setOnClickListener(onClickListener);
        layoutNickName.setOnClickListener(onClickListener);
        layoutIntroduce.setOnClickListener(onClickListener);
        layoutAddress.setOnClickListener(onClickListener);
    }

    void initViewData() {
        // The app model must already hold a user, because its getters are called without a null
        // check.
        mUserInfo = LotteryApp.getInst().mUserModel.getUser();
        tvName.setText(mUserInfo.getUser_name());
        tvSex.setText(mUserInfo.getUser_sex());
        mUserInfo.getIntroduce();
        tvIntroduction.setText(mUserInfo.getIntroduce());
        tvAddress.setText(mUserInfo.getUser_location());

        // The avatar loads through the shared ImageLoader from the URL stored on the user, with
        // display options from ImageUtil.
        ImageLoader.getInstance().displayImage(mUserInfo.getUser_avatar_s(), civAvator,
                ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            // Each request code here is what onActivityResult switches on, so changing one means
            // changing the matching branch there too.
            switch (v.getId()) {
                case R.id.rl_avatar:
                    intent = new Intent(EditPersonalActivity.this, ModifyAvatarMenuActivity.class);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.rl_sex:
                    intent = new Intent(EditPersonalActivity.this, MyDialogActivity.class);
                    startActivityForResult(intent, 101);
                    break;
                case R.id.rl_nickname:
                    Intent intent1 = new Intent(EditPersonalActivity.this, EditNickNameActivity.class);
                    startActivityForResult(intent1, 102);
                    break;
                case R.id.rl_introduction:
                    Intent intent2 = new Intent(EditPersonalActivity.this, EditIntroduceActivity.class);
                    startActivityForResult(intent2, 103);
                    break;
                case R.id.rl_address:
                    Intent intent3 = new Intent(EditPersonalActivity.this, SelectAddressDialogActivity.class);
                    startActivityForResult(intent3, 104);
                    break;
                default:
                    break;
            }
        }
    };

    void initTitleView() {
        TextView textView = ((TextView) findViewById(R.id.title_bar_title));
        textView.setText("个人资料");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, after choosing sex "2", mSex is "2" and the caller gets RESULT_OK
                // with isChange true. With no stored edit no result is set, so the caller gets
                // Android's default cancelled result.
                if (!TextUtils.isEmpty(mNickname) || !TextUtils.isEmpty(mSex) || !TextUtils.isEmpty(mIntroduction)
                        || !TextUtils.isEmpty(mBase64img) || !TextUtils.isEmpty(mCurrentCityName)
                        || !TextUtils.isEmpty(mCurrentProviceName)) {
                    Intent intent = new Intent();
                    intent.putExtra("isChange", true);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * 编辑个人信息
     */
    void editPersonalInfo(String userId, String nickName, String base64img, String suffix, String address,
                          String introduction, String sex) {
        // Sends one field at a time, and callers pass null for the fields they are not changing.
        NetUtil.uploadPersonalInfo(userId, nickName, base64img, suffix, address, introduction, sex,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseSting = new String(responseBody);
                            klog.i("personalInfo", responseSting);
                            // A parsed response replaces the cached user, which the next
                            // onActivityResult reads back. A null model or a caught exception
                            // leaves the cache as it was.
                            ResultModel model = ParserJson.editPersonalInfo(responseSting);
                            if (model != null) {
                                LotteryApp.getInst().mUserModel.setUser(model.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Only status code 10101 shows the NetUtil warning dialog; other failures
                        // are dropped without notice.
                        if (statusCode == 10101) {
                            NetUtil.dialogWarn(mContext);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUserInfo = LotteryApp.getInst().mUserModel.getUser();
        // Results are read only for RESULT_OK, so a cancelled editor changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    // The decoded bitmap is shown at once, before the upload answers, and is also
                    // Base64-encoded for the request.
                    Bitmap b = BitmapFactory.decodeFile(path);
                    mBase64img = ImageUtil.bitmapToBase64(b);
                    // The suffix is the file name's extension (after the last dot), e.g. "avatar.jpg" gives "jpg".
                    mSuffix = path.substring(path.lastIndexOf('.') + 1);
                    civAvator.setImageBitmap(b);
                    editPersonalInfo(mUserInfo.getUser_id(), null, mBase64img, mSuffix, null, null, null);
                }

            } else if (requestCode == 101) {
                String sex = data.getStringExtra("result");
                // The sex picker's "cancel" value and an empty result are both treated as no
                // choice.
                if (!TextUtils.isEmpty(sex) && !sex.equals("cancel")) {
                    mSex = sex;
                    // Only "1" and "2" change the label. Any other non-empty value is still stored
                    // and uploaded while the label keeps its old text.
                    if (mSex.equals("1"))
                        tvSex.setText("男");
                    else if (mSex.equals("2"))
                        tvSex.setText("女");
                    editPersonalInfo(mUserInfo.getUser_id(), null, null, null, null, null, mSex);
                }
            } else if (requestCode == 102) {
                // The nickname is applied only when the editor set isSave to true; a missing extra
                // defaults to false.
                Boolean isSave = data.getBooleanExtra("isSave", false);
                String nickname = data.getStringExtra("nickname");
                if (isSave) {
                    mNickname = nickname;
                    tvName.setText(mNickname);
                    editPersonalInfo(mUserInfo.getUser_id(), mNickname, null, null, null, null, null);
                }
            } else if (requestCode == 103) {
                // Same rule as the nickname branch: nothing is stored or uploaded unless isSave is
                // true.
                Boolean isSave = data.getBooleanExtra("isSave", false);
                String introduce = data.getStringExtra("introduce");
                if (isSave) {
                    mIntroduction = introduce;
                    tvIntroduction.setText(mIntroduction);
                    editPersonalInfo(mUserInfo.getUser_id(), null, null, null, null, mIntroduction, null);
                }
            } else if (requestCode == 104) {
                // This branch applies the address with no emptiness check. For example, province
                // "A" and city "B" are shown and uploaded as "AB".
                mCurrentProviceName = data.getStringExtra("provice");
                mCurrentCityName = data.getStringExtra("city");
                tvAddress.setText(mCurrentProviceName + mCurrentCityName);
                editPersonalInfo(mUserInfo.getUser_id(), null, null, null, mCurrentProviceName + mCurrentCityName, null,
                        null);
            }
        }
    }
}
