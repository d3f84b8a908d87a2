/*
 * Builds a non-cancellable ad dialog with two content lines that can be set as a plain pair or as
 * one styled SpannableStringBuilder, and renders native express ad content into its container. The
 * constructor wires the close icon to dismiss, binds all views in initView and then hands the
 * container to AppActivity's render routine. The close icon appears only after the delay read from
 * the app config.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdFkdgDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private StrokeTextView mTitle;
        private StrokeTextView mContent1;
        private StrokeTextView mContent2;
        private ImageView mClose;
        private FrameLayout mContainer;
        private ConstraintLayout mDialogLayout;
        private ShapeConstraintLayout mContentLayout;
        private ShapeConstraintLayout mContent;
        private ConstraintLayout mButtonLayout;
        private ShapeConstraintLayout mSureLayout;
        private StrokeTextView mSure;
        private ShapeConstraintLayout mCancelLayout;
        private StrokeTextView mCancel;
        private ImageView mMaobg;
        private LinearLayout mTips1;
        private StrokeTextView mContributionNum;
        public Builder(Context context, NativeExpressADView data) {
            super(context);

            setContentView(R.layout.dialog_fkdg_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });

            setCancelable(false);
            initView();

            AppActivity.nativeExpressRender(mContainer);
        }

        /**
         * Sets both lines at once; passing null for either one shows no text on that line.
         */
        public Builder setContent(String msg, String msg2) {
            mContent1.setText(msg);
            mContent2.setText(msg2);
            return this;
        }
        /**
         * Keeps any styling spans in full, but writes only the first line, so text set earlier on
         * mContent2 stays as it was.
         */
        public Builder setContent(SpannableStringBuilder full) {
            mContent1.setText(full);
            return this;
        }

        /**
         * The lookup order does not matter except that showClose comes last, because it needs
         * mClose to be bound already.
         */
        private void initView() {
            mDialogLayout = findViewById(R.id.dialog_layout);
            mContentLayout = findViewById(R.id.content_layout);
            mContent = findViewById(R.id.content_);
            mTitle = findViewById(R.id.title);
            mMaobg = findViewById(R.id.maobg);
            mSureLayout = findViewById(R.id.sure_layout);
            mSure = findViewById(R.id.sure);
            mContributionNum = findViewById(R.id.contribution_num);
            mTips1 = findViewById(R.id.tips1);
            mButtonLayout = findViewById(R.id.button_layout);
            mCancelLayout = findViewById(R.id.cancel_layout);
            mCancel = findViewById(R.id.cancel);
            mClose = findViewById(R.id.close);
            mContainer = findViewById(R.id.container);
            mContent2 = findViewById(R.id.content_2);
            mContent1 = findViewById(R.id.content_1);
            showClose(mClose);
        }
        /**
         * The configured seconds are multiplied by 1000 in int arithmetic. A value above 2147483
         * overflows to a negative delay, which Handler treats as no delay at all.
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
