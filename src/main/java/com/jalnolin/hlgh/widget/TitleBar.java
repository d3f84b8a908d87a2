/*
 * Builds its two children in code: a back-arrow TextView pinned to the start, whose click finds
 * the hosting Activity through getActivity and calls its onBackPressed, and a single-line title
 * TextView centred over the whole bar, set through setTitle. Sizes given in dp go through dp() to
 * pixels.
 */
package com.jalnolin.hlgh.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: a back arrow at the start and the title in the middle (android:title in a layout).
 * The arrow calls the hosting Activity's onBackPressed().
 */
public class TitleBar extends FrameLayout {

    private final TextView mTitleView;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        TextView backView = new TextView(context);
        backView.setText("‹");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setTextColor(0xFF333333);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(padding, 0, padding, 0);
        backView.setOnClickListener(view -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setSingleLine(true);
        // Centred in the whole bar, not in the space beside the arrow, so a long title can overlap
        // the arrow.
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity turns up; returns
     * null when the chain ends first, and the back click then does nothing.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Truncates: 12 dp at density 1.5 gives 18 px, at 2.75 gives 33 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
