/*
 * Shows a list of strings in an AdapterView, one per item, each as a centered TextView with text
 * size 24.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 表情面板一页的适配器：每格显示一个表情字符。
 */
public class EmojiAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> emojis;

	public EmojiAdapter(Context context, List<String> emojis) {
		this.context = context;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public String getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, and gravity, size and text are set on every call so
		// nothing from its previous item remains; any other convertView is replaced.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(24);
		view.setText(getItem(position));
		return view;
	}
}
