/*
 * Builds a non-cancelable, undimmed dialog from dialog_saoqian_ad, hands its ad container to
 * AppActivity.nativeExpressRender, and shows one sentence in two stacked text views. Both
 * constructors run the same steps in the same order: inflate the layout, make the close icon and
 * the outer view_layout dismiss on tap, look up views in initView, then render into mContainer.
 * setContent writes into views that initView resolved, so it is only usable after construction.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdSaoQianDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ConstraintLayout mViewLayout;

        private ConstraintLayout mDialogLayout;
        private ShapeConstraintLayout mContentLayout;
        private ShapeConstraintLayout mContent;
        private LottieAnimationView mSaqian;
        private StrokeTextView mContent1;
        private StrokeTextView mTitle;
        private ImageView mClose;
        private FrameLayout mContainer;
        private StrokeTextView mContent1Bg;

        /**
         * The order matters: findViewById in initView works only after setContentView, and
         * nativeExpressRender must come after initView so it gets the looked-up container, not
         * null. With setCancelable(false), back presses and outside touches don't cancel, so the
         * two tap listeners are how this code lets the user close it.
         */
        public Builder(Context context, NativeExpressADView nativeExpressADView) {
            super(context);

            setContentView(R.layout.dialog_saoqian_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });
            setOnClickListener(R.id.view_layout, (dialog, view) -> {
                dialog.dismiss();
            });
            setCancelable(false);
            initView();
            AppActivity.nativeExpressRender(mContainer);
        }

        /**
         * Runs the same setup steps, in the same order, as the constructor above.
         */
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_saoqian_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });
            setOnClickListener(R.id.view_layout, (dialog, view) -> {
                dialog.dismiss();
            });
            setCancelable(false);
            initView();
            AppActivity.nativeExpressRender(mContainer);
        }

        private void initView() {
            mViewLayout = findViewById(R.id.view_layout);
            mDialogLayout = findViewById(R.id.dialog_layout);
            mContentLayout = findViewById(R.id.content_layout);
            mContent = findViewById(R.id.content_);
            mSaqian = findViewById(R.id.saqian);
            mContent1 = findViewById(R.id.content_1);
            mTitle = findViewById(R.id.title);
            mClose = findViewById(R.id.close);
            mContainer = findViewById(R.id.container);
            mContent1Bg = findViewById(R.id.content_1_bg);
        }

        /**
         * Writes the same sentence twice. mContent1Bg gets s itself, while mContent1 gets one
         * space per character of s, which leaves a gap of matching length where the amount sits.
         * Example: s = "500" puts three spaces in mContent1 and "500" in mContent1Bg, so both
         * strings come out the same length. A null s throws at s.length().
         */
        public Builder setContent(String s) {
            String line = "";
            for (int i = 0; i < s.length(); i++) {
                line +=" ";
            }
            mContent1.setText("恭喜你成功撒了"+line+"钞票");
            mContent1Bg.setText("恭喜你成功撒了"+s+"钞票");
            return this;
        }
    }
}
