/*
 * A plain TextView adding nothing but the two-argument constructor that layout inflation calls.
 */
package com.jalnolin.hlgh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain text label.
 */
public class G1TextView extends TextView {

    public G1TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
