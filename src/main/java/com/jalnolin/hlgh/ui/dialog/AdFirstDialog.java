/*
 * Builds a non-cancellable dialog from the dialog_first_ad layout, with no background dim and a
 * toast-style animation, and binds only its container frame. Unlike the other ad dialogs in this
 * package, it registers no click listener, starts no close timer and does not pass the container
 * to nativeExpressRender.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.widget.FrameLayout;

import com.jalnolin.hlgh.R;
import com.hjq.base.BaseDialog;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdFirstDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private FrameLayout mContainer;
        public Builder(Context context, NativeExpressADView data) {
            super(context);
            setContentView(R.layout.dialog_first_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);

            setCancelable(false);
            initView();
        }

        private void initView() {
            mContainer = findViewById(R.id.container);
        }
    }
}
