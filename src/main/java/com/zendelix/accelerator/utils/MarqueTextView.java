/*
 * A TextView that always reports itself focused, so marquee scrolling runs without the view
 * holding real focus.
 */
package com.zendelix.accelerator.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一般的textview不加入获取焦点的方法，而跑马灯效果是需要根据是否获取焦点
 */
@SuppressLint("AppCompatCustomView")
public class MarqueTextView extends TextView {
    public MarqueTextView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    public MarqueTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    /**
     * Returning true unconditionally also changes what any other code checking this view's focus
     * sees.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
