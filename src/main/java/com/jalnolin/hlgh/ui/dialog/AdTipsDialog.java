/*
 * Builds a non-cancelable tips dialog from dialog_tips_ad with a title, a message and optional
 * sure and cancel buttons. It renders an ad into its container during construction and shows the
 * close icon after a delay read from config. The chainable setters write straight to views that
 * initView resolved in the constructor. createFrameLayout empties the root layout and puts in a
 * single white frame anchored to the bottom, then returns it for the caller to fill.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class AdTipsDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private Context mContext;

        private ConstraintLayout dialogLayout;
        private ShapeConstraintLayout contentLayout;
        private ShapeConstraintLayout content;
        private ScrollView txtLayout;
        private ConstraintLayout buttonLayout;

        private StrokeTextView title;

        private StrokeTextView content1;
        private ShapeConstraintLayout sureLayout;
        private StrokeTextView sure;
        private ShapeConstraintLayout cancelLayout;
        private StrokeTextView cancel;
        private ImageView close;
        private ConstraintLayout mRoot;
        private FrameLayout container;

        private Handler mHandler = new Handler();

        public Builder(Context context) {
            super(context);

            mContext = context;
            isCircle = true;
            setContentView(R.layout.dialog_tips_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            // Calls the builder's own dismiss() rather than the dialog passed to the lambda.
            setOnClickListener(R.id.close, (dialog, view) -> {
                dismiss();
            });
            setCancelable(false);
            initView();
            // Runs after initView so that container has already been looked up.
            AppActivity.nativeExpressRender(container);
        }

        /**
         * removeAllViews detaches every child of mRoot. Any field set in initView whose view sat
         * under root then points to a detached view. The new frame gets a generated id because
         * ConstraintLayout matches constraints to children by id. It is full width and 300 dp
         * tall, converted to pixels by CommonUtils.dip2px.
         */
        public FrameLayout createFrameLayout() {
            mRoot.removeAllViews();

            FrameLayout frameLayout = new FrameLayout(mRoot.getContext());
            frameLayout.setId(View.generateViewId());
            frameLayout.setBackgroundColor(getColor(R.color.white));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout
                    .LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(getContext(),300));
            // Anchor to the bottom of the parent root layout
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            frameLayout.setLayoutParams(layoutParams);
            mRoot.addView(frameLayout);
            return frameLayout;
        }

        /**
         * Must run after setContentView. Calling showClose here starts the close-icon delay at
         * construction time.
         */
        private void initView() {
            dialogLayout = findViewById(R.id.dialog_layout);
            contentLayout = findViewById(R.id.content_layout);
            content = findViewById(R.id.content_);
            content1 = findViewById(R.id.content_1);
            title = findViewById(R.id.title);
            close = findViewById(R.id.close);
            container = findViewById(R.id.container);
            txtLayout = findViewById(R.id.txt_layout);
            buttonLayout = findViewById(R.id.button_layout);
            sureLayout = findViewById(R.id.sure_layout);
            sure = findViewById(R.id.sure);
            cancelLayout = findViewById(R.id.cancel_layout);
            cancel = findViewById(R.id.cancel);
            mRoot = findViewById(R.id.root);

            showClose(close);
        }

        /**
         * Reads code_dialog_close_time as seconds, clamps values at or below zero to 1, and
         * multiplies by 1000: "2" gives a 2000 ms delay. The Handler needs a Looper on the calling
         * thread.
         */
        private void showClose(View view) {
            int ad_close_time = CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_dialog_close_time"));
            if(ad_close_time<=0){
                ad_close_time = 1;
            }

            ad_close_time = ad_close_time * 1000;
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            }, ad_close_time);
        }

        public Builder setTitle(CharSequence title) {
            this.title.setText(title);
            return this;
        }

        /**
         * Only makes the sure button visible; this builder attaches no tap listener to sure or
         * cancel.
         */
        public Builder setSureVISIBLE() {
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setSureVISIBLE(String sure) {
            this.sure.setText(sure);
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Sets the cancel button's label and makes it visible; the no-argument overload below
         * keeps whatever text the layout already has.
         */
        public Builder setCancelVISIBLE(String text) {
            this.cancel.setText(text);
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setCancelVISIBLE() {
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Resolves the string resource through the builder's getString and passes it to the
         * CharSequence overload.
         */
        public Builder setMessage(@StringRes int hintId) {
            return setMessage(getString(hintId));
        }

        public Builder setMessage(CharSequence text) {
            content1.setText(text);
            return this;
        }
    }
}
