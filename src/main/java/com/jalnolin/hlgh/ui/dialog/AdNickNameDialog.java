/*
 * Builds a non-cancellable ad dialog whose message area is a G1EditView, with a title, optional
 * sure and cancel rows and a native express ad container. The constructor wires the close icon,
 * binds the views through initView and then renders into the container. setMessage writes straight
 * into the edit view. setContainerVisible lets callers hide or show the ad frame without touching
 * the rest of the layout.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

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

public final class AdNickNameDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private StrokeTextView title;
        private ImageView close;
        private FrameLayout container;
        private G1EditView content1;
        private ConstraintLayout dialogLayout;
        private ShapeConstraintLayout contentLayout;
        private ShapeConstraintLayout content;
        private ScrollView txtLayout;
        private ConstraintLayout buttonLayout;
        private ShapeConstraintLayout sureLayout;
        private StrokeTextView sure;
        private ShapeConstraintLayout cancelLayout;
        private StrokeTextView cancel;
        public Builder(Context context, NativeExpressADView data) {
            super(context);

            setContentView(R.layout.dialog_nickname_ad);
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
         * Takes a raw View visibility constant such as View.GONE or View.VISIBLE and applies it
         * only to the ad container. It returns void, so unlike the other setters it cannot sit in
         * a chain.
         */
        public void setContainerVisible(int visible) {
            container.setVisibility(visible);
        }
        public Builder setTitle(CharSequence msg) {
            title.setText(msg);
            return this;
        }
        public Builder setSureVISIBLE() {
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }
        /**
         * Replaces the sure label and then shows the row; the no-argument overload above keeps the
         * label from the layout.
         */
        public Builder setSureVISIBLE(String msg) {
            sure.setText(msg);
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }
        public Builder setCancelVISIBLE(String msg) {
            cancel.setText(msg);
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }
        public Builder setCancelVISIBLE() {
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }


        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        /**
         * Both setMessage overloads end here and place the text into content1, the edit view,
         * where it becomes that field's initial contents.
         */
        public Builder setMessage(CharSequence msg) {
            content1.setText(msg);
            return this;
        }
        /**
         * Every field is bound from the inflated layout before any setter can use it; content1 is
         * bound here as the G1EditView that setMessage writes into.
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
         * Makes the close icon visible after the configured number of seconds, with a floor of 1
         * second. The Runnable is not cancelled when the dialog closes, so it can still run on a
         * view that is already dismissed.
         */
        private void showClose(View view) {
            int closetime = CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_dialog_close_time"));
            if (closetime <= 0) {
                closetime = 1;
            }
            int finalClosetime = closetime*1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            }, finalClosetime);
        }
    }
}
