/*
 * Builds a non-cancelable seven-day sign-in dialog. The constructor inflates the layout, binds
 * every view through initView and fills the six day reward labels from
 * AppApplication.mAppConfigMap. show then applies a UserSignLocalData snapshot through initData
 * before displaying. initData highlights the slot for the next day to sign and shows a received
 * mark on each day already signed. The close button, wired to dismiss, is made visible by a task
 * that initView schedules for two seconds later.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.bean.UserSignLocalData;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeImageView;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class MrqdDialog {

    /**
     * Holds references to the views of R.layout.dialog_mrqd_ad; initView fills the fields once,
     * and afterwards only the constructor, initData and the delayed close task change those views.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private FrameLayout container;
        private ConstraintLayout mDialogLayout;
        private ConstraintLayout mDay1;
        private ConstraintLayout mDay2;
        private ConstraintLayout mDay3;
        private ConstraintLayout mDay4;
        private ConstraintLayout mDay5;
        private ConstraintLayout mDay6;
        private ConstraintLayout mDay7;
        private G1TextView mGoldDay1;
        private ShapeImageView mDay1Get;
        private G1TextView mGoldDay2;
        private ShapeImageView mDay2Get;
        private G1TextView mGoldDay3;
        private ShapeImageView mDay3Get;
        private G1TextView mGoldDay4;
        private ShapeImageView mDay4Get;
        private G1TextView mGoldDay5;
        private ShapeImageView mDay5Get;
        private G1TextView mGoldDay6;
        private ShapeImageView mDay6Get;
        private StrokeTextView mGoldDay7;
        private ShapeImageView mDay7Get;
        private ImageView mClose;
        private ImageView mImg1;
        private ShapeImageView mImg2;
        private ShapeImageView mImg3;
        private ShapeImageView mImg4;
        private ShapeImageView mImg5;
        private ShapeImageView mImg6;
        private G1TextView mGold1;
        private G1TextView mGold2;
        private G1TextView mGold3;
        private G1TextView mGold4;
        private G1TextView mGold5;
        private G1TextView mGold6;
        private ImageView close;

        /**
         * Order matters here: setContentView must come before initView, since findViewById
         * resolves against the inflated layout, and initView must come before the setText calls
         * that use mGold1 to mGold6.
         */
        public Builder(Context context, NativeExpressADView mNativeExpressADView) {
            super(context);
            setContentView(R.layout.dialog_mrqd_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setOnClickListener(R.id.close, (dialog, view) -> dialog.dismiss());
            // With cancel turned off, the close button is left as the intended way out of the
            // dialog.
            setCancelable(false);
            initView();
            // Labels for days one to six come from config keys code_qiandaoday1 to
            // code_qiandaoday6; the seventh-day label mGoldDay7 is not set here.
            mGold1.setText(AppApplication.mAppConfigMap.get("code_qiandaoday1"));
            mGold2.setText(AppApplication.mAppConfigMap.get("code_qiandaoday2"));
            mGold3.setText(AppApplication.mAppConfigMap.get("code_qiandaoday3"));
            mGold4.setText(AppApplication.mAppConfigMap.get("code_qiandaoday4"));
            mGold5.setText(AppApplication.mAppConfigMap.get("code_qiandaoday5"));
            mGold6.setText(AppApplication.mAppConfigMap.get("code_qiandaoday6"));
        }

        /**
         * initData runs before super.show, so the dialog first appears already showing the passed
         * sign-in state.
         */
        public void show(UserSignLocalData user) {
            initData(user);
            super.show();
        }

        private void initData(UserSignLocalData user) {
            // day is the next day to sign, one past the total already signed: total_sign 2 gives
            // day 3.
            int day = user.getTotal_sign() + 1;
            // Highlighting applies only when today is unsigned and day is 1 to 6. total_sign 6
            // gives day 7, which has no image slot, so nothing is highlighted; if today is already
            // signed, nothing is highlighted either.
            boolean yes=!user.isToday_is_sign()&&day <= 6;
            if (yes) {  // 今天未签到，且签到天数未满
                // At most one of these branches matches. Example: total_sign 2 and not signed
                // today gives day 3, so only mImg3 switches to R.mipmap.mrqd_12.
                if (day == 1) {
                    mImg1.setImageResource(R.mipmap.mrqd_12);
                }
                if (day == 2) {
                    mImg2.setImageResource(R.mipmap.mrqd_12);
                }
                if (day == 3) {
                    mImg3.setImageResource(R.mipmap.mrqd_12);
                }
                if (day == 4) {
                    mImg4.setImageResource(R.mipmap.mrqd_12);
                }
                if (day == 5) {
                    mImg5.setImageResource(R.mipmap.mrqd_12);
                }
                if (day == 6) {
                    mImg6.setImageResource(R.mipmap.mrqd_12);
                }
            }

            // Each received mark shows once total_sign reaches its day number: total_sign 2 makes
            // mDay1Get and mDay2Get visible. Marks are only ever set to VISIBLE here and never
            // hidden again, so a second show on the same builder keeps the marks from an earlier
            // call.
            if (user.getTotal_sign() >= 1) {
                mDay1Get.setVisibility(View.VISIBLE);
            }
            if (user.getTotal_sign() >= 2) {
                mDay2Get.setVisibility(View.VISIBLE);
            }
            if (user.getTotal_sign() >= 3) {
                mDay3Get.setVisibility(View.VISIBLE);
            }
            if (user.getTotal_sign() >= 4) {
                mDay4Get.setVisibility(View.VISIBLE);
            }
            if (user.getTotal_sign() >= 5) {
                mDay5Get.setVisibility(View.VISIBLE);
            }
            if (user.getTotal_sign() >= 6) {
                mDay6Get.setVisibility(View.VISIBLE);
            }
            if (user.getTotal_sign() >= 7) {
                mDay7Get.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Looks up every view by ID once and stores it in its field; close and mClose both resolve
         * R.id.close.
         */
        private void initView() {
            close=findViewById(R.id.close);
            container=findViewById(R.id.container);
            mDialogLayout = findViewById(R.id.dialog_layout);
            mDay1 = findViewById(R.id.day_1);
            mGoldDay1 = findViewById(R.id.gold_day1);
            mDay1Get = findViewById(R.id.day1_get);
            mDay2 = findViewById(R.id.day_2);
            mGoldDay2 = findViewById(R.id.gold_day2);
            mDay2Get = findViewById(R.id.day2_get);
            mDay3 = findViewById(R.id.day_3);
            mGoldDay3 = findViewById(R.id.gold_day3);
            mDay3Get = findViewById(R.id.day3_get);
            mDay4 = findViewById(R.id.day_4);
            mGoldDay4 = findViewById(R.id.gold_day4);
            mDay4Get = findViewById(R.id.day4_get);
            mDay5 = findViewById(R.id.day_5);
            mGoldDay5 = findViewById(R.id.gold_day5);
            mDay5Get = findViewById(R.id.day5_get);
            mDay6 = findViewById(R.id.day_6);
            mGoldDay6 = findViewById(R.id.gold_day6);
            mDay6Get = findViewById(R.id.day6_get);
            mDay7 = findViewById(R.id.day_7);
            mGoldDay7 = findViewById(R.id.gold_day7);
            mDay7Get = findViewById(R.id.day7_get);
            mClose = findViewById(R.id.close);
            mImg1 = findViewById(R.id.img1);
            mImg2 = findViewById(R.id.img2);
            mImg3 = findViewById(R.id.img3);
            mImg4 = findViewById(R.id.img4);
            mImg5 = findViewById(R.id.img5);
            mImg6 = findViewById(R.id.img6);
            mGold1 = findViewById(R.id.gold1);
            mGold2 = findViewById(R.id.gold2);
            mGold3 = findViewById(R.id.gold3);
            mGold4 = findViewById(R.id.gold4);
            mGold5 = findViewById(R.id.gold5);
            mGold6 = findViewById(R.id.gold6);
            // 关闭按钮延迟 2 秒显示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 2000 ms after initView, on the Looper of the thread that built the
                    // dialog, and makes the close button visible. Handler's no-argument
                    // constructor needs that thread to have a Looper, such as the main thread.
                    mClose.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }

    }

}
