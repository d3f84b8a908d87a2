/*
 * Builds a non-cancellable ad dialog that shows a name and an image, loaded with GlideApp from
 * either a string source or a resource id, above a container that receives native express ad
 * content. initView binds the four views and schedules the close icon, which dismisses the dialog
 * when tapped, to become visible after the configured delay. The setters return the builder, so
 * they can be chained before show.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdFerrisWheelDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private ImageView mClose;
        private FrameLayout mContainer;
        private ImageView mImg;
        private StrokeTextView mName;
        public Builder(Context context, NativeExpressADView data) {
            super(context);

            setContentView(R.layout.dialog_ferriswheel_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });

            setCancelable(false);
            initView();

            AppActivity.nativeExpressRender(mContainer);
        }

        public Builder setName(String msg) {
            mName.setText(msg);
            return this;
        }
        /**
         * Glide loads the image asynchronously, so it may appear after the dialog is already on
         * screen; the string overload takes a URL or file path, and the int overload takes a
         * drawable resource id.
         */
        public Builder setImg(String msg) {
            GlideApp.with(getContext()).load(msg).into(mImg);
            return this;
        }
        public Builder setImg(int img) {
            GlideApp.with(getContext()).load(img).into(mImg);
            return this;
        }

        private void initView() {
            mClose = findViewById(R.id.close);
            mContainer = findViewById(R.id.container);
            mImg = findViewById(R.id.img);
            mName = findViewById(R.id.name);

            showClose(mClose);
        }
        /**
         * Reveals the close icon after the configured number of seconds; for example, "5" gives
         * 5000 ms, and an empty or non-positive result gives 1000 ms.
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
