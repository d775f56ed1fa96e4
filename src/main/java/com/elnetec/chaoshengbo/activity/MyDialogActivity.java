/*
 * Shows a full-width dialog with three choices and returns RESULT_OK with a "result" extra of "1",
 * "2" or "cancel" before finishing. The cancel choice also reports RESULT_OK, so callers must read
 * the extra to tell it apart. Leaving by other means, such as the back key, gives the default
 * cancelled result with no data.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;

public class MyDialogActivity extends BaseActivity {

	private TextView tvMale;
	private TextView tvWoman;
	private TextView tvCancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dialog);

		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.width= WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		initView();
	}
	void initView(){
		tvMale = (TextView) findViewById(R.id.tv_male);
		tvWoman = (TextView) findViewById(R.id.tv_woman);
		tvCancle = (TextView) findViewById(R.id.tv_cancel);

		tvMale.setOnClickListener(onClickListener);
		tvWoman.setOnClickListener(onClickListener);
		tvCancle.setOnClickListener(onClickListener);
	}

	/**
	 * One listener serves all three views and picks the reply string by the clicked view's id.
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.tv_male:
					Intent intentMale=new Intent();
					intentMale.putExtra("result","1");
					setResult(RESULT_OK,intentMale);
					finish();
					break;
				case R.id.tv_woman:
					Intent intentWoman=new Intent();
					intentWoman.putExtra("result","2");
					setResult(RESULT_OK,intentWoman);
					finish();
					break;
				case R.id.tv_cancel:
					Intent intentCancel=new Intent();
					intentCancel.putExtra("result","cancel");
					setResult(RESULT_OK,intentCancel);
					finish();
					break;
			}
		}
	};


}
