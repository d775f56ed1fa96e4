/*
 * Detects the soft keyboard from height changes. When the window resizes for the keyboard,
 * onSizeChanged passes the raw sizes, then the height difference, to the listener set by
 * setSoftKeyBoardListener.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 软键盘弹出/收起时大小改变的 LinearLayout，把尺寸变化报给 SoftkeyBoardListener。
 */
public class MySoftKeyBoardLinearLayout extends LinearLayout {
    private SoftKeyBoardRelativeLayout.SoftkeyBoardListener boardListener;

    public MySoftKeyBoardLinearLayout(Context context) {
        super(context);
    }

    public MySoftKeyBoardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An oldh of 0 means the first layout, not a keyboard change, so it is skipped.
        if (boardListener == null || oldh == 0) {
            return;
        }
        boardListener.keyBoardStatus(w, h, oldw, oldh);
        // 高度变小为键盘弹出，变大为键盘收起
        if (h < oldh) {
            // The shrink is the keyboard's height: going from 1800 to 1000 reports 800. Equal
            // heights, such as a width-only change, report only the raw status.
            boardListener.keyBoardVisable(oldh - h);
        } else if (h > oldh) {
            boardListener.keyBoardInvisable(h - oldh);
        }
    }

    public void setSoftKeyBoardListener(SoftKeyBoardRelativeLayout.SoftkeyBoardListener boardListener) {
        this.boardListener = boardListener;
    }
}
