/*
 * Shows the outcome of a withdrawal request: the amount text and Alipay account that
 * PostalActivity passes as the "money" and "alipay_number" extras. onCreate reads both extras
 * before initView puts them into their TextViews. The confirm button shows a waiting-for-review
 * toast and closes the screen, and the back arrow also closes it.
 */
package com.elnetec.chaoshengbo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnetec.chaoshengbo.R;

public class PostalDetailActivity extends BaseActivity {


    private ImageView mLeftImage;
    private LinearLayout mLeftView;
    private TextView mTitleView;
    private ImageView mRightView;
    private Button calorie_postal;
    private TextView alipay_numberText;
    private TextView moneyText;
    /**
     * The extra keys read in onCreate must match the names PostalActivity puts on the Intent.
     */
    private String money;
    private String alipay_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_postal_detail);
        // Extras are read before initView runs, because initView copies these fields straight into
        // the TextViews.
        money=getIntent().getStringExtra("money");
        alipay_number=getIntent().getStringExtra("alipay_number");
        initTitle();
        initView();

    }


    private void initView() {
        alipay_numberText=(TextView) findViewById(R.id.alipay_number);
        moneyText=(TextView) findViewById(R.id.money);
        moneyText.setText(money);
        calorie_postal=(Button) findViewById(R.id.calorie_postal);
        alipay_numberText.setText(alipay_number);
        calorie_postal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent from here; the button only notifies and closes this screen.
                Toast.makeText(PostalDetailActivity.this,"等待审核",Toast.LENGTH_SHORT).show();
               finish();
            }
        });
    }

    /**
     * Same title bar setup as PostalActivity, with its own title text.
     */
    private  void initTitle() {
        mTitleView =(TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText("提现详情");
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

}
