/*
 * Lists the comments under a news item, with a header bar above the first comment and a hint row
 * when there are no comments. setList either replaces the data or appends a page of comments.
 * getView then chooses, per row, between the hint and a comment bound to avatar, name, time and
 * content.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.HomeInfoDetailBean;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;

import java.util.List;

public class HomeInfoDetailAdapter extends BaseAdapter {
	private Context context;
	private List<HomeInfoDetailBean.HomeInfoDetailData.homeinfoDetailComment> list;

	public HomeInfoDetailAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * When flag is true and a list is already present, the new page is appended into the list
	 * object given first. Otherwise the given list replaces it, even if that list is null.
	 */
	public void setList(boolean flag, List<HomeInfoDetailBean.HomeInfoDetailData.homeinfoDetailComment> list) {
		if (flag && this.list != null) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list still counts as one row so the hint can be shown; an empty non-null list
		// counts as zero rows.
		return list != null ? list.size() : 1;
	}

	@Override
	public HomeInfoDetailBean.HomeInfoDetailData.homeinfoDetailComment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_homeinfo_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.homeinfo_detail_title_layout = (LinearLayout) convertView
					.findViewById(R.id.homeinfo_detail_title_layout);
			viewHolder.homeinfo_detail_title_img = (TextView) convertView
					.findViewById(R.id.homeinfo_detail_title_warn);
			viewHolder.homeinfo_detail_layout2 = (RelativeLayout) convertView
					.findViewById(R.id.homeinfo_detail_layout2);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.homeinfo_detail_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.homeinfo_detail_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.homeinfo_detail_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.homeinfo_detail_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A count of 1 with a null list is the hint row. A count of 1 with a real one-comment list
		// falls through to default and binds that comment.
		switch (getCount()) {
		case 1:
			// no comments yet: show only the hint row
			if(list == null){
				viewHolder.homeinfo_detail_title_img.setVisibility(View.VISIBLE);
				viewHolder.homeinfo_detail_layout2.setVisibility(View.GONE);
				break;
			}
		default:
			// Only position 0 shows the header layout; e.g. with three comments, rows 1 and 2 hide
			// it.
			switch (position) {
			case 0:
				viewHolder.homeinfo_detail_title_layout.setVisibility(View.VISIBLE);
				viewHolder.homeinfo_detail_title_img.setVisibility(View.GONE);
				break;
			default:
				viewHolder.homeinfo_detail_title_layout.setVisibility(View.GONE);
				break;
			}
			viewHolder.homeinfo_detail_layout2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getItem(position).getUser().getUser_avatar(),
					viewHolder.imageView,
					ImageUtil.getRoundedBitmapImageOptions(60, ImageUtil.getColorDraw(false)));
			viewHolder.title.setText(getItem(position).getUser().getUser_name());
			viewHolder.time.setText(getItem(position).getCreatetime());
			// The content string goes through CommonUtils.unicode2String before it is displayed.
			String unicode = CommonUtils.unicode2String(getItem(position).getContent().toString());
			viewHolder.content.setText(unicode);
			break;
		}

		return convertView;
	}

	class ViewHolder {
		private LinearLayout homeinfo_detail_title_layout;
		private TextView homeinfo_detail_title_img;
		private RelativeLayout homeinfo_detail_layout2;
		private ImageView imageView;
		private TextView title, time, content;

	}

}
