/*
 * A ShapeEditText adding nothing but the two-argument constructor that layout inflation calls.
 */
package com.jalnolin.hlgh.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hjq.shape.view.ShapeEditText;

/**
 * The app's input field.
 */
public class G1EditView extends ShapeEditText {

    public G1EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
