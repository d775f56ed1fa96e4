/*
 * Wraps a ProgressWheel in a dialog with no title and a fully transparent window background, so
 * only the wheel shows; touching outside does not dismiss it.
 */
package com.lottery.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A borderless, cancelable dialog showing only a {@link ProgressWheel}.
 */
public class ProgressiveDialog extends Dialog {

    private final ProgressWheel mWheel;

    public ProgressiveDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWheel = new ProgressWheel(context);
        setContentView(mWheel);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    public void setProgressBarColor(int color) {
        mWheel.setBarColor(color);
    }
}
