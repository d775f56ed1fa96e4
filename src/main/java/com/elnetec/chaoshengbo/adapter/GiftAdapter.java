/*
 * Binds a list of gifts to rows showing the gift picture, its price as a whole number of energy, a
 * combo marker and a selection checkbox. While binding, it records each row's CheckBox into a
 * static list by position and keeps the last gift flagged as checked in position, so other code
 * can reach a row's checkbox or the chosen gift by index. Row views are held by a ViewHolder
 * stored as the view's tag, so recycled views skip the findViewById lookups.
 */
package com.elnetec.chaoshengbo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.javabean.GiftMetaInfor;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GiftAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by every GiftAdapter, and each constructor clears it; index i holds
     * the CheckBox that last displayed gift i.
     */
    public static List<CheckBox> list = new ArrayList();
    private List<GiftMetaInfor> msgInforBeanList;
    private Context mContext;
    private int selection = -1;
    /**
     * Index of the last bound gift whose isChechedGift was true; binding unchecked gifts never
     * resets it, and it stays -1 until a checked gift is bound.
     */
    public int position = -1;
    public HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();

    public GiftAdapter(List<GiftMetaInfor> msgInforBeanList, Context mContext) {
        list.clear();
        this.msgInforBeanList = msgInforBeanList;
        this.mContext = mContext;

    }

    public void setSelection(int position) {
        this.selection = position;
    }
    private Random random = new Random();

    @Override
    public int getCount() {
        // A null gift list yields zero rows instead of failing.
        return msgInforBeanList == null ? 0 : msgInforBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgInforBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        ImageView ivListiteGift, ivListiteDoubleHit;
        /**
         * Each ViewHolder keeps the CheckBox of its own row view.
         */
        public CheckBox cbLiveChechedGift;
        TextView tvLiveEnergyNumber;
        LinearLayout llLiveGift;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftMetaInfor liveMsgBean = msgInforBeanList.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_gift, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivListiteGift = (ImageView) convertView.findViewById(R.id.iv_listite_gift);
            viewHolder.ivListiteDoubleHit = (ImageView) convertView.findViewById(R.id.iv_listite_double_hit);
            viewHolder.cbLiveChechedGift = (CheckBox) convertView.findViewById(R.id.cb_live_cheched_gift);
            viewHolder.tvLiveEnergyNumber = (TextView) convertView.findViewById(R.id.tv_live_energy_number);
            viewHolder.llLiveGift = (LinearLayout) convertView.findViewById(R.id.ll_live_gift);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cbLiveChechedGift.setTag(position);
        // A position already seen replaces its entry; otherwise the CheckBox is inserted at that
        // index. add(index) needs the position to equal list.size(), so binding position 5 while
        // the list holds 3 entries throws IndexOutOfBoundsException.
        if (position < list.size()) {
            list.set(position, viewHolder.cbLiveChechedGift);
        } else {
            list.add(position, viewHolder.cbLiveChechedGift);
        }
        // The checked drawable marks the chosen gift; the plain drawable is set otherwise so a
        // recycled row does not keep an old selection look.
        if (liveMsgBean.isChechedGift()) {
            viewHolder.cbLiveChechedGift.setButtonDrawable(R.drawable.live_gift_chose);
            this.position = position;
        } else {
            viewHolder.cbLiveChechedGift.setButtonDrawable(R.drawable.live_gift_bg);
        }

        //设置礼物图片
        if (!TextUtils.isEmpty(liveMsgBean.getPic1())) {
            ImageLoader.getInstance().displayImage(liveMsgBean.getPic1(), viewHolder.ivListiteGift, ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(false)));
        }
        klog.d("keyboard", "keyboard UP__________" + liveMsgBean.getPic1());
        // The price string is parsed as a double and truncated toward zero before the suffix is
        // added, so "9.9" shows 9; a non-numeric price throws NumberFormatException.
        viewHolder.tvLiveEnergyNumber.setText((int) Double.parseDouble(liveMsgBean.getPrice()) + "能量");
        //连击礼物
        if (liveMsgBean.getContinuous().equals("1")) {
            // Continuous "1" shows the combo marker; any other value makes it INVISIBLE, which
            // keeps its layout space.
            viewHolder.ivListiteDoubleHit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivListiteDoubleHit.setVisibility(View.INVISIBLE);
        }



        return convertView;
    }

}
