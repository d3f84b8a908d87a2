/*
 * Builds a non-cancelable, undimmed ad dialog from the dialog_zdax_ad layout, binds its views,
 * hands the ad container to AppActivity.nativeExpressRender and reveals the close button after a
 * delay read from app config. setContent2 and setTip2 fill in text and return the builder for
 * chaining. They rely on initView having bound the fields inside the constructor.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdZdaiDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private StrokeTextView mContent1;
        private StrokeTextView mContent2;
        private StrokeTextView mTitle;
        private ImageView mClose;
        private FrameLayout mContainer;
        private G1TextView mTip2;

        public Builder(Context context, NativeExpressADView nativeExpressADView) {
            super(context);

            setContentView(R.layout.dialog_zdax_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);

            // Because setCancelable(false) blocks back-press and outside-tap dismissal, closing
            // the dialog rests on this click handler.
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });
            setCancelable(false);
            initView();
            // Must run after initView, since mContainer is null until initView binds it.
            AppActivity.nativeExpressRender(mContainer);
        }

        public Builder setContent2(CharSequence content) {
            mContent2.setText(content);
            return this;
        }

        public Builder setTip2(CharSequence content) {
            mTip2.setText(content);
            return this;
        }

        private void initView() {
            mContent1 = findViewById(R.id.content_1);
            mContent2 = findViewById(R.id.content_2);
            mTip2 = findViewById(R.id.tip2);
            mTitle = findViewById(R.id.title);
            mClose = findViewById(R.id.close);
            mContainer = findViewById(R.id.container);
            // The timer is started here, during construction, so the delay counts from building
            // the dialog rather than from show().
            showClose(mClose);
        }

        /**
         * Shows the close button after the configured delay in seconds (at least one second).
         */
        private void showClose(View view) {
            // The config value is parsed to an int, and a non-positive result such as 0 or -2 is
            // raised to 1. For example, "3" becomes 3000 ms and "0" becomes 1000 ms.
            int codeDialogCloseTime = CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_dialog_close_time"));
            if (codeDialogCloseTime <= 0) {
                codeDialogCloseTime = 1;
            }
            codeDialogCloseTime = codeDialogCloseTime * 1000;
            // A no-argument Handler binds to the calling thread's Looper, so the builder must be
            // created on a Looper thread, normally the main thread, for the visibility change to
            // run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            }, codeDialogCloseTime);
        }
    }
}
