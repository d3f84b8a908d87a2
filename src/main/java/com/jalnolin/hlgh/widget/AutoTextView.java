/*
 * setText starts a 400 ms animator that moves mOffset from the view's height down to zero, and
 * onDraw shifts the text down by mOffset inside a clip of the view's own box, so new text slides
 * up into place.
 */
package com.jalnolin.hlgh.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line ticker: each new text rolls in from below while the view is on screen.
 */
public class AutoTextView extends TextView {

    private float mOffset;
    private ValueAnimator mAnimator;

    public AutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Compared before super.setText, since afterwards getText returns the new text.
        boolean changed = !TextUtils.equals(text, getText());
        super.setText(text, type);
        // TextView's own constructor sets the text before this class is set up.
        if (changed && isLaidOut() && getHeight() > 0) {
            if (mAnimator != null) {
                // Cancelled so that two animators never write mOffset at once.
                mAnimator.cancel();
            }
            // With a height of 60 px the text starts 60 px down, wholly below the clip, and rises
            // to 0.
            mAnimator = ValueAnimator.ofFloat(getHeight(), 0);
            mAnimator.setDuration(400);
            mAnimator.addUpdateListener(animation -> {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        canvas.translate(0, mOffset);
        super.onDraw(canvas);
        canvas.restore();
    }
}
