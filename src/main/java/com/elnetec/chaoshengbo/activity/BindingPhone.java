/*
 * Lets the signed-in user attach a phone number or replace the current one, in a mode taken from
 * the launching intent. Modes 0 and 2 let the user type a number, while mode 1 shows the stored
 * number masked and read-only so the code is checked against it. The code button asks the server
 * for an SMS code and, on a "10000" reply, starts a 60-second countdown: background threads post
 * ticks to the handler, which updates the button and re-enables it at zero. The bind button turns
 * on once a code of at least four characters and an 11-digit mobile number are present. Pressing
 * it verifies the code, then either saves the new number and closes, or in mode 1 reopens this
 * screen in mode 2 and closes.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.utils.NetworkUtils;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class BindingPhone extends BaseActivity {
    private TextView titleBarTitle; // 标题TextView
    /**
     * Holds 0, 1 or 2 from the "bindFlag" extra. It picks the title, the button label, which
     * number is sent, and the options value passed to verification.
     */
    private int title = 0;// 跳转进来不同的标记
    private RelativeLayout relativeLayout;// 标题
    private LinearLayout titleBarLeft;// 返回键
    private EditText phoneNumber, verificationNumber;
    /**
     * The phone stored on the current user. In mode 1 it is sent instead of the field text,
     * because the field only holds a masked copy.
     */
    private String number;
    private Button bindbtn, getverificationNumber;
    /**
     * Volatile because countdown threads read it off the main thread. Once set, count() stops
     * scheduling further ticks.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // A missing extra gives 0, so the screen opens in plain bind mode.
        title = getIntent().getIntExtra("bindFlag", 0);
        // Must be read before initView(), because mode 1 fills the phone field from it.
        number = LotteryApp.getInst().mUserModel.getUser().getPhone();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so a countdown thread that wakes after this returns in count()
        // without posting. Removing callbacks then drops ticks that are already queued.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The mode-1 verification success path calls this with 2 to open the screen for entering the
     * new number.
     */
    public static void intoBindPhoneNumber(Context context, int bind) {
        Intent intent = new Intent(context, BindingPhone.class);
        intent.putExtra("bindFlag", bind);
        context.startActivity(intent);
    }

    /**
     * 加载标题栏
     */
    private void initTitle() {
        relativeLayout = (RelativeLayout) findViewById(R.id.bindphone_title);
        titleBarLeft = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        titleBarLeft.setVisibility(View.VISIBLE);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        // Any mode other than 0, 1 or 2 leaves the title text as the layout sets it.
        switch (title) {
            case 0:
                titleBarTitle.setText("绑定手机");
                break;

            case 1:
            case 2:
                titleBarTitle.setText("换绑手机");
                break;
        }
        CommonUtils.resetHeight(this, relativeLayout);
    }

    private void initView() {
        initTitle();
        phoneNumber = (EditText) findViewById(R.id.bindphone_number);
        verificationNumber = (EditText) findViewById(R.id.bindphone_password);
        bindbtn = (Button) findViewById(R.id.bindphone_bindbtn);
        getverificationNumber = (Button) findViewById(R.id.bindphone_getverificationNumber);
        // Case 0 has no break and falls into case 2, so bind and rebind share the same setup.
        switch (title) {
            case 0:
                //绑定
            case 2:
                // 换绑
                phoneNumber.requestFocus();
                bindbtn.setText("绑定手机");
                break;

            case 1:
                // 跳转输入验证码，电话不可编辑
                bindbtn.setText("验证后绑定新手机");
                // The field is disabled and shows the masked number. For example, "13812345678" is
                // shown as "138****5678".
                verificationNumber.setFocusable(true);
                verificationNumber.requestFocus();
                phoneNumber.setTextColor(getResources().getColor(R.color.color_999999));
                phoneNumber.setEnabled(false);
                phoneNumber.setText(formatePhoneNumber(number));
                break;
        }
        bindbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty code, code shorter than 4 characters, then network. A
                // request is sent only when all three pass.
                if (verificationNumber.getText().toString().isEmpty()) {
                    ToastUtil.diaplayMesShort(BindingPhone.this, "验证码不能为空");
                } else if (verificationNumber.getText().toString().length() < 4) {
                    ToastUtil.diaplayMesShort(BindingPhone.this, "验证码格式不正确");
                } else if (NetworkUtils.isNetworkAvaliable(BindingPhone.this)) {
                    klog.e("绑定的点击反馈");
                    // Options 1 means bind the typed number; options 0 means verify the current
                    // number (mode 1). The success handler branches on this value.
                    switch (title) {
                        case 0:
                            // 此时phoneNumber不为空，可以取正常的值。
                            //绑定
                        case 2:
                            // 换绑
                            getVerificationNumber(phoneNumber.getText().toString(), verificationNumber.getText()
                                                                                                      .toString(), 1);
                            // Ends the fall-through from case 0, which shares this request.
                            break;
                        case 1:
                            // 此时phoneNumber不可编辑，取拿到的值
                            getVerificationNumber(number, verificationNumber.getText().toString(), 0);
                            break;
                    }
                } else {
                    Toast.makeText(BindingPhone.this, R.string.errcode_network_unavailable, Toast.LENGTH_SHORT).show();
                }

            }
        });
        getverificationNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In mode 1 the length check runs on the masked text, which keeps the same length
                // as an 11-digit number. The pattern check uses the unmasked stored number
                // instead.
                if (phoneNumber.getText().toString().isEmpty()) {
                    ToastUtil.diaplayMesShort(BindingPhone.this, "请输入您的手机号");
                } else if (phoneNumber.getText().toString().length() == 11
                        && isMobileNO(title == 1 ? number : phoneNumber.getText().toString())) {
                    if (NetworkUtils.isNetworkAvaliable(BindingPhone.this)) {
                        klog.e("获取验证码的点击反馈");
                        // Mode 1 sends the stored number rather than the masked field text.
                        getVerificationNumber(title == 1 ? number : phoneNumber.getText().toString());
                    } else {
                        Toast.makeText(BindingPhone.this, R.string.errcode_network_unavailable, Toast.LENGTH_SHORT)
                             .show();
                    }
                } else {
                    ToastUtil.diaplayMesShort(BindingPhone.this, "请检查您的手机号是否正确");
                }
            }
        });
        // A separate watcher on each field means typing in either one re-evaluates the bind
        // button.
        verificationNumber.addTextChangedListener(this.OnTextChange());
        phoneNumber.addTextChangedListener(this.OnTextChange());
    }

    /**
     * 输入验证码实时的获取EditText的变化
     * 
     * @return
     */
    private TextWatcher OnTextChange() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //验证码可以获取到字符为4时，代表码已经发送，可以进行绑定。
                if (verificationNumber.getText().toString().length() >= 4) {
                    if (!phoneNumber.getText().toString().isEmpty()
                            && phoneNumber.getText().toString().length() == 11
                            && isMobileNO(title == 1 ? number : phoneNumber.getText().toString())) {
                        btnBindPhone(true);
                    }
                } else {
                    btnBindPhone(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * 原号码处理
     * 
     * @param string
     * @return
     */
    private String formatePhoneNumber(String string) {
        // Null or empty input is returned as is, and so is input of 6 or fewer characters. Longer
        // input has indices 3 through 6 replaced by '*', and the rest is kept.
        if (TextUtils.isEmpty(string)) {
            return string;

        } else if (string.length() > 6) {
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < string.length(); i++) {
                char temp = string.charAt(i);
                if (i >= 3 && i <= 6) {
                    sBuilder.append('*');
                    continue;
                }
                sBuilder.append(temp);
            }
            string = sBuilder.toString();
        }
        return string;
    }

    /**
     * 更改按钮的状态
     * 
     * @param bool
     */
    private void btnCountdown(boolean bool) {
        // With true, the button is re-enabled with its label and orange background. With false, it
        // is disabled and greyed, and count(60) posts the first tick right away.
        getverificationNumber.setEnabled(bool);
        if (bool) {
            getverificationNumber.setText("获取验证码");
            // setBackground exists only from API 16 onward, so older devices fall back to the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                getverificationNumber.setBackground(getResources().getDrawable(R.drawable.bg_commit_btn_orang));
            } else {
                getverificationNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_commit_btn_orang));
            }
        } else {
            // Starts the countdown chain that ends with a what=1 message, which calls back into
            // this method with true.
            count(60);
            getverificationNumber.setBackgroundColor(getResources().getColor(R.color.window_background));
            if (Build.VERSION.SDK_INT >= 16) {
                getverificationNumber.setBackground(getResources().getDrawable(R.drawable.bg_commit_btn_gray));
            } else {
                getverificationNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_commit_btn_gray));
            }
        }

    }

    /**
     * 绑定按钮的状态
     * 
     * @param bool
     */
    private void btnBindPhone(boolean bool) {
        // Sets both the enabled state and the look, so the colour always matches whether taps are
        // accepted.
        bindbtn.setEnabled(bool);
        if (bool) {
            bindbtn.setTextColor(getResources().getColor(R.color.lottery_color13));
            if (Build.VERSION.SDK_INT >= 16) {
                bindbtn.setBackground(getResources().getDrawable(R.drawable.bg_commit_btn_yellow));
            } else {
                bindbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_commit_btn_yellow));
            }
        } else {
            bindbtn.setTextColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= 16) {
                bindbtn.setBackground(getResources().getDrawable(R.drawable.bg_commit_btn_gray));
            } else {
                bindbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_commit_btn_gray));
            }
        }
    }

    /**
     * Created during activity construction on the main thread, so these messages run on the UI
     * thread where the views can be touched. what=0 carries the remaining seconds in obj; what=1
     * marks the end of the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            // 60秒倒计时
                case 0:
                    // For example, obj 42 shows "42s 重新获取".
                    getverificationNumber.setText(msg.obj + "s 重新获取");
                    break;
                // 倒计时完成
                case 1:
                    btnCountdown(true);
                    break;
            }
        }
    };

    /**
     * 每秒递归调用一次的倒计时
     * 
     * @param second
     */
    private void count(int second) {
        // Each call posts the current second, then starts a thread that sleeps one second and
        // calls count(second - 1). Starting from 60, this posts 60, 59 … 0 and then what=1, using
        // 61 threads in about 60 seconds.
        if (destroyed) {
            return;
        }
        // 再次调用倒计时效果
        Message msg = new Message();
        msg.what = 0;
        msg.obj = second;
        handler.sendMessage(msg);
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                // At 0 no further call is made; only the finish message is sent.
                if (second > 0) {
                    int temp = second - 1;
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count(temp);
                } else if (!destroyed) {
                    handler.sendEmptyMessage(1);
                }

            }
        };
        t.start();
    }

    /**
     * 获取验证码
     * 
     * @param phoneNumber
     */
    private void getVerificationNumber(String phoneNumber) {
        // The third argument is 1 in mode 1 and 0 otherwise. The user id comes from the in-memory
        // user model.
        NetUtil.getVerificationNumber(LotteryApp.getInst().mUserModel.getUser().getUser_id(), phoneNumber, title == 1 ? 1 : 0,
                                                    new AsyncHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                                            try {
                                                                // The body is decoded as UTF-8 and parsed into
                                                                // MResponse with Gson.
                                                                String res = new String(bytes, "UTF-8");
                                                                MResponse response = new Gson().fromJson(res,
                                                                                                         MResponse.class);
                                                                ToastUtil.diaplayMesShort(BindingPhone.this,
                                                                                          response.getMessage());
                                                                // 验证码发送成功，绑定
                                                                if (response.getCode().toString().equals("10000")) {
                                                                    btnCountdown(false);
                                                                }
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int i, Header[] headers, byte[] bytes,
                                                                              Throwable throwable) {
                                                            // 请求失败时可能没有返回内容
                                                            if (bytes != null) {
                                                                try {
                                                                    String res = new String(bytes, "UTF-8");
                                                                    MResponse response = new Gson().fromJson(res,
                                                                                                             MResponse.class);
                                                                    if (response != null) {
                                                                        ToastUtil.diaplayMesShort(BindingPhone.this,
                                                                                                  response.getMessage());
                                                                    }
                                                                } catch (UnsupportedEncodingException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // Status 10101 triggers NetUtil's warning dialog, in
                                                            // both request paths.
                                                            if (i == 10101) {
                                                                NetUtil.dialogWarn(BindingPhone.this);
                                                            }
                                                        }
                                                    });
    }

    /**
     * 
     * @param phoneNumber
     * @param password
     * @param options
     */
    private void getVerificationNumber(String phoneNumber, String password, final int options) {
        // The options value travels with the request and also decides what the success branch
        // does.
        NetUtil.VerificationTheNumber(LotteryApp.getInst().mUserModel.getUser().getUser_id(), phoneNumber, password, options,
                                                    new AsyncHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                                            try {
                                                                String res = new String(bytes, "UTF-8");
                                                                klog.e("验证验证码是否正确--成功；；；" + res);
                                                                MResponse response = new Gson().fromJson(res,
                                                                                                         MResponse.class);
                                                                // 验证码和验证通过
                                                                if (response.getCode().equals("10000")) {
                                                                    // 跳转到关闭当前页面
                                                                    if (options == 1) {

                                                                        ToastUtil.diaplayMesShort(BindingPhone.this,
                                                                                                  "绑定成功");
                                                                        // Updates the in-memory user, so a later visit reads
                                                                        // the new number in onCreate.
                                                                        LotteryApp.getInst().mUserModel.getUser()
                                                                                                       .setPhone(phoneNumber);
                                                                    } else {
                                                                        ToastUtil.diaplayMesShort(BindingPhone.this,
                                                                                                  "解绑成功");
                                                                        // Opens a fresh screen in mode 2 for the new number,
                                                                        // and this one then finishes.
                                                                        intoBindPhoneNumber(BindingPhone.this, 2);
                                                                    }
                                                                    // Reached for both options values, so the screen
                                                                    // always closes after a successful check.
                                                                    finish();
                                                                } else {
                                                                    ToastUtil.diaplayMesShort(BindingPhone.this,
                                                                                              response.getMessage());
                                                                }
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int i, Header[] headers, byte[] bytes,
                                                                              Throwable throwable) {
                                                            // 请求失败时可能没有返回内容
                                                            if (bytes != null) {
                                                                try {
                                                                    String res = new String(bytes, "UTF-8");
                                                                    klog.e("验证验证码是否正确--失败；；；" + res);

                                                                } catch (UnsupportedEncodingException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            if (i == 10101) {
                                                                NetUtil.dialogWarn(BindingPhone.this);
                                                            }
                                                        }
                                                    });
    }

    /**
     * 判断手机号码是否合理。
     * 
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits: a '1', then one of 3, 4, 5, 7 or 8, then nine more digits. matches()
        // requires the whole string to fit.
        String telRegex = "[1][34578]\\d{9}";
        return mobiles.matches(telRegex);
    }
}
