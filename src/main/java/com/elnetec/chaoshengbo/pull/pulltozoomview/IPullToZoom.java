package com.elnetec.chaoshengbo.pull.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * T is the root view type from getPullRootView; the header and zoom views are added into that
 * root.
 */
public interface IPullToZoom<T extends View> {
    /*
    *
    * 获取完整的 View，以便将 header和zoom view 添加进去
    */
    public T getPullRootView();

    /*
    *
    * 开始处理选中样式（注意：标签中没有 styleable 属性可设置，仅将 View中的必备元素在此初始化出来，便于使用）
    */
    public void handleStyledAttributes(TypedArray a);

    /*
    *
    * 获取 zoom view，即放大的view
    */
    public View getZoomView();

    /*
    *
    * 获取 header view
    */

    public View getHeaderView();

    /*
    *
    * 判断是否放大了zoom view
    */

    public boolean isZooming();

    /*
    *
    * 判断是否启用下拉放大功能
    */
    public boolean isPullToZoomEnabled();

    /*
    *
    * 判断是否隐藏header
    */
    public boolean isHideHeader();

    /*
    *
    * 判断 header 是否需要视差效果
    */
    public boolean isParallax();
}
