/*
 * Builds a non-cancellable ad dialog with a title, a message line and optional sure and cancel
 * rows, and renders native express ad content into its container frame. The constructor sets the
 * inherited isCircle flag to true, and the overridden dismiss clears it before closing, so the
 * flag is true from construction until dismissal. initView binds the views, including the root
 * layout, and starts the delayed reveal of the close icon. createFrameLayout can later replace
 * everything under that root with a single fresh white frame for the caller to fill.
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
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class AdDuihuanDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private StrokeTextView title;
        private ImageView close;
        private FrameLayout container;
        private StrokeTextView content1;
        private StrokeTextView content2;
        private ConstraintLayout dialogLayout;
        private ShapeConstraintLayout contentLayout;
        private ShapeConstraintLayout content;
        private ScrollView txtLayout;
        private ConstraintLayout buttonLayout;
        private ShapeConstraintLayout sureLayout;
        private StrokeTextView sure;
        private ShapeConstraintLayout cancelLayout;
        private StrokeTextView cancel;
        private ConstraintLayout mRoot;
        private Handler mHandler;
        private Context mContext;
        public Builder(Context context) {
            super(context);
            mHandler = new Handler();
            this.mContext = context;
            // isCircle is inherited from BaseDialog.Builder; it stays true from here until dismiss
            // resets it.
            this.isCircle = true;
            setContentView(R.layout.dialog_duihuan_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                // This calls the builder's own dismiss rather than the lambda's dialog argument,
                // so that the isCircle reset in the override below runs.
                dismiss();
            });

            setCancelable(false);
            initView();

            AppActivity.nativeExpressRender(container);
        }

        /**
         * Removes every child of the root layout, including the title, buttons and ad container,
         * and adds one white FrameLayout that spans the full width, is 300dp tall and is pinned to
         * the parent's bottom. The bound view fields still point at the removed views, so setters
         * called after this no longer change anything on screen.
         */
        public FrameLayout createFrameLayout() {
            mRoot.removeAllViews();
            FrameLayout frameLayout = new FrameLayout(mRoot.getContext());
            // ConstraintLayout resolves its constraints by view id, so the new frame is given a
            // unique generated id.
            frameLayout.setId(View.generateViewId());
            frameLayout.setBackgroundColor(getColor(R.color.white));
            ConstraintLayout.LayoutParams lp =  new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(getContext(),300));
            lp.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID;
            frameLayout.setLayoutParams(lp);
            mRoot.addView(frameLayout);
            return frameLayout;
        }
        @Override
        public void dismiss() {
            this.isCircle = false;
            super.dismiss();
        }

        public Builder setTitle(CharSequence msg) {
            title.setText(msg);
            return this;
        }
        public Builder setSureVISIBLE() {
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }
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
         * setMessage(int) resolves a string resource and also ends up here, so both overloads
         * write only to the first content line and leave content2 unchanged.
         */
        public Builder setMessage(CharSequence msg) {
            content1.setText(msg);
            return this;
        }
        /**
         * mRoot must be bound here, because createFrameLayout uses it and would fail on a null
         * field otherwise.
         */
        private void initView() {
            dialogLayout = findViewById(R.id.dialog_layout);
            contentLayout = findViewById(R.id.content_layout);
            content = findViewById(R.id.content_);
            content1 = findViewById(R.id.content_1);
            content2 = findViewById(R.id.content_2);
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
         * Same delay rule as the other ad dialogs: configured seconds times 1000, with a minimum
         * of 1 second, applied through a Handler on the current thread's Looper.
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
