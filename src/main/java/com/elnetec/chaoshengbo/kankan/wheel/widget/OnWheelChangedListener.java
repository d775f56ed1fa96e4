package com.elnetec.chaoshengbo.kankan.wheel.widget;

/**
 * 当前选项改变的监听
 */
public interface OnWheelChangedListener {

    /**
     * 当前选项改变
     * 
     * @param wheel 被改变的view
     * @param oldValue 旧的值
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
