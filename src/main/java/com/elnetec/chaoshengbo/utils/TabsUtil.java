/*
 * Builds bottom tab indicators for a TabHost and opens the login screen. addTab stacks an icon
 * above a small label whose color follows the selected state. It overlays a hidden red dot in a
 * FrameLayout and registers the tab under the string form of its numeric tag. It returns the dot
 * so the caller can show it later. toLogin starts LoginActivity with its KEY_TO_MAIN extra set to
 * false and, when given one, forwards a Bundle under the "bundle" key.
 */
package com.elnetec.chaoshengbo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.LoginActivity;

/**
 * 底部标签的创建与跳转登录
 */
public class TabsUtil {

	/**
	 * 添加一个标签：图标在上、文字在下，右上角带一个小红点（默认隐藏）。
	 *
	 * @param tag 标签的 tag
	 * @return 小红点
	 */
	public static View addTab(TabHost tabHost, String label, int iconRes, int tag, Intent intent) {
		Context context = tabHost.getContext();

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		content.addView(icon);
		TextView text = new TextView(context);
		text.setText(label);
		text.setTextSize(10);
		text.setGravity(Gravity.CENTER);
		// 选中时为蓝色
		text.setTextColor(new ColorStateList(
				new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{context.getResources().getColor(R.color.blue),
						context.getResources().getColor(R.color.color_999999)}));
		content.addView(text);

		ImageView dot = new ImageView(context);
		GradientDrawable red = new GradientDrawable();
		red.setShape(GradientDrawable.OVAL);
		red.setColor(context.getResources().getColor(R.color.red2));
		dot.setImageDrawable(red);
		// The dot starts hidden, and only the returned reference can show it, so callers must keep
		// it to flag the tab.
		dot.setVisibility(View.GONE);
		// The 8dp oval is anchored top-center, then pushed 14dp right and 4dp down, which places
		// it just beside the icon's upper-right edge.
		int dotSize = DisplayUtil.dip2px(context, 8);
		FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		dotLp.leftMargin = DisplayUtil.dip2px(context, 14);
		dotLp.topMargin = DisplayUtil.dip2px(context, 4);

		FrameLayout indicator = new FrameLayout(context);
		int padding = DisplayUtil.dip2px(context, 4);
		indicator.setPadding(0, padding, 0, padding);
		indicator.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		indicator.addView(dot, dotLp);

		// The spec tag is String.valueOf(tag), so tag 2 becomes "2", and tag lookups on the
		// TabHost must use that string form. The tab's content is an activity started from the
		// given intent.
		tabHost.addTab(tabHost.newTabSpec(String.valueOf(tag)).setIndicator(indicator).setContent(intent));
		return dot;
	}

	/**
	 * 跳转登录，返回时回到当前页面
	 */
	public static void toLogin(Context context) {
		// Delegates with a null bundle, so no "bundle" extra is added.
		toLogin(context, null);
	}

	/**
	 * 跳转登录；bundle 为推送点击的数据，登录成功后打开它指向的页面
	 */
	public static void toLogin(Context context, Bundle bundle) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(LoginActivity.KEY_TO_MAIN, false);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		// A non-activity context such as the application or a service has no task to join, and
		// startActivity from it needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
