/*
 * Binds a list of match label entries to adapter rows, each showing an image loaded through
 * ImageLoader and the entry's name. The caller supplies the data through setList, and the adapter
 * reads that list on every getCount and getView call.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.MatchLableBean;
import com.elnetec.chaoshengbo.utils.ImageUtil;

import java.util.List;

public class MatchLableAdapter extends BaseAdapter {

	// 上下文
	private Context context;
	/**
	 * Null until setList is called, and getCount then reports zero so no row is requested.
	 */
	private List<MatchLableBean.matchLableData> list;



	public MatchLableAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<MatchLableBean.matchLableData> list) {
		// Only the reference is stored and no refresh is triggered here, so a bound view shows the
		// new list only after notifyDataSetChanged or a relayout.
		this.list = list;
	}
	public List<MatchLableBean.matchLableData> getList() {
		return this.list;
	}


	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, the boxed position is returned instead of an entry.
		return list == null ? position : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// a fresh row view is always inflated; recycled views are not reused
		if (true) {
			viewHolder = new ViewHolder();
			// With a null root, layout params declared on the item layout's root are not applied
			// from a parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_matchlable_activity, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_matchLable_img);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.item_matchLable_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Log.e("赛事badapter ", "------"+list.get(position).getName());
		ImageLoader.getInstance().displayImage(list.get(position).getImgurl(), viewHolder.imageView, ImageUtil.getMemoryDiskImageOptions(R.drawable.default_gray));

		viewHolder.textView.setText(list.get(position).getName());

		return convertView;
	}

	class ViewHolder {

		private ImageView imageView ;
		private TextView textView;
	}

}
