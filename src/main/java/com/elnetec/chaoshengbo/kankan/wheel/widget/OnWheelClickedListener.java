package com.elnetec.chaoshengbo.kankan.wheel.widget;

/**
 * 当前选项被选中时监听
 */
public interface OnWheelClickedListener {

    /**
     * 当前选项选中时
     * @param wheel 被改变的view
     * @param itemIndex 被选中的item的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
