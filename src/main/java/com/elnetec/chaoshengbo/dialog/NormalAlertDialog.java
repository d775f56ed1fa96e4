/*
 * Builds a modal confirmation dialog entirely in code: a rounded white card with a centered
 * message, a one-pixel rule, and a row of two equal-width buttons split by a one-pixel divider.
 * All views are created once in init during construction. Every public setter afterwards only
 * changes text, visibility or the stored listener on those existing views. The window is four
 * fifths of the screen width and has a transparent background so the card's rounded corners show,
 * and touches outside the card do not cancel it.
 */
package com.elnetec.chaoshengbo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.utils.DisplayUtil;

/**
 * 提示对话框：内容加"取消"、"确定"两个按钮。
 * type 0 两个按钮都显示，type 1 只显示确定。点任一按钮先关闭对话框再回调。
 * 返回键等取消对话框时回调 CancelListener。
 */
public class NormalAlertDialog extends Dialog {
	private TextView mContent;
	private TextView mOkBtn;
	private TextView mCancleBtn;
	private View mDivider;
	/**
	 * May stay null. The buttons still dismiss the dialog, and the callback is simply skipped.
	 */
	private OnButtonOnClickListener mListener;

	public interface OnButtonOnClickListener {
		void onOkBtnClick();

		void onCancleBtnClick();
	}

	public interface CancelListener {
		void onCancel();
	}

	public NormalAlertDialog(Context context) {
		super(context);
		init(context);
	}

	public NormalAlertDialog(Context context, String content) {
		this(context);
		setContent(content);
	}

	private void init(Context context) {
		// Must come before setContentView, because Android rejects window feature requests made
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DisplayUtil.dip2px(context, 20);
		int btnHeight = DisplayUtil.dip2px(context, 48);
		int lineColor = context.getResources().getColor(R.color.window_background);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(DisplayUtil.dip2px(context, 8));
		root.setBackgroundDrawable(bg);

		mContent = new TextView(context);
		mContent.setGravity(Gravity.CENTER);
		mContent.setTextSize(16);
		mContent.setTextColor(context.getResources().getColor(R.color.color_333333));
		// Vertical padding is one and a half times the horizontal padding, with integer division
		// rounding down. For example, 41 px becomes 61 px.
		mContent.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
		root.addView(mContent);

		View line = new View(context);
		line.setBackgroundColor(lineColor);
		root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mCancleBtn = button(context, "取消", context.getResources().getColor(R.color.color_999999));
		mOkBtn = button(context, "确定", context.getResources().getColor(R.color.blue));
		mDivider = new View(context);
		mDivider.setBackgroundColor(lineColor);
		// Width 0 with weight 1 makes both buttons split the space left after the 1 px divider
		// equally. When setType hides the cancel button and divider with GONE, OK takes the whole
		// row.
		buttons.addView(mCancleBtn, new LinearLayout.LayoutParams(0, btnHeight, 1));
		buttons.addView(mDivider, new LinearLayout.LayoutParams(1, btnHeight));
		buttons.addView(mOkBtn, new LinearLayout.LayoutParams(0, btnHeight, 1));
		root.addView(buttons);

		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before calling back, so the listener runs with the dialog already
				// closing. A plain dismiss does not fire the cancel listener.
				dismiss();
				if (mListener != null) {
					mListener.onOkBtnClick();
				}
			}
		});
		mCancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onCancleBtnClick();
				}
			}
		});

		setContentView(root);
		Window window = getWindow();
		// A transparent window background lets the GradientDrawable's rounded corners show instead
		// of the default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = window.getAttributes();
		// Integer math on the screen width. For example, 1080 px gives 1080 * 4 / 5 = 864 px.
		lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		window.setAttributes(lp);
		// Touches outside the card are ignored, but the back key can still cancel the dialog and
		// reach the cancel listener.
		setCanceledOnTouchOutside(false);
	}

	private static TextView button(Context context, String text, int color) {
		TextView btn = new TextView(context);
		btn.setText(text);
		btn.setTextSize(16);
		btn.setTextColor(color);
		btn.setGravity(Gravity.CENTER);
		return btn;
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	/**
	 * 0：取消和确定；1：只有确定
	 */
	public void setType(int type) {
		// Only type 1 hides the cancel button and divider. Any other value, such as 0 or 2, shows
		// both.
		int visibility = type == 1 ? View.GONE : View.VISIBLE;
		mCancleBtn.setVisibility(visibility);
		mDivider.setVisibility(visibility);
	}

	public void setOk_btn_text(String text) {
		mOkBtn.setText(text);
	}

	public void setCancle_btn_text(String text) {
		mCancleBtn.setText(text);
	}

	public void setButtonOnClickListener(OnButtonOnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Wraps the local CancelListener in Dialog's own cancel listener, replacing any cancel
	 * listener set before. A null listener is stored as is and throws a NullPointerException when
	 * the dialog is cancelled.
	 */
	public void setOnCancelListener(final CancelListener listener) {
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
	}
}
