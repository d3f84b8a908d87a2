/*
 * Builds a non-cancelable dialog from dialog_self_ad that shows the user's level, wealth and
 * income plus three tier lines taken from a SetLevelResult. It also renders an ad into its
 * container and shows the close icon after a delay read from config. initView looks up the views
 * and starts the close-icon timer; the constructor fills the views only after that. Which buttons
 * appear depends on HomeActivity's static user info: a positive species value shows the
 * remaining-cost tip and the cancel button, and any other case hides both.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.bean.SetLevelResult;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class AdSelfDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ConstraintLayout mDialogLayout;
        private ShapeConstraintLayout mContentLayout;
        private ShapeConstraintLayout mContent;

        private ImageView mWjx1;
        private ImageView mWjx2;
        private ImageView mWjx3;

        private StrokeTextView mLevel;
        private StrokeTextView mLevelCf;
        private StrokeTextView mLevelSr;

        private G1TextView mTips;
        private G1TextView mTips1;
        private G1TextView mTips2;
        private G1TextView mTips3;
        private G1TextView mTips4;

        private ConstraintLayout mButtonLayout;
        private ShapeConstraintLayout mSureLayout;
        private StrokeTextView mSure;
        private ShapeConstraintLayout mCancelLayout;
        private StrokeTextView mCancel;

        private ImageView mMao;
        private ImageView mClose;
        private FrameLayout mContainer;

        /**
         * setLevelResult must not be null. Its getUserInfo() and getSet_level() are dereferenced,
         * and its list is indexed up to 2, all without checks, so the list needs at least three
         * entries or get(2) throws.
         */
        public Builder(Context context, NativeExpressADView nativeExpressADView, SetLevelResult setLevelResult) {
            super(context);

            setContentView(R.layout.dialog_self_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setCancelable(false);
            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });
            setCancelable(false);
            initView();
            AppActivity.nativeExpressRender(mContainer);

            mLevel.setText("等级："+setLevelResult.getUserInfo().getSet_level().getName_cn());
            mLevelCf.setText("财富："+setLevelResult.getUserInfo().getSpecies());
            mLevelSr.setText("收入："+setLevelResult.getUserInfo().getSet_level().getReward_name());
            // The list is written in reverse order: index 2 goes to mTips1, index 1 to mTips2 and
            // index 0 to mTips3. Each line reads name, a colon, price, two full-width spaces, then
            // reward.
            mTips1.setText(setLevelResult.getList().get(2).getName_cn() +"："+setLevelResult.getList().get(2).getPrice_name()+"　　"+ setLevelResult.getList().get(2).getReward_name());
            mTips2.setText(setLevelResult.getList().get(1).getName_cn() +"："+setLevelResult.getList().get(1).getPrice_name()+"　　"+ setLevelResult.getList().get(1).getReward_name());
            mTips3.setText(setLevelResult.getList().get(0).getName_cn() +"："+setLevelResult.getList().get(0).getPrice_name()+"　　"+ setLevelResult.getList().get(0).getReward_name());

            // Reads the static user info held by HomeActivity, not the user info inside
            // setLevelResult.
            if(HomeActivity.getmUserInfo()!=null){
                String mmb = HomeActivity.getmUserInfo().getSpecies();

                // species is parsed as a float and cut to an int. For example, "0.5" becomes 0 and
                // takes the else branch, while "1.2" becomes 1 and shows the tip with the original
                // "1.2" text. A null or non-numeric string makes parseFloat throw.
                int ms = (int) Float.parseFloat(mmb);
                if(ms>0){
                    mTips4.setVisibility(View.VISIBLE);
                    mTips4.setText("您还需要花费 "+ mmb + " 钞票才能兑换");
                    mCancelLayout.setVisibility(View.VISIBLE);
                    mSure.setText("知道了");
                }else{
                    mTips4.setVisibility(View.GONE);
                    mCancelLayout.setVisibility(View.GONE);
                    mSure.setText("去兑换吧");
                }
            }else{
                mTips4.setVisibility(View.GONE);
                mCancelLayout.setVisibility(View.GONE);
                mSure.setText("知道了");
            }
        }

        /**
         * Resolves each view by id, so it must run after setContentView. Because showClose is
         * called here, the close-icon timer starts when the builder is constructed, not when the
         * dialog is shown.
         */
        private void initView() {
            mDialogLayout = findViewById(R.id.dialog_layout);
            mContentLayout = findViewById(R.id.content_layout);
            mContent = findViewById(R.id.content_);
            mWjx1 = findViewById(R.id.wjx1);
            mWjx2 = findViewById(R.id.wjx2);
            mWjx3 = findViewById(R.id.wjx3);

            mLevel = findViewById(R.id.level);
            mLevelCf = findViewById(R.id.level_cf);
            mLevelSr = findViewById(R.id.level_sr);

            mTips = findViewById(R.id.tips);
            mTips1 = findViewById(R.id.tips1);
            mTips2 = findViewById(R.id.tips2);
            mTips3 = findViewById(R.id.tips3);

            mButtonLayout = findViewById(R.id.button_layout);
            mSureLayout = findViewById(R.id.sure_layout);
            mSure = findViewById(R.id.sure);
            mCancelLayout = findViewById(R.id.cancel_layout);
            mCancel = findViewById(R.id.cancel);

            mMao = findViewById(R.id.mao);
            mClose = findViewById(R.id.close);
            mContainer= findViewById(R.id.container);
            showClose(mClose);

            mTips4 = findViewById(R.id.tips4);
        }

        /**
         * Treats code_dialog_close_time from the app config map as whole seconds. Values at or
         * below zero become 1, and the result is converted to milliseconds: "3" gives 3000 ms and
         * "0" gives 1000 ms. new Handler() binds to the calling thread's Looper, so the builder
         * must be built on a thread that has one, normally the main thread.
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
    }
}
