/*
 * A ProgressBar with no added behavior that offers only the constructor used by layout inflation.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ColorProgress extends ProgressBar {

    public ColorProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
