/*
 * Builds a non-cancelable dialog from dialog_wxg_ad with a title, a jsje text, a message and
 * optional sure and cancel buttons, and renders an ad into its container during construction.
 * Unlike the sibling builders here, it registers no click listener and sets no delay on the close
 * icon. Because cancel is also off, how the dialog closes depends on listeners the caller adds.
 * The setters return the builder for chaining and write to views looked up in initView.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdWxgJsDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ConstraintLayout dialogLayout;
        private ShapeConstraintLayout contentLayout;
        private ShapeConstraintLayout content;
        private ScrollView txtLayout;
        private ConstraintLayout buttonLayout;

        private StrokeTextView jsje;
        private StrokeTextView title;

        private StrokeTextView content1;
        private ShapeConstraintLayout sureLayout;
        private StrokeTextView sure;
        private ShapeConstraintLayout cancelLayout;
        private StrokeTextView cancel;
        private ImageView close;
        private FrameLayout container;

        /**
         * setContentView must come before initView so the lookups succeed, and initView must come
         * before nativeExpressRender so container is set.
         */
        public Builder(Context context, NativeExpressADView nativeExpressADView) {
            super(context);

            setContentView(R.layout.dialog_wxg_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setCancelable(false);
            initView();
            AppActivity.nativeExpressRender(container);
        }

        /**
         * Stores each view from dialog_wxg_ad in a field; every setter below depends on these
         * lookups.
         */
        private void initView() {
            dialogLayout = findViewById(R.id.dialog_layout);
            contentLayout = findViewById(R.id.content_layout);
            content = findViewById(R.id.content_);
            content1 = findViewById(R.id.content_1);
            jsje = findViewById(R.id.jsje);
            title = findViewById(R.id.title);
            close = findViewById(R.id.close);
            container = findViewById(R.id.container);
            txtLayout = findViewById(R.id.txt_layout);
            buttonLayout = findViewById(R.id.button_layout);
            sureLayout = findViewById(R.id.sure_layout);
            sure = findViewById(R.id.sure);
            cancelLayout = findViewById(R.id.cancel_layout);
            cancel = findViewById(R.id.cancel);
        }

        public Builder setTitle(CharSequence title) {
            this.title.setText(title);
            return this;
        }

        /**
         * Writes text into the jsje view; it takes any CharSequence, so styled text is kept.
         */
        public Builder setJsje(CharSequence text) {
            this.jsje.setText(text);
            return this;
        }

        /**
         * Only shows the sure button with the layout's default label; no listener is attached
         * here.
         */
        public Builder setSureVISIBLE() {
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Sets the label first and then makes the button visible.
         */
        public Builder setSureVISIBLE(String sure) {
            this.sure.setText(sure);
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Sets the cancel label and shows it; the no-argument form shows it with the layout's
         * text.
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
         * Looks up the string resource and delegates to the CharSequence overload.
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
