/*
 * Shows a vertically paged guide inside a VerticalLinearLayout and marks the guide as seen in
 * shared preferences when it opens. The flag's earlier value decides what tapping the last image
 * does: on a first visit it opens MainTabActivity. On later visits it does so only when the screen
 * was started with from "geren", and it passes that caller's extras along. The back key also
 * finishes for that caller.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.utils.VerticalLinearLayout;

/**
 * 引导页面（上下滑动）.
 */
public class GuideNewActivity extends BaseActivity {
    private SharedPreferences.Editor mEditor;
    private UserInfo mUserInfo;
    private boolean isToGuide = false;
    private VerticalLinearLayout mMianLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_new);
        // Read before the flag is set to true on the next lines, so this holds the value from
        // before this visit.
        isToGuide = LotteryApp.getInst().getSharedPreferences()
                .getBoolean("toGuide", false);
        mEditor = LotteryApp.getInst().getSharedPreferences().edit();
        mUserInfo = LotteryApp.getInst().mUserModel.getUser();

        mEditor.putBoolean("toGuide", true).commit();

        mMianLayout = (VerticalLinearLayout) findViewById(R.id.id_main_ly);
        final ImageView iv = (ImageView) findViewById(R.id.iv_4);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isToGuide) {
                    Intent intent = new Intent(getApplicationContext(),
                            MainTabActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Reached only on repeat visits. Without from "geren" the tap does nothing. The
                // extras cannot be null here, because "from" was just read from them.
                String from = getIntent().getStringExtra("from");
                if (!TextUtils.isEmpty(from)) {
                    if (from.equals("geren")) {
                        Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
                        Bundle bundle = getIntent().getExtras();
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        mMianLayout.setOnPageChangeListener(new VerticalLinearLayout.OnPageChangeListener() {
            @Override
            public void onPageChange(int currentPage) {

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("geren")) {
                    finish();
                }
            }
        }

        // Called in every case, so the default back handling still runs after the finish above.
        return super.onKeyDown(keyCode, event);
    }
}
