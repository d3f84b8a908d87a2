/*
 * Builds a non-cancellable dialog that lists CashRecord entries through DhjlAdapter above a
 * container frame that receives native express ad content. The constructor inflates the layout,
 * wires the three buttons and then calls initView. initView fills every view field, so it must run
 * before the adapter is attached or any setter is used. initView also starts the close-icon timer,
 * so the delay counts from when the builder is created, not from when the dialog is shown. The
 * chainable setters only change button text or make the sure and cancel rows visible.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.adapter.DhjlAdapter;
import com.jalnolin.hlgh.ui.bean.CashRecord;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public final class AdDjjlDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private RecyclerView recyclerView;
        private StrokeTextView title;
        private ImageView close;
        private FrameLayout container;
        private ConstraintLayout dialogLayout;
        private ShapeConstraintLayout contentLayout;
        private ScrollView txtLayout;
        private ConstraintLayout buttonLayout;
        private ShapeConstraintLayout sureLayout;
        private StrokeTextView sure;
        private ShapeConstraintLayout cancelLayout;
        private StrokeTextView cancel;
        private DhjlAdapter dhjlAdapter;
        /**
         * records becomes the list's data. The dialog cannot be cancelled, so only the close,
         * cancel and sure buttons dismiss it.
         */
        public Builder(Context context, NativeExpressADView adView, List<CashRecord> records) {
            super(context);

            setContentView(R.layout.dialog_djjl_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });
            setOnClickListener(R.id.cancel, (dialog, view) -> {
                dialog.dismiss();
            });
            setOnClickListener(R.id.sure, (dialog, view) -> {
                dialog.dismiss();
            });

            setCancelable(false);
            initView();

            // The adapter is created after initView because recyclerView is only assigned there;
            // attaching it any earlier would hit a null field.
            dhjlAdapter = new DhjlAdapter(getContext());
            dhjlAdapter.setData(records);
            recyclerView.setAdapter(dhjlAdapter);

            // This runs last, so the container frame has already been looked up by initView before
            // it is handed to AppActivity's shared render routine.
            AppActivity.nativeExpressRender(container);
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
         * Unlike the no-argument overload, this one also replaces the button label before the row
         * is made visible.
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
        /**
         * Shows the cancel row with whatever label the layout already gives it.
         */
        public Builder setCancelVISIBLE() {
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }


        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence msg) {
            return this;
        }
        /**
         * Binds each view from the layout inflated by setContentView, so it has to be called after
         * that call; every setter relies on these fields being non-null.
         */
        private void initView() {
            dialogLayout = findViewById(R.id.dialog_layout);
            contentLayout = findViewById(R.id.content_layout);
            recyclerView = findViewById(R.id.recyclerview);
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
         * Reads code_dialog_close_time from the app config map as a number of seconds and makes
         * the view visible after that many seconds. Any result of zero or below becomes 1, so "3"
         * gives a 3000 ms delay and "0" or "-2" gives 1000 ms.
         */
        private void showClose(View view) {
            int closetime = CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_dialog_close_time"));
            if (closetime <= 0) {
                closetime = 1;
            }
            int finalClosetime = closetime*1000;
            // A Handler built with no argument uses the calling thread's Looper, so this builder
            // must be created on a thread that has one, normally the main thread. The posted
            // Runnable holds the view and is never removed, so it still runs if the dialog was
            // dismissed first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            }, finalClosetime);
        }
    }
}
