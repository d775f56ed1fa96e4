/*
 * Lets the user edit the profile introduction and returns it to the calling screen as an activity
 * result. The field is prefilled from the signed-in user's introduce value, and a counter shows
 * its length out of 25. The right title-bar action returns the text with isSave true only when it
 * is at most 25 characters; otherwise it shows a toast and stays on the screen. The back action
 * also returns RESULT_OK with the current text.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.utils.ToastUtil;

/**
 * 编辑个人简介界面
 */
public class EditIntroduceActivity extends BaseActivity {

    private EditText etIntroduce;
    private TextView tvTextNum;
    /**
     * Boolean rather than boolean, so it stays null until the save button saves a text that passes
     * the check. The back handler sends whatever value it holds at that point.
     */
    private Boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_introduce);
        initTitleView();
        initView();
    }

    void initTitleView() {
        ((TextView)findViewById(R.id.title_bar_title)).setText("个人介绍");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        TextView rightView = (TextView)findViewById(R.id.title_bar_right_text);
        rightView.setVisibility(View.VISIBLE);
        LinearLayout layoutRight = (LinearLayout)findViewById(R.id.layout_right);
        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String introduce=etIntroduce.getText().toString();
                // length() counts UTF-16 chars, so 25 Chinese characters pass and 26 are rejected.
                if(introduce.length()<=25){
                    isSave = true;
                    Intent intent = new Intent();
                    intent.putExtra("isSave", isSave);
                    intent.putExtra("introduce", etIntroduce.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtil.diaplayMesShort(EditIntroduceActivity.this,"您输入的长度不能超过25个字符!");
                }

            }
        });


        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("isSave", isSave);
                intent.putExtra("introduce", etIntroduce.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    void initView() {
        etIntroduce = (EditText)findViewById(R.id.et_introduce);
        tvTextNum = (TextView)findViewById(R.id.tv_text_num);

        etIntroduce.setText(LotteryApp.getInst().mUserModel.getUser().getIntroduce());
        // Set by hand because the watcher is added only after setText, so the prefilled text does
        // not fire it.
        tvTextNum.setText(etIntroduce.getText().toString().length() + "/25");
        // Places the cursor after the prefilled text.
        etIntroduce.setSelection(etIntroduce.getText().length());

        etIntroduce.addTextChangedListener(new EditViewListener(etIntroduce));
    }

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
            // Switching on the view id lets this watcher serve more than one field, but only
            // et_introduce updates the counter. The counter is not capped: 30 characters read
            // "30/25", and the save action then rejects the text.
            switch (et.getId()) {
                case R.id.et_introduce:
                    tvTextNum.setText(et.getText().length() + "/25");
                    break;

            }
        }

    }

}
