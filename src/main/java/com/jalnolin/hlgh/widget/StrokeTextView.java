package com.jalnolin.hlgh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.hjq.shape.view.ShapeTextView;

/**
 * Text with an outline: a second, stroked copy of the text is drawn under the text itself.
 */
public class StrokeTextView extends ShapeTextView {

    private static final int STROKE_COLOR = 0xFF5A2E0C;

    private final TextView mOutlineView;

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOutlineView = new TextView(context);
        mOutlineView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Paint paint = mOutlineView.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline copy follows this view's text and looks, then is laid out over the same box.
        // It is as opaque as the text: a transparent text, laid over another line, draws nothing.
        mOutlineView.setTextColor(ColorUtils.setAlphaComponent(STROKE_COLOR, Color.alpha(getCurrentTextColor())));
        mOutlineView.setText(getText().toString());
        mOutlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        mOutlineView.setTypeface(getTypeface());
        mOutlineView.setGravity(getGravity());
        mOutlineView.setMaxLines(getMaxLines());
        mOutlineView.setEllipsize(getEllipsize());
        mOutlineView.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
        mOutlineView.setPadding(getCompoundPaddingLeft(), getCompoundPaddingTop(),
                getCompoundPaddingRight(), getCompoundPaddingBottom());
        mOutlineView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        mOutlineView.layout(0, 0, getWidth(), getHeight());
        mOutlineView.draw(canvas);
        super.onDraw(canvas);
    }
}
