/*
 * Lets the logged-in user report an anchor whose id arrives in the "anthorId" intent extra. Six
 * check boxes work as a single choice with the first one preselected: tapping a box to checked
 * clears the others, and tapping it again can leave none checked. The report button refuses a
 * report on oneself, asks for a reason when none is checked, and otherwise sends the report
 * through NetUtil.reportUser. The screen closes only when the request succeeds.
 */
package com.elnetec.chaoshengbo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.lottery.sdk.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 用户举报
 *
 */
public class ReportActivity extends BaseActivity {
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;
    private Button report_btn;
    private Boolean isClick = false;
    /**
     * Taken from the intent. It is compared with the current user's id and sent as the target of
     * the report.
     */
    private String anthorId;

    /* title */
    private ImageView mLeftImage;
    private TextView mTitleView;
    private LinearLayout mLeftView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // This is read before the listeners are set, since the report button compares against it.
        anthorId = getIntent().getStringExtra("anthorId");
        initView();
        initTitleView();
    }

    private void initTitleView() {
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText("举报");
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
        report_btn = (Button) findViewById(R.id.report_btn);
        // Preselecting the first box means a reason is chosen until the user clears it.
        checkBox1.setChecked(true);
        checkBox1.setOnClickListener(onClickListener);
        checkBox2.setOnClickListener(onClickListener);
        checkBox3.setOnClickListener(onClickListener);
        checkBox4.setOnClickListener(onClickListener);
        checkBox5.setOnClickListener(onClickListener);
        checkBox6.setOnClickListener(onClickListener);
        report_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the logged-in user's id equals anthorId, no request is made and only a
                // toast is shown.
                if (LotteryApp.getInst().mUserModel.getUser().getUser_id().equals(anthorId)) {
                    Toast.makeText(ReportActivity.this, "不能举报自己", Toast.LENGTH_SHORT).show();
                } else {
                    // The chosen reason's number (1-6) is sent as the type; the toast and the close
                    // come with the answer.
                    if (checkBox1.isChecked() || checkBox2.isChecked() || checkBox3.isChecked() || checkBox4.isChecked()
                            || checkBox5.isChecked() || checkBox6.isChecked()){
                        // The chain picks the first checked box in order. Because the click
                        // listener leaves at most one box checked, that box is the only checked
                        // one, so checkBox4 alone gives "4".
                        String type = checkBox1.isChecked() ? "1" : checkBox2.isChecked() ? "2" : checkBox3.isChecked() ? "3"
                                : checkBox4.isChecked() ? "4" : checkBox5.isChecked() ? "5" : "6";
                        NetUtil.reportUser(LotteryApp.getInst().mUserModel.getUser().getUser_id(), anthorId, type, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // On failure the screen stays open, so the user can tap again.
                                Toast.makeText(ReportActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
                                if (statusCode == 10101) {
                                    NetUtil.dialogWarn(ReportActivity.this);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(ReportActivity.this, "请选择举报原因", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked here already reflects
     * the tap.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.checkBox1:
                    // For example, with checkBox2 checked, a tap on checkBox5 makes it checked.
                    // cancelCheck then clears all six, including 5, and 5 is checked again,
                    // leaving only 5 selected.
                    if (checkBox1.isChecked() == true) {
                        cancelCheck();
                        checkBox1.setChecked(true);
                    } else {
                        // A tap that unchecks the current box leaves no reason selected, and
                        // submitting then shows the "请选择举报原因" toast.
                        checkBox1.setChecked(false);
                    }
                    break;
                case R.id.checkBox2:
                    if (checkBox2.isChecked() == true) {
                        cancelCheck();
                        checkBox2.setChecked(true);
                    } else {
                        checkBox2.setChecked(false);
                    }
                    break;
                case R.id.checkBox3:
                    if (checkBox3.isChecked() == true) {
                        cancelCheck();
                        checkBox3.setChecked(true);
                    } else {
                        checkBox3.setChecked(false);
                    }
                    break;
                case R.id.checkBox4:
                    if (checkBox4.isChecked() == true) {
                        cancelCheck();
                        checkBox4.setChecked(true);
                    } else {
                        checkBox4.setChecked(false);
                    }
                    break;

                case R.id.checkBox5:
                    if (checkBox5.isChecked() == true) {
                        cancelCheck();
                        checkBox5.setChecked(true);
                    } else {
                        checkBox5.setChecked(false);
                    }
                    break;
                case R.id.checkBox6:
                    if (checkBox6.isChecked() == true) {
                        cancelCheck();
                        checkBox6.setChecked(true);
                    } else {
                        checkBox6.setChecked(false);
                    }
                    break;
            }
        }
    };

    /**
     * Clears all six boxes. Each caller rechecks the tapped box right afterwards.
     */
    private void cancelCheck() {
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);
        checkBox6.setChecked(false);
    }
}
