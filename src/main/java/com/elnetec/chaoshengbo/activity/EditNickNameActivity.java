/*
 * Lets the user edit the nickname and returns it as an activity result. The save action checks, in
 * order, a minimum of 4 and a maximum of 30 by the getBytes measure, then rejects emoji through
 * CommonUtils. When all checks pass, it returns the text with isSave true. The back action returns
 * RESULT_OK with the current text and isSave as it stands. While the user types, a watcher warns
 * with toasts based on GBK byte length but never blocks input.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

public class EditNickNameActivity extends BaseActivity {

    private EditText etNickname;
    private ImageView ivDelete;
    /**
     * Boxed, so it stays null until a save passes. The back action sends it as is.
     */
    private Boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        initTitleView();
        initView();
    }

    void initTitleView() {
        ((TextView)findViewById(R.id.title_bar_title)).setText("昵称");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        LinearLayout layoutRight = (LinearLayout)findViewById(R.id.layout_right);
        TextView rightView = (TextView)findViewById(R.id.title_bar_right_text);
        rightView.setVisibility(View.VISIBLE);
        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and only the first failing one shows its toast. The
                // screen stays open until all three pass.
                if(getBytes(etNickname.getText().toString())<4){
                    ToastUtil.disPlayOnlyMesShort(EditNickNameActivity.this,"昵称最少4个字符");
                }else if(getBytes(etNickname.getText().toString())>30){
                    ToastUtil.disPlayOnlyMesShort(EditNickNameActivity.this,"昵称最多不超过30个字符");
                }else if(CommonUtils.containsEmoji(etNickname.getText().toString())){
                    ToastUtil.disPlayOnlyMesShort(EditNickNameActivity.this,"昵称中不能包含表情");
                }else {
                    isSave = true;
                    Intent intent = new Intent();
                    intent.putExtra("isSave", isSave);
                    intent.putExtra("nickname", etNickname.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        layoutBack.setVisibility(View.VISIBLE);
        // Returns RESULT_OK even when nothing was saved. The caller has to tell the two cases
        // apart by the isSave extra.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("isSave", isSave);
                intent.putExtra("nickname", etNickname.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    void initView() {
        etNickname = (EditText)findViewById(R.id.et_nickname);
        ivDelete = (ImageView)findViewById(R.id.iv_delete);

        // Prefilled before the watcher is attached, so the initial name raises no length toast.
        etNickname.setText(LotteryApp.getInst().mUserModel.getUser().getUser_name());

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with an empty string, which shows the
                // under-4 toast.
                etNickname.setText("");
            }
        });

        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // GBK takes one byte per ASCII character and two per Chinese character, so
                    // "ab中" is 4 bytes and raises no toast. A toast appears on every change while
                    // the length is out of range.
                    if(s.toString().getBytes("gbk").length<4){
                        ToastUtil.disPlayOnlyMesShort(EditNickNameActivity.this,"昵称长度不对，请输入至少4个字符！");
                    }else if(s.toString().getBytes("gbk").length>30){
                        ToastUtil.disPlayOnlyMesShort(EditNickNameActivity.this,"昵称长度不对，请输入最多30个字符！");
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the platform lacks GBK, no warning is shown and the stack trace is only
                    // printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
