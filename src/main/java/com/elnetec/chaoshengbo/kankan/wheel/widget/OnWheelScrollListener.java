package com.elnetec.chaoshengbo.kankan.wheel.widget;

/**
 * 滚动事件监听
 */
public interface OnWheelScrollListener {

    /**
     * 开始滚动
     * @param wheel 被改变的view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束
     * @param wheel 被改变的view
     */
    void onScrollingFinished(WheelView wheel);
}
