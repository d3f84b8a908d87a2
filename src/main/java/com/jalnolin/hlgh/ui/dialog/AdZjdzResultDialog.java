/*
 * Builds a non-cancelable, undimmed result dialog from dialog_zjdz_result_ad, binds its views and
 * renders a native express ad into the container. setReslut switches between a success and a
 * failure image and toggles a text line to match. The close view's click dismisses the dialog.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdZjdzResultDialog{

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private ConstraintLayout mDialogLayout;
        private ImageView mImg;
        private ImageView mBtn;
        private StrokeTextView mContent1;
        private FrameLayout mContainer;

        public Builder(Context context, NativeExpressADView nativeExpressADView) {
            super(context);

            setContentView(R.layout.dialog_zjdz_result_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);

            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });
            setCancelable(false);
            initView();

            // Needs mContainer bound, so it stays after initView.
            AppActivity.nativeExpressRender(mContainer);
        }

        /**
         * On success, the success image is shown and content_1 becomes INVISIBLE, which keeps its
         * space so the layout does not shift. On failure, the fail image is shown and content_1
         * becomes visible. Each call sets both the image and the visibility, so repeated calls
         * leave no leftover state.
         */
        public Builder setReslut(boolean success) {
            if(success){
                mImg.setImageResource(R.mipmap.zjdz_success);
                mContent1.setVisibility(View.INVISIBLE);
            } else {
                mImg.setImageResource(R.mipmap.zjdz_fail);
                mContent1.setVisibility(View.VISIBLE);
            }
            return this;
        }

        private void initView() {
            mDialogLayout = findViewById(R.id.dialog_layout);
            mImg = findViewById(R.id.img);
            // mBtn is bound to the same close view whose click dismisses the dialog in the
            // constructor.
            mBtn = findViewById(R.id.close);
            mContent1 = findViewById(R.id.content_1);
            mContainer = findViewById(R.id.container);
        }
    }
}
