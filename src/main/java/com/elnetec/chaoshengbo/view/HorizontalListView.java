/*
 * Exposes the library's horizontal list under this package so layouts can name it here. It has
 * only the attribute constructor, so it is created with an AttributeSet.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向列表，即 com.lottery.widget.horizontal.HorizontalListView（布局里用本包名）。
 */
public class HorizontalListView extends com.lottery.widget.horizontal.HorizontalListView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
