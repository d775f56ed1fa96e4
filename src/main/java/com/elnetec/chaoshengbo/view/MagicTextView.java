/*
 * Outlined text under another name: it adds nothing to StrokeTextView beyond its two constructors.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 礼物数量文字（描边字），即 StrokeTextView。
 */
public class MagicTextView extends StrokeTextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
