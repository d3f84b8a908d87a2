// Replacement for the widget library's SwitchButton: a View carrying its change-listener type.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
