/*
 * Lets a user with a bound phone number turn calorie balance into an Alipay cash withdrawal.
 * onCreate reads the user id once, and getOrderInfo later reuses it. A TextWatcher updates the
 * cash preview as the amount is typed. The submit button runs a chain of checks, builds a JSON
 * order, encodes it with DES3 into encryptText and only then calls getPostal. For any response
 * code outside the known error codes, the new balance goes to both the screen and the shared user
 * model, the form is cleared and PostalDetailActivity opens with the amount text and account.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.DES3;
import com.elnetec.chaoshengbo.utils.PayRequest;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class PostalActivity extends BaseActivity {


    private ImageView mLeftImage;
    private LinearLayout mLeftView;
    private TextView mTitleView;
    private ImageView mRightView;
    private Button layout1;
    private Button layout2;
    private Button layout3;
    private Button layout4;
    private Button layout5;
    private Button layout6;
    private Button calorie_postal;
    private int currentCount = 0;
    private EditText alipay_name;
    private EditText postal_calorie_count;
    private EditText alipay_number;
    /**
     * Set in onCreate before initView attaches any listener, so getOrderInfo always sees the real
     * id; it is copied into the order string as is.
     */
    private String userId = "";
    private TextView pay_exchange_count;
    private TextView postal_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitvity_postal);
        userId=LotteryApp.getInst().mUserModel.getUser().getUser_id();
        initTitle();
        initView();

    }

    @Override
    protected void onResume() {
        // When focus moves to the amount field here, its focus listener runs and puts the cursor
        // after any existing text.
        postal_calorie_count.requestFocus();
        super.onResume();
    }

    private void initView() {
        calorie_postal = (Button) findViewById(R.id.calorie_postal);
        alipay_number = (EditText) findViewById(R.id.alipay_number);
        pay_exchange_count = (TextView) findViewById(R.id.pay_exchange_count);
        postal_money=(TextView)findViewById(R.id.postal_money);
        postal_calorie_count = (EditText) findViewById(R.id.postal_calorie_count);
        // All three fields use the same EditViewListener type. Each instance keeps its own field,
        // so afterTextChanged can tell by view id which check to run.
        postal_calorie_count.addTextChangedListener(new EditViewListener(postal_calorie_count));
        alipay_number.addTextChangedListener(new EditViewListener(alipay_number));
        alipay_name = (EditText) findViewById(R.id.alipay_name);
        alipay_name.addTextChangedListener(new EditViewListener(alipay_name));
        alipay_name.setSelection(alipay_name.getText().length());

        // Shows the cached balance formatted by PayRequest.setEnergy with "," and 3. The same call
        // formats the new balance after a successful withdrawal.
        pay_exchange_count.setText(PayRequest.setEnergy(LotteryApp.getInst().mUserModel.getUser().getCalorie_balance(), ",",3));
        calorie_postal.setOnClickListener(onClickListener);
        // Each focus listener moves the cursor to the end on focus, so typing appends to what is
        // already there.
        alipay_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    alipay_number.setSelection(alipay_number.getText().length());
                }
            }
        });
        alipay_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    alipay_name.setSelection(alipay_name.getText().length());
                }
            }
        });
        postal_calorie_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    postal_calorie_count.setSelection(postal_calorie_count.getText().length());
                }
            }
        });

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A withdrawal needs a bound phone number. A null or empty phone sends the user to the
            // binding screen, and the form is not checked at all.
            if (LotteryApp.getInst().mUserModel.getUser().getPhone() != null && !LotteryApp.getInst().mUserModel.getUser().getPhone().isEmpty()) {
                // Checks run in order and stop at the first failure, each with one toast: empty
                // amount, amount above the cached balance, under 200, over 50000, empty account,
                // account shorter than 5 characters, account over 25 by getBytes, empty name, name
                // over 30 by getBytes. For example, 150 against a balance of 1000 passes the
                // balance check and stops at the 200 minimum.
                if (postal_calorie_count.getText().toString().equals("")) {
                    Toast.makeText(PostalActivity.this, "请输入提现的卡路里数量", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(postal_calorie_count.getText().toString()) > Integer.parseInt(LotteryApp.getInst().mUserModel.getUser().getCalorie_balance())) {
                    Toast.makeText(PostalActivity.this, "卡路里余额不足", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(postal_calorie_count.getText().toString().trim()) < 200) {
                    Toast.makeText(PostalActivity.this, "卡路里数量不能低于200", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(postal_calorie_count.getText().toString()) > 50000) {
                    Toast.makeText(PostalActivity.this, "单笔最多提现50000卡路里", Toast.LENGTH_SHORT).show();
                } else if (alipay_number.getText().toString().equals("")) {
                    Toast.makeText(PostalActivity.this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                } else if (alipay_number.getText().toString().length() < 5) {
                    Toast.makeText(PostalActivity.this, "请输入正确支付宝账号", Toast.LENGTH_SHORT).show();
                } else if (getBytes(alipay_number.getText().toString()) > 25) {
                    Toast.makeText(PostalActivity.this, "账户最多不超过25个字符", Toast.LENGTH_SHORT).show();
                } else if (alipay_name.getText().toString().equals("")) {
                    Toast.makeText(PostalActivity.this, "请输入支付宝姓名", Toast.LENGTH_SHORT).show();
                } else if (getBytes(alipay_name.getText().toString()) > 30) {
                    Toast.makeText(PostalActivity.this, "姓名最多不超过30个字符", Toast.LENGTH_SHORT).show();
                } else {
                    klog.d("zy", "-----—calorie_num\"———  _________" + postal_calorie_count.getText().toString());
                    klog.d("zy", "-----—alipay_account\"———  _________" + alipay_number.getText().toString());
                    klog.d("zy", "-----—alipay_number\"———  _________" + alipay_name.getText().toString());
                    // Reached only when every check passes, so calorie_num is from 200 to 50000
                    // and within the cached balance.
                    String plainText = getOrderInfo(postal_calorie_count.getText().toString(), alipay_number.getText().toString(), alipay_name.getText().toString());
                    klog.d("zy", "-----—plainText\"———  _________" + plainText);
                    try {
                        // getPostal takes no argument and sends whatever encryptText holds, so the
                        // field must be set before the call.
                        encryptText = DES3.encode(plainText);
                        klog.d("zy", "-----—encryptText\"———  _________" + encryptText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty encryptText means no request is sent.
                    if (!encryptText.equals("")) {
                        getPostal();
                    }
                }
            } else {
                BindingPhone.intoBindPhoneNumber(PostalActivity.this, 0);
            }
        }
    };
    /**
     * Shared between the click handler, which fills it, and getPostal, which sends it; it starts
     * empty.
     */
    private String encryptText = "";

    private String getOrderInfo(String calorie_num, String alipay_account, String alipay_name) {
        String orderInfo = "{\"user_id\":\"" + userId + "\"";
        klog.d("zy", "-----—user_id\"———  _________" + userId);
        orderInfo += ",\"device_type\":\"" + "2" + "\"";
        orderInfo += ",\"calorie_num\":\"" + calorie_num + "\"";
        klog.d("zy", "-----—calorie_num\"———  _________" + calorie_num);
        // 用户输入需转义，避免破坏 JSON 结构
        orderInfo += ",\"alipay_account\":" + JSONObject.quote(alipay_account);
        klog.d("zy", "-----—alipay_account\"———  _________" + alipay_account);
        orderInfo += ",\"alipay_name\":" + JSONObject.quote(alipay_name) + "}";
        klog.d("zy", "-----—alipay_name\"———  _________" + alipay_name);
        return orderInfo;
    }

    private void getPostal() {
        // With no network only a long toast is shown and no request is made.
        if (CommonUtils.isNetOk(this)) {
            NetUtil.getPostal1(encryptText, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The body is decoded as UTF-8 and parsed. A missing code field, bad JSON
                        // or a missing data object falls to the catch and shows the generic
                        // failure toast.
                        String responseSting = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(responseSting);
                        String status = jsonObject.getString("code");
                        // Each listed code shows its own toast and leaves the form as it is. Any
                        // other code is treated as success.
                        if (status.equals("30015")) {
                            Toast.makeText(PostalActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
                        } else if (status.equals("30016")) {
                            Toast.makeText(PostalActivity.this, "提现成功，但出现异常，请联系管理员", Toast.LENGTH_SHORT).show();
                        } else if (status.equals("30019")) {
                            Toast.makeText(PostalActivity.this, "缺少购买后返回的票据信息", Toast.LENGTH_SHORT).show();
                        } else if (status.equals("30019")) {
                            Toast.makeText(PostalActivity.this, "票据验证失败", Toast.LENGTH_SHORT).show();
                        } else if (status.equals("30022")) {
                            Toast.makeText(PostalActivity.this, "您今天的提现次数已达上限", Toast.LENGTH_SHORT).show();
                        } else {
                            // Success expects data.calorie_balance. That value replaces both the
                            // shown balance and the cached user balance, so the next balance check
                            // compares against it.
                            JSONObject data = jsonObject.getJSONObject("data");
                            klog.d("lqb", "data__________" + data.toString());
                            pay_exchange_count.setText(PayRequest.setEnergy(data.getString("calorie_balance"), ",", 3));
                            LotteryApp.getInst().mUserModel.getUser().setCalorie_balance(data.getString("calorie_balance"));
                            Intent intent = new Intent(PostalActivity.this, PostalDetailActivity.class);
                            // The extras are read before the fields are cleared, because clearing
                            // postal_calorie_count fires the watcher, which blanks postal_money.
                            intent.putExtra("money",postal_money.getText().toString());
                            intent.putExtra("alipay_number",alipay_number.getText().toString());
                            alipay_name.setText("");
                            alipay_number.setText("");
                            postal_calorie_count.setText("");
                            startActivity(intent);
                            Toast.makeText(PostalActivity.this, "提现申请已提交", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PostalActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A status code of 10101 opens the NetUtil.dialogWarn dialog; every other
                    // failure shows the network toast.
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(PostalActivity.this);
                    } else {
                        Toast.makeText(PostalActivity.this, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Sets the title and shows the back arrow, which closes this screen. The second left text is
     * hidden and the right image is shown.
     */
    private void initTitle() {
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText("卡路里提现");
        // 左上侧
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);

        // 右上侧
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);

        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
        mRightView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One watcher class serves three fields. The EditText passed in decides, by its view id, which
     * check afterTextChanged runs; the other two callbacks do nothing.
     */
    class EditViewListener implements TextWatcher {
        EditText et;

        public EditViewListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (et.getId() == R.id.postal_calorie_count) {
                // Only all-digit text reaches the money preview. Text with any other character
                // leaves postal_money unchanged.
                Pattern pt = Pattern.compile("[0-9]*");
                Matcher mc = pt.matcher(postal_calorie_count.getText().toString());
                // Empty text also matches the pattern, so it is handled first and clears the
                // preview.
                if (postal_calorie_count.getText().toString().equals("")) {
                    postal_money.setText("");
                } else if (mc.matches()) {
                    // An amount above the cached balance only warns and keeps the previous
                    // preview.
                    if (Integer.parseInt(postal_calorie_count.getText().toString()) > Integer.parseInt(LotteryApp.getInst().mUserModel.getUser().getCalorie_balance())) {
                        Toast.makeText(PostalActivity.this, "卡路里余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // 每 100 卡路里折合 9 元
                        int money=Integer.parseInt(postal_calorie_count.getText().toString())*9/100;
                        // Whole yuan is calories × 9 / 100, and the remainder in fen is padded to
                        // two digits. For example, 201 gives 1809, which splits into 18 and 09 and
                        // shows "￥ 18.09"; 250 gives "￥ 22.50".
                        int intDecimal=Integer.parseInt(postal_calorie_count.getText().toString())*9%100;
                        String  strDecimal;
                        if(intDecimal<=9) {
                            strDecimal="0"+String.valueOf(intDecimal);
                        } else {
                            strDecimal=String.valueOf(intDecimal);
                        }
                        postal_money.setText("￥ " + money+"."+strDecimal);
                    }
                }
            } else if(et.getId() == R.id.alipay_number) {
                // These length checks only warn while typing; the click handler repeats the same
                // limits and blocks submission.
                if(getBytes(alipay_number.getText().toString()) > 25){
                    Toast.makeText(PostalActivity.this, "账户最多不超过25个字符", Toast.LENGTH_SHORT).show();
                }
            } else if(et.getId() == R.id.alipay_name) {
                if(getBytes(alipay_name.getText().toString()) > 30){
                    Toast.makeText(PostalActivity.this, "姓名最多不超过30个字符", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
