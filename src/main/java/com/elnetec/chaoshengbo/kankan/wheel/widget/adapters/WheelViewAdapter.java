package com.elnetec.chaoshengbo.kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适配器的接口
 */
public interface WheelViewAdapter {
    /**
     * 返回item的数量
     * @return the items count
     */
    int getItemsCount();

    /**
     * 根据索引返回 item view object.
     * <p>
     *<p/>
     * If you are using convertView don't forget to check if convertView is valid:
     * <code><pre>
     *   View view = null;
     *   if (convertView == null) {
     *      // Creating a new view
     *      view = new ...
     *   } else {
     *       // Reuse convertView for new item view
     *       view = convertView;
     *   }
     * </pre></code> 
     * 
     *
     * @param index 要生产的item索引
     * @param convertView 重用view
     * @param parent 父view
     * @return view of item or space
     * If no item exists for an index you must return {@link #getEmptyItem(View, ViewGroup)} value.
     * For example, it is when list is invalidated.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回一个item来表明没有更多的items. 由滚轮自动调用
     * 当循环的时候不会调用 {@link #getItem(int, View, ViewGroup)}.
     * 
     *
     * @param convertView 重用view
     * @param parent 父view
     * @return empty view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册适配器数据的观察者
     * @param observer 数据观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册适配器数据的观察者
     * @param observer 数据观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
