/*
 * Shows a dark translucent rounded panel with a spinner, plus a white message to its right that
 * stays hidden until text is set. Both constructors build the same view through init. The themed
 * one lets subclasses such as NoramlProgress pass a window theme. setMes both updates the text and
 * ensures the dialog is showing.
 */
package com.elnetec.chaoshengbo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnetec.chaoshengbo.utils.DisplayUtil;

/**
 * 加载中对话框：转圈加提示文字，setMes 设置文字并显示。
 */
public class ProgressDialog extends Dialog {
	private TextView mMessage;

	public ProgressDialog(Context context) {
		super(context);
		init(context);
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DisplayUtil.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		// The ARGB alpha 0xCC is 204 of 255, so the panel is about 80 percent opaque black.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(DisplayUtil.dip2px(context, 8));
		layout.setBackgroundDrawable(bg);
		layout.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		mMessage.setTextColor(Color.WHITE);
		mMessage.setPadding(padding, 0, 0, 0);
		// Starts hidden, so a dialog shown without setMes displays only the spinner.
		mMessage.setVisibility(View.GONE);
		layout.addView(mMessage);
		setContentView(layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置提示文字并显示
	 */
	public void setMes(String mes) {
		mMessage.setText(mes);
		// Null or empty text hides the label instead of leaving blank padding next to the spinner.
		mMessage.setVisibility(TextUtils.isEmpty(mes) ? View.GONE : View.VISIBLE);
		// Repeated calls while visible only update the text and do not call show again.
		if (!isShowing()) {
			show();
		}
	}
}
