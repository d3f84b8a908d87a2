/*
 * Builds a non-cancelable input dialog from dialog_wytc_ad whose message area is an editable
 * G1EditView. It renders an ad into its container and shows the close icon after a delay read from
 * config. Tapping close dismisses the dialog. setContentHint sets placeholder text, while
 * setMessage fills in text the user can edit. setContainerVisible lets the caller hide or show the
 * ad container after construction.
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
import com.jalnolin.hlgh.widget.G1EditView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdWytcDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ConstraintLayout dialogLayout;
        private ShapeConstraintLayout contentLayout;
        private ShapeConstraintLayout content;
        private ScrollView txtLayout;
        private ConstraintLayout buttonLayout;

        private StrokeTextView title;

        private G1EditView content1;
        private ShapeConstraintLayout sureLayout;
        private StrokeTextView sure;
        private ShapeConstraintLayout cancelLayout;
        private StrokeTextView cancel;
        private ImageView close;
        private FrameLayout container;

        /**
         * Order matters: the layout must be inflated before initView looks up views, and container
         * must be looked up before nativeExpressRender receives it.
         */
        public Builder(Context context, NativeExpressADView nativeExpressADView) {
            super(context);

            setContentView(R.layout.dialog_wytc_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });
            setCancelable(false);
            initView();
            AppActivity.nativeExpressRender(container);
        }

        /**
         * Must run after setContentView. Calling showClose here starts the close-icon timer when
         * the builder is constructed.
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

            showClose(close);
        }

        /**
         * Converts code_dialog_close_time from seconds to milliseconds after clamping values at or
         * below zero to 1, so "5" gives 5000 ms and "-1" gives 1000 ms. The Handler binds to the
         * calling thread's Looper.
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
         * Sets the edit field's placeholder, which shows only while the field is empty; it does
         * not set the field's text.
         */
        public Builder setContentHint(String hint) {
            this.content1.setHint(hint);
            return this;
        }

        public Builder setCancelVISIBLE(String text) {
            this.cancel.setText(text);
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setCancelVISIBLE() {
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(@StringRes int hintId) {
            return setMessage(getString(hintId));
        }

        /**
         * On this edit field, the text becomes the starting value the user can change, not a fixed
         * message.
         */
        public Builder setMessage(CharSequence text) {
            content1.setText(text);
            return this;
        }

        /**
         * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE. It
         * returns nothing, so it cannot be chained like the other setters.
         */
        public void setContainerVisible(int container_visible) {
            container.setVisibility(container_visible);
        }
    }
}
