/*
 * Builds a non-cancellable ad dialog that shows a contribution number and a container frame that
 * receives native express ad content. Tapping the close icon goes through the public close method,
 * so code outside the builder can dismiss the dialog the same way and keep chaining. The
 * constructor binds the views in initView before rendering into the container. The close icon is
 * revealed after the delay set in the app config.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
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

public final class AdGiftDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private StrokeTextView mTitle;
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

            setContentView(R.layout.dialog_gift_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                close();
            });

            setCancelable(false);
            initView();

            AppActivity.nativeExpressRender(mContainer);
        }

        /**
         * The contribution number is shown exactly as passed in, with no formatting; the caller
         * supplies the final text.
         */
        public Builder setContributionNum(String msg) {
            mContributionNum.setText(msg);
            return this;
        }
        /**
         * Returns the builder after dismissing, so it can end a call chain. The view fields stay
         * bound, so later setters still edit the dismissed content.
         */
        public Builder close() {
            dismiss();
            return this;
        }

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
            showClose(mClose);
        }
        /**
         * Same delay rule as the other ad dialogs: "2" gives 2000 ms, and zero or below becomes
         * 1000 ms. The delay starts counting when the builder is constructed.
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
