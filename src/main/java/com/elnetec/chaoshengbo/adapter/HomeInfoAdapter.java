/*
 * Backs the home news list: each Info_meta becomes either an article row (title, image, time, like
 * count, share button) or a full-width advert image, chosen from its infotype. setList supplies
 * the data, and getView binds one recycled item_homeinfo layout by switching between its two
 * sub-layouts. likeClick handles taps on the like and share views. Like state is read from
 * SharedPreferences under "homeInfo", keyed by item id. Liking goes through NetUtil.HomeInfolike
 * and then HomeInfoActivity.updateSingleRow, so the adapter's context must be a HomeInfoActivity
 * or those casts fail.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.HomeInfoActivity;
import com.elnetec.chaoshengbo.entity.Info_meta;
import com.elnetec.chaoshengbo.entity.ShareEntity;
import com.elnetec.chaoshengbo.javabean.MResponse;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.SharePopupUtil;
import com.elnetec.chaoshengbo.utils.SharedPreferencesUtil;
import com.elnetec.chaoshengbo.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

public class HomeInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Info_meta> list;
	/**
	 * Stays "0" when no user is logged in; it is read only once in the constructor, so a login
	 * after the adapter is built does not change the id sent with likes.
	 */
	private String userid = "0";

	public HomeInfoAdapter(Context context) {
		super();
		this.context = context;
		if (LotteryApp.getInst().mUserModel.getUser() != null) {
			userid = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		}
	}

	public void setList(List<Info_meta> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces one entry in place; unlike setList it does not call notifyDataSetChanged, so the
	 * row shows the new data only on its next bind.
	 */
	public void setListItemLike(int position,Info_meta data){
		list.set(position, data);
		
	}

	@Override
	public int getCount() {
		// A null list, as before setList, gives an empty list view instead of failing in getItem.
		return list == null ? 0 : list.size();
	}

	@Override
	public Info_meta getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps infotype to a layout: "0" and "2" give 0 (article) and "4" gives 1 (advert); any other
	 * value also gives 0. A null infotype would throw in the string switch.
	 */
	private int getViewType(int position) {
		int type = 0;
		String infoType = list.get(position).getInfotype();
		switch (infoType) {
		case "0":
			type = 0;
			break;
		case "2":
			type = 0;
			break;
		case "4":
			type = 1;
			break;
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeInfoViewHolder viewHolder;
		// Each inflated view keeps its HomeInfoViewHolder as its tag, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			viewHolder = new HomeInfoViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_homeinfo, null);
			viewHolder.item_homeinfo_layout1 = (RelativeLayout) convertView
					.findViewById(R.id.item_homeinfo_layout1);
			viewHolder.item_homeinfo_layout2 = (RelativeLayout) convertView
					.findViewById(R.id.item_homeinfo_layout2);
			viewHolder.item_homeinfo_advert_img = (ImageView) convertView
					.findViewById(R.id.item_homeinfo_advert_img);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.homeinfo_img);
			viewHolder.share = (ImageView) convertView
					.findViewById(R.id.homeinfo_share);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.homeinfo_text);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.homeinfo_time);
			viewHolder.like = (TextView) convertView
					.findViewById(R.id.homeinfo_like);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomeInfoViewHolder) convertView.getTag();
		}
		// Both cases set the visibility of both sub-layouts, because a recycled view may last have
		// shown the other type.
		switch (getViewType(position)) {
		case 0:
			viewHolder.item_homeinfo_layout1.setVisibility(View.VISIBLE);
			viewHolder.item_homeinfo_layout2.setVisibility(View.GONE);
			viewHolder.title.setText(getItem(position).getTitle());
			ImageLoader.getInstance().displayImage(getItem(position).getImg(),
					viewHolder.img,
					ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
			
			viewHolder.time.setText(CommonUtils.formatTime(getItem(position).getDatecreate()));
			
			// A new listener is set on each bind so the captured position matches the row now
			// shown; one class serves both views and branches on the view id.
			viewHolder.like.setOnClickListener(new likeClick(position));
			viewHolder.share.setOnClickListener(new likeClick(position));
			Drawable like = null;
			// The stored value encodes like state. Above zero means liked: it is shown as is with
			// the selected icon. Below zero means not liked: it is shown negated, e.g. -5 displays
			// 5 with the normal icon. Zero means nothing is stored, so the server's likes field is
			// shown.
			if (SharedPreferencesUtil.getHomeInfoInt(context, "homeInfo",getItem(position).getId(), 0)>0) {
				like = context.getResources().getDrawable(
						R.drawable.talk_like_slect);
				viewHolder.like.setText(""+SharedPreferencesUtil.getHomeInfoInt(context, "homeInfo",getItem(position).getId(),Integer.valueOf(getItem(position).getLikes())));
			} else if(SharedPreferencesUtil.getHomeInfoInt(context, "homeInfo",getItem(position).getId(), 0)<0){
				like = context.getResources().getDrawable(
						R.drawable.talk_like_normal);
				viewHolder.like.setText(""+-SharedPreferencesUtil.getHomeInfoInt(context, "homeInfo",getItem(position).getId(),-Integer.valueOf(getItem(position).getLikes())));
			}else {
				like = context.getResources().getDrawable(
						R.drawable.talk_like_normal);
				viewHolder.like.setText(""+getItem(position).getLikes());
			}
			// setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
			// size is set first.
			like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
			viewHolder.like.setCompoundDrawables(null, null, like, null);// 画在右边
			break;

		case 1:
			viewHolder.item_homeinfo_layout1.setVisibility(View.GONE);
			viewHolder.item_homeinfo_layout2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getItem(position).getImg(),
					viewHolder.item_homeinfo_advert_img,
					ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
			
			break;

		}

		return convertView;
	}

	// 喜欢
	private void like(final int position, final Context context, String userid,
			String inforid, final int LikeNum, final boolean flag) {

		// Sends the like for this user and item; on success it passes LikeNum, the row index
		// position + 1 and flag to HomeInfoActivity.updateSingleRow, which updates the row and its
		// count.
		NetUtil.HomeInfolike(userid, inforid, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json;
				try {
					// The body is decoded as UTF-8 and logged, and the row is then updated for any
					// success status.
					json = new String(responseBody, "utf-8");
					Log.e("---", "---" + json);
					MResponse mResponse = new Gson().fromJson(json,
							MResponse.class);

					((HomeInfoActivity) context).updateSingleRow(LikeNum,
							position + 1 , flag);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// a failed request may come without a body
				if (responseBody == null) {
					return;
				}
				try {
					// Shows the server's error body as a short toast.
					ToastUtil.disPlayOnlyMesShort(context, new String(responseBody,
							"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

	}

	class likeClick implements View.OnClickListener {
		private int position;

		public likeClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.homeinfo_share:
				ShareEntity mEntity = new ShareEntity();
				mEntity.setTitle(getItem(position).getTitle());
				mEntity.setContent(getItem(position).getLabel());
				mEntity.setImgurl(getItem(position).getImg());
				mEntity.setDonwlLoadUrl(getItem(position).getUrl());
				SharePopupUtil.getInstance().showSharePopup(mEntity, context, (ViewGroup) v.getParent(), null);
				break;

			case R.id.homeinfo_like:
				// Already liked (stored count above zero): no request is sent, and the activity is
				// told to show the stored count minus one as not liked.
				if (SharedPreferencesUtil.getHomeInfoInt(context, "homeInfo",getItem(position).getId()+"", 0)>0) {
					((HomeInfoActivity) context).updateSingleRow(SharedPreferencesUtil.getHomeInfoInt(context, "homeInfo",getItem(position).getId(), 0)-1,
							position + 1 , false);
				}else{
					// Not liked yet: the request carries the shown count plus one, e.g. text "12"
					// gives 13. This requires the like TextView to hold a plain integer.
					like(position, context, userid,getItem(position).getId(), Integer.valueOf(((TextView) v).getText().toString())+1, true);
				}
				break;

			}
		}

	}

	public class HomeInfoViewHolder {
		private RelativeLayout item_homeinfo_layout1, item_homeinfo_layout2;
		private ImageView img, share, item_homeinfo_advert_img;
		public TextView like;
		private TextView title, time;
	}

}
