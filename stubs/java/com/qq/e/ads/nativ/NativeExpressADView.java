// Stand-in for the ad SDK's native express ad view (no ad service): a grey box with the word 广告 and a × that closes it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A grey placeholder whose close mark calls onADClosed; exposure is reported on attach.
 */
public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) ((size.mHeight > 0 ? size.mHeight : 120) * density));
        setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        close.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        close.setOnClickListener(v -> mListener.onADClosed(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Empty here, so onRenderSuccess never comes, unlike the SDK, where render() draws the ad and
     * reports back.
     */
    public void render() {
    }

    public int getECPM() {
        return 100;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mListener.onADExposure(this);
    }
}
