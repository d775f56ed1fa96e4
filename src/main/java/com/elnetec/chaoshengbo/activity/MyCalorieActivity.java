/*
 * Shows the signed-in user's calorie figures and opens the withdrawal and exchange screens from
 * two buttons. The user id is read once in onCreate, and each onResume fetches fresh data through
 * NetUtil.geCalorieData. On success the response's "data" object fills three string fields,
 * updates the calorie balance in the shared user model, and setValue formats the fields into three
 * TextViews.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.PayRequest;
import com.elnetec.chaoshengbo.utils.klog;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyCalorieActivity extends  BaseActivity{
	private ImageView mLeftImage;
	private LinearLayout mLeftView;
	private TextView mTitleView;
	private ImageView mRightView;

	private TextView calorie_total;
	private TextView calorie_exchange;
	private TextView calorie_balance;
	private Button calorie_postal;
	private Button exchange_power;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	private LinearLayout layout6;

	private int currentCount=0;
	private String total="";
	private String power="";
	private String postal="";
	private String userId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie);
		// The user id is captured once; later requests in this activity reuse it.
		userId=LotteryApp.getInst().mUserModel.getUser().getUser_id();
		initTitle();
		initView();
	}

	@Override
	protected void onResume() {
		// Fetching on every resume refreshes the figures after the user returns from the
		// withdrawal or exchange screen.
		getPayDate();
		super.onResume();
	}

	private void initView(){
		calorie_postal=(Button) findViewById(R.id.calorie_postal);
		exchange_power=(Button) findViewById(R.id.exchange_power);

		calorie_balance=(TextView) findViewById(R.id.calorie_balance);
		calorie_exchange=(TextView) findViewById(R.id.calorie_exchange);
		calorie_total=(TextView) findViewById(R.id.calorie_total);

		calorie_postal.setOnClickListener(onClickListener);
		exchange_power.setOnClickListener(onClickListener);
	}

	private void initTitle(){
		mTitleView = (TextView)findViewById(R.id.title_bar_title);
		mTitleView.setText("我的卡路里");

		mLeftImage = (ImageView)findViewById(R.id.title_bar_left_image);
		mLeftView=(LinearLayout)findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView)findViewById(R.id.title_bar_title);

		mLeftImage.setImageResource(R.drawable.back_icon);

		mLeftView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);

		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	//请求数据
	private void getPayDate() {
		NetUtil.geCalorieData(userId,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded as UTF-8. A missing key or malformed JSON throws, and the
				// exception is only printed, so the screen keeps its previous values while some
				// fields may already be overwritten.
				try {
					String responseSting = new String(responseBody, "UTF-8");
					JSONObject jsonObject=new JSONObject(responseSting);

					klog.d("lqb","responseSting__________"+responseSting);
					klog.d("lqb","jsonObject__________"+jsonObject.toString());

					JSONObject jo=jsonObject.getJSONObject("data");

					klog.d("lqb","data__________"+jo.toString());

					// The names cross over: calorie_balance fills total and the calorie_balance
					// view, calorie_receive_count fills power and the calorie_total view, and
					// revenue fills postal and the calorie_exchange view.
					total=jo.getString("calorie_balance");
					power=jo.getString("calorie_receive_count");
					postal=jo.getString("revenue");

					LotteryApp.getInst().mUserModel.getUser().setCalorie_balance(jo.getString("calorie_balance"));
					setValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only status 10101 shows the NetUtil warning dialog; every other failure leaves
				// the screen unchanged.
				if (statusCode == 10101) {
					NetUtil.dialogWarn(MyCalorieActivity.this);
				}
			}
		});
	}

	private void setValue() {
		// An empty total, as before the first successful fetch, leaves the three views untouched;
		// each value is formatted through PayRequest.setEnergy with "," and 3.
		if (!this.total.equals("")) {
			calorie_total.setText(PayRequest.setEnergy(power,",",3));
			calorie_exchange.setText(PayRequest.setEnergy(postal,",",3));
			calorie_balance.setText(PayRequest.setEnergy(total,",",3));
		}

	}

	/**
	 * As a field initializer this listener exists before onCreate runs, so initView can attach it.
	 * The single intent field is reassigned on each click.
	 */
	View.OnClickListener onClickListener =new View.OnClickListener() {
		Intent intent;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.calorie_postal:
					intent=new Intent(MyCalorieActivity.this,PostalActivity.class);
					startActivity(intent);
					break;
				case R.id.exchange_power:
					intent=new Intent(MyCalorieActivity.this,ExchangeActivity.class);
					startActivity(intent);
					break;

			}
		}
	};


}
