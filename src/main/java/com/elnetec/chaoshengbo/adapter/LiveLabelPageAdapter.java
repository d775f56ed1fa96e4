/*
 * Shows live broadcasts grouped by date: each LiveLabelPageListItemModel becomes one row with a
 * date heading and a container of live cards. When a group has an odd number of lives, the first
 * takes a full-width single card and the rest follow in pairs. An even number is laid out entirely
 * in pairs by setDataViewDouble. Tapping any cover image opens that live through
 * LiveHelper.intoLive.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.model.LiveItemModel;
import com.elnetec.chaoshengbo.model.LiveLabelPageListItemModel;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.LiveHelper;
import com.elnetec.chaoshengbo.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class LiveLabelPageAdapter extends BaseAdapter {

	private Context mContext;

	private List<LiveLabelPageListItemModel> labelItems;

	/**
	 * getCount calls size() on this list, so it must not be null.
	 */
	public LiveLabelPageAdapter(Context context,
			List<LiveLabelPageListItemModel> labeItems) {
		this.mContext = context;
		this.labelItems = labeItems;
	}

	@Override
	public int getCount() {
		return labelItems.size();
	}

	@Override
	public Object getItem(int i) {
		return labelItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// Read before binding and made final so the click listeners below open lives from this
		// group.
		final LiveLabelPageListItemModel labelItemModel = labelItems.get(position);
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.live_label_page_item, null);
			viewHolder.tvTitle=(TextView) convertView.findViewById(R.id.tv_label_item_title);
			viewHolder.container=(LinearLayout) convertView.findViewById(R.id.layout_container);
			//加载完整的直播单view
			viewHolder.singleView= LayoutInflater.from(mContext).inflate(R.layout.live_label_page_single_item, null);
			viewHolder.singleTitle=(TextView) viewHolder.singleView.findViewById(R.id.tv_single_title);
			viewHolder.singleImg=(ImageView) viewHolder.singleView.findViewById(R.id.single_cover_img);
			viewHolder.singleLayoutLiveType=(LinearLayout) viewHolder.singleView.findViewById(R.id.layout_single_live_type);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		//处理数据

		if (!labelItemModel.getDate().equals("")) {
			Date msgTime = TimeUtils.getDateTime(labelItemModel.getDate(),
					"yyyy-MM-dd");
			String msgDateY = TimeUtils.MM_DD_Z.format(msgTime);
			// A leading "0" is dropped from the formatted text, so a result starting with "05"
			// starts with "5".
			if (msgDateY.substring(0, 1).equals("0"))
				msgDateY = msgDateY.substring(1, msgDateY.length());

			viewHolder.tvTitle.setText(
					"" + msgDateY);

		} else {
			viewHolder.tvTitle.setText("");
		}

		//先把这个view组里面所有的子view都删掉
		viewHolder.container.removeAllViews();

		//先把有数据的那个数据遍历出来，如果是奇数，则把它作为第一个一个占一栏的位置，如果是偶数，则当作普通的双排处理
		if(labelItemModel.getLives().size() % 2==1){//说明首个就是一个占一栏的是数据
			ImageLoader.getInstance().displayImage(labelItemModel.getLives().get(0).getSnapshot(), viewHolder.singleImg,ImageUtil.getMemoryImageOptions( R.drawable.bg_grey));
			String title = "";
			// An empty title falls back to the user name plus "的直播"; title2, when not empty, is
			// appended after it.
			if(labelItemModel.getLives().get(0).getTitle().equals("")){
				title = labelItemModel.getLives().get(0).getUser().getUser_name()+"的直播";
			}else{
				title=labelItemModel.getLives().get(0).getTitle();
			}
			if(!TextUtils.isEmpty(labelItemModel.getLives().get(0).getTitle2())){
				viewHolder.singleTitle.setText(title+ labelItemModel.getLives().get(0).getTitle2());
			}else {
				viewHolder.singleTitle.setText(title);
			}
			// Type "0" shows the live-type badge; any other type hides it.
			if (labelItemModel.getLives().get(0).getType().equals("0")) {
				viewHolder.singleLayoutLiveType.setVisibility(View.VISIBLE);
			} else {
				viewHolder.singleLayoutLiveType.setVisibility(View.GONE);
			}
			//加载一个完整的单行的那个视图
			viewHolder.container.addView(viewHolder.singleView);
			// Only odd i starts a pair, and since the size is odd each i + 1 is still in range.
			for (int i=1;i<labelItemModel.getLives().size();i++){
				if(i % 2==1){
					View doubleView = LayoutInflater.from(mContext).inflate(R.layout.live_labee_page_double_item, null);
					setDataViewDouble(labelItemModel, doubleView, i);
					viewHolder.container.addView(doubleView);
				}
			}

			// The listener is set again on each bind so the reused single card opens the first
			// live of the current group.
			viewHolder.singleImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LiveHelper.intoLive(labelItemModel.getLives().get(0),mContext);
				}
			});
		}else{//偶数个时全部按普通的双排处理
			// Pairs start at even indexes, e.g. 4 lives give (0,1) and (2,3); an empty group adds
			// no cards.
			for (int i=0;i<labelItemModel.getLives().size();i++){
				if (i % 2==0){
					View doubleView= LayoutInflater.from(mContext).inflate(R.layout.live_labee_page_double_item, null);
					setDataViewDouble(labelItemModel,doubleView,i);
					viewHolder.container.addView(doubleView);
				}
			}
		}
		return convertView;
	}

	/**
	 * 为双排的那个视图加载数据的操作
	 * @param liveLabelPageListItemModel
	 * @param view
	 * @param index
     */
	void setDataViewDouble(final LiveLabelPageListItemModel liveLabelPageListItemModel,View view,final int index){
		// The caller must pass an index whose index + 1 is still inside the list, because this
		// view fills both halves from those two entries. Each double view is newly inflated, so
		// nothing here needs resetting.
		ImageView doubleImg1=(ImageView)view.findViewById(R.id.double_cover_img1);
		ImageView doubleImg2=(ImageView)view.findViewById(R.id.double_cover_img2);
		TextView doubleTitle1 = (TextView) view.findViewById(R.id.tv_double_title1);
		TextView doubleTitle2 = (TextView) view.findViewById(R.id.tv_double_title2);
		LinearLayout doubleLayoutLiveType1= (LinearLayout) view.findViewById(R.id.layout_double_live_type1);
		LinearLayout doubleLayoutLiveType2= (LinearLayout) view.findViewById(R.id.layout_double_live_type2);

		ImageLoader.getInstance().displayImage(liveLabelPageListItemModel.getLives().get(index).getSnapshot(),doubleImg1,ImageUtil.getMemoryImageOptions( R.drawable.bg_grey));
		ImageLoader.getInstance().displayImage(liveLabelPageListItemModel.getLives().get(index+1).getSnapshot(),doubleImg2,ImageUtil.getMemoryImageOptions( R.drawable.bg_grey));
		// Each half builds its title the same way as the single card: the title, or the user name
		// plus "的直播" when the title is empty, followed by title2 if it is not empty.
		if(!TextUtils.isEmpty(liveLabelPageListItemModel.getLives().get(index).getTitle())){
			if(!TextUtils.isEmpty(liveLabelPageListItemModel.getLives().get(index).getTitle2())){
				doubleTitle1.setText(liveLabelPageListItemModel.getLives().get(index).getTitle()+
						liveLabelPageListItemModel.getLives().get(index).getTitle2());
			}else{
				doubleTitle1.setText(liveLabelPageListItemModel.getLives().get(index).getTitle());
			}
		}else{
			if(!TextUtils.isEmpty(liveLabelPageListItemModel.getLives().get(index).getTitle2())){
				doubleTitle1.setText(liveLabelPageListItemModel.getLives().get(index).getUser().getUser_name()+"的直播"+
						liveLabelPageListItemModel.getLives().get(index).getTitle2());
			}else{
				doubleTitle1.setText(liveLabelPageListItemModel.getLives().get(index).getUser().getUser_name()+"的直播");
			}
		}
		if(!TextUtils.isEmpty(liveLabelPageListItemModel.getLives().get(index+1).getTitle())){
			if(!TextUtils.isEmpty(liveLabelPageListItemModel.getLives().get(index+1).getTitle2())){
				doubleTitle2.setText(liveLabelPageListItemModel.getLives().get(index+1).getTitle()+
						liveLabelPageListItemModel.getLives().get(index+1).getTitle2());
			}else{
				doubleTitle2.setText(liveLabelPageListItemModel.getLives().get(index+1).getTitle());
			}
		}else{
			if(!TextUtils.isEmpty(liveLabelPageListItemModel.getLives().get(index+1).getTitle2())){
				doubleTitle2.setText(liveLabelPageListItemModel.getLives().get(index+1).getUser().getUser_name()+"的直播"+
						liveLabelPageListItemModel.getLives().get(index+1).getTitle2());
			}else{
				doubleTitle2.setText(liveLabelPageListItemModel.getLives().get(index+1).getUser().getUser_name()+"的直播");
			}
		}

		if (liveLabelPageListItemModel.getLives().get(index).getType().equals("0")) {
			doubleLayoutLiveType1.setVisibility(View.VISIBLE);
		} else {
			doubleLayoutLiveType1.setVisibility(View.GONE);
		}
		// For the second half only "0" and "1" set the badge; other types keep the visibility the
		// layout had when inflated.
		if (liveLabelPageListItemModel.getLives().get(index+1).getType().equals("0")) {
			doubleLayoutLiveType2.setVisibility(View.VISIBLE);
		} else if(liveLabelPageListItemModel.getLives().get(index+1).getType().equals("1")){
			doubleLayoutLiveType2.setVisibility(View.GONE);
		}

		// The listeners capture the group model and index, so each image opens its own live.
		doubleImg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LiveHelper.intoLive(liveLabelPageListItemModel.getLives().get(index), mContext);
			}
		});
		doubleImg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LiveHelper.intoLive(liveLabelPageListItemModel.getLives().get(index+1),mContext);
			}
		});

	}
	class ViewHolder{
		View singleView,doubleView;
		TextView singleTitle,tvTitle,singleLiveType;
		ImageView singleImg,doubleImg1,doubleImg2;
		LinearLayout container;
		LinearLayout singleLayoutLiveType;
	}
}
