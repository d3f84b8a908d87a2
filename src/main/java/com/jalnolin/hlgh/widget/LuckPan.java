package com.jalnolin.hlgh.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.jalnolin.hlgh.ui.bean.FerridWheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A prize wheel of n equal slots. Slot i spans the angles 360/n*i to 360/n*(i+1), clockwise from
 * three o'clock, and shows the item's name and its (already turned) picture. startAnim() spins the
 * whole view several turns and stops with the lucky slot's middle at twelve o'clock, where the
 * pointer of the screen sits, then hands that slot's item to the callback.
 */
public class LuckPan extends View {

    private static final int[] SLOT_COLORS = {0xFFFFD068, 0xFFFFF3D6, 0xFFF6A85A};
    private static final int TURNS = 6;
    private static final long SPIN_MILLIS = 4000;

    private final Paint mSlotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private List<FerridWheelItem> mItems = new ArrayList<>();
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private int mLuckNumber;
    private boolean mSpinPending;
    private LuckPanAnimEndCallBack mCallBack;

    public LuckPan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(0xFF6B3A10);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    public void setLuckPanAnimEndCallBack(LuckPanAnimEndCallBack callBack) {
        mCallBack = callBack;
    }

    public void setItems(List<FerridWheelItem> items, List<Bitmap> bitmaps) {
        mItems = items;
        mBitmaps = bitmaps;
        invalidate();
        if (mSpinPending) {
            mSpinPending = false;
            startAnim();
        }
    }

    /** The 0-based slot the next spin stops on. */
    public void setLuckNumber(int luckNumber) {
        mLuckNumber = luckNumber;
    }

    /** A spin asked for before the wheel has its items turns once setItems() brings them. */
    public void startAnim() {
        if (mItems.isEmpty()) {
            mSpinPending = true;
            return;
        }
        float step = 360f / mItems.size();
        // Slot middle + rotation must come to 270 degrees, the twelve o'clock position.
        float stop = ((270 - step * (mLuckNumber + 0.5f)) % 360 + 360) % 360;
        float start = getRotation() % 360;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, start, TURNS * 360 + stop);
        animator.setDuration(SPIN_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCallBack != null) {
                    mCallBack.onAnimEnd(mItems.get(mLuckNumber));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mItems.size();
        if (count == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float step = 360f / count;
        for (int i = 0; i < count; i++) {
            mSlotPaint.setColor(SLOT_COLORS[count % 2 == 1 && i == count - 1 ? 2 : i % 2]);
            canvas.drawArc(mOval, step * i, step, true, mSlotPaint);
            float middle = step * (i + 0.5f);
            if (i < mBitmaps.size()) {
                Bitmap bitmap = mBitmaps.get(i);
                double angle = Math.toRadians(middle);
                float x = cx + (float) (radius * 0.55 * Math.cos(angle));
                float y = cy + (float) (radius * 0.55 * Math.sin(angle));
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, null);
            }
            // Turned so that the name reads across the slot near the rim.
            canvas.save();
            canvas.rotate(middle + 90, cx, cy);
            String name = mItems.get(i).getName_cn();
            canvas.drawText(name == null ? "" : name, cx, cy - radius * 0.82f, mTextPaint);
            canvas.restore();
        }
    }
}
