/*
 * An Android screen for a timed spending game. A rewarded-video result arrives over EventBus and
 * starts a short pre-countdown (startTask1), which hands off to a purchase countdown (startTask2).
 * During the purchase countdown, each tap on the button adds the configured price to a running
 * total and launches a flying image. When that countdown drops below zero, a settlement dialog
 * either submits the total through wirelessPurchasing, or posts an event whose completion reply
 * submits twice the total. Timers, click handlers and event subscribers share goPlay, mCurrenXf
 * and the countdown fields, and they change them only on the UI thread.
 */
package com.jalnolin.hlgh.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.manager.ActivityManager;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.SetLevelResult;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.bean.WireLessPurchasing;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdSelfDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.ui.dialog.AdWxgJsDialog;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 无限购页面
 */
public final class UnlimitedPurchaseActivity extends AppActivity {

    private ImageView
            mClose,
            mRightMb,
            mWxgQ,
            mBtnSure,
            mWxgStartBtn,
            mRight;

    private ConstraintLayout mLayout,mMbdjsLayout;

    private BaseDialog mAdWxgJsDialog;

    /**
     * Resting Y of mRight, captured after layout; used to put the view back when a round ends,
     * undoing the slide from clickToTranslate.
     */
    private float mStartY;

    private StrokeTextView mSure,mMbdjs;

    private G1TextView mGold,mDjs,mXhjb;

    private int goPlay = 1; //是否在玩   1未开始   2 进行中
    private int mCurrenXf = 0; //当前消费金币
    /**
     * Seconds left in the pre-countdown shown in mMbdjs; set back to 3 when a round starts and
     * again when the pre-countdown finishes.
     */
    private int recLen = 3;
    private int unlimited_purchase_time = 10; //限时购倒计时时间
    private int unlimited_purchase_price = 50; //限时购金额

    /**
     * Set to 1 while the pre-countdown runs and to 2 once the purchase countdown takes over.
     */
    private int djsType = 1;
    /**
     * Set to 2 when the player chooses the doubled settlement in the end-of-round dialog.
     */
    private int adType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.unlimited_purchase_activity;
    }


    /**
     * Replaced by a new Timer in each startTask1 call, because a cancelled Timer cannot schedule
     * again; onDestroy cancels whichever instance is current.
     */
    Timer timer = new Timer();
    TimerTask task;

    Timer timer2 = new Timer();
    TimerTask task2;

    /**
     * The first tick comes after one second and shows 2, then 1, 0 and -1 on later ticks. When the
     * count reaches -1, the layout is hidden and the purchase round begins, so the pre-countdown
     * lasts about four seconds.
     */
    private void startTask1() {
        mMbdjsLayout.setVisibility(View.VISIBLE);
        recLen = 3;
        djsType = 1;
        // 1.创建定时器对象
        timer = new Timer();
        // 2.创建定时任务对象，TimerTask是一个抽象类
        task = new TimerTask() {

            @Override
            public void run() {
                // Timer tasks run on the timer's background thread, so every view change and every
                // shared counter update goes through the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        recLen--;
                        mMbdjs.setText(recLen + "");
                        if (recLen < 0) {
                            mMbdjsLayout.setVisibility(View.GONE);
                            // Re-read because startTask2 counts this field down to -1; without
                            // this, the next round would end at once.
                            unlimited_purchase_time = PreManager.getInt(getContext(),"unlimited_purchase_time");
                            djsType = 2;
                            startTask2();
                            mDjs.setVisibility(View.VISIBLE);
                            mBtnSure.setClickable(true);
                            recLen = 3;
                            mMbdjs.setText(recLen + "");
                            // Ends this timer's thread after the hand-off, so the pre-countdown
                            // does not keep ticking into negative numbers.
                            timer.cancel();
                            task.cancel();
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000,1000);

    }


    /**
     * The label is shown before the decrement. With a time of 10, ticks 1 to 11 display 10 down to
     * 0, and the settlement runs when the value becomes -1, about eleven seconds after the start.
     */
    private void startTask2() {
        // 1.创建定时器对象
        timer2 = new Timer();
        // 2.创建定时任务对象，TimerTask是一个抽象类
        task2 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                            mDjs.setText("倒计时："+unlimited_purchase_time);
                            unlimited_purchase_time--;
                        if (unlimited_purchase_time < 0) {
                            mRight.setY(mStartY);
                            mRight.setVisibility(View.INVISIBLE);
                            // Stops further taps from adding to mCurrenXf once time is up, so the
                            // total shown in the dialog is final.
                            mBtnSure.setClickable(false);
                            mWxgStartBtn.setVisibility(View.VISIBLE);
                            mDjs.setVisibility(View.INVISIBLE);
                            // The dialog cannot be cancelled, so the player must pick one of its
                            // three buttons. Sure and close submit mCurrenXf at face value. The
                            // third button posts a reward request, and its completion reply
                            // submits double the total and dismisses this dialog through the
                            // mAdWxgJsDialog field.
                            mAdWxgJsDialog = new AdWxgJsDialog.Builder(UnlimitedPurchaseActivity.this,mNativeExpressADView)
                                    .setCancelable(false)
                                    .setJsje(mCurrenXf+"")
                                    .setOnClickListener(R.id.sure_layout, (dialog, view) -> {
                                        wirelessPurchasing(mCurrenXf,dialog);
                                        mXhjb.setText("已挥霍：0");
                                    })
                                    .setOnClickListener(R.id.close, (dialog, view) -> {
                                        wirelessPurchasing(mCurrenXf,dialog);
                                        mXhjb.setText("已挥霍：0");
                                    })
                                    .setOnClickListener(R.id.cancel_layout, (dialog, view) -> {
                                        adType = 2;
                                        EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_UNLIMITEDPURCHASE_JB_REWARD));
                                        mXhjb.setText("已挥霍：0");
                                    })
                                    .create();
                            mAdWxgJsDialog.show();
                            timer2.cancel();
                            task2.cancel();
                        }else {
                            // Keeps the countdown label visible on every tick while time remains.
                            mDjs.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        };
        timer2.schedule(task2, 1000,1000);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws if an
        // already registered subscriber is registered again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {

        setOnClickListener(R.id.close,R.id.sure,R.id.wxg_start_btn,R.id.btn_sure,R.id.wfgz);


        mRight = findViewById(R.id.right);

        // 点我
        mBtnSure = findViewById(R.id.btn_sure);
        // goPlay 1 means no round is running, so only a hint appears. Otherwise the price is
        // added: with a price of 50, three taps give 150 and show "已挥霍：150". Each tap also spawns
        // a flying image.
        mBtnSure.setOnClickListener(v -> {
            if (goPlay == 1) {
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title,"温馨提示")
                        .setText(R.id.content_1,"请点击“开始挥霍”")
                        .create()
                        .show();
            }else {
                mCurrenXf = mCurrenXf + unlimited_purchase_price;
                mXhjb.setText("已挥霍："+mCurrenXf);
                createM();
            }
        });

        // Tapping the gold area requests the level dialog from the server.
        findViewById(R.id.gold_layout).setOnClickListener(v -> setLevel());

        mSure = findViewById(R.id.sure);
        mWxgStartBtn = findViewById(R.id.wxg_start_btn);
        mDjs = findViewById(R.id.djs);
        mXhjb = findViewById(R.id.xhjb);
        mMbdjs = findViewById(R.id.mbdjs);
        mMbdjsLayout = findViewById(R.id.mbdjs_layout);
        mRightMb = findViewById(R.id.right_mb);

        // Read once the layout has placed the view; before it, getY() is still 0.
        mRight.post(() -> mStartY = mRight.getY());

        mWxgQ = findViewById(R.id.wxg_q);

        mLayout = findViewById(R.id.layout);

        mGold = findViewById(R.id.gold);

        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(v -> finish());

        // The rules dialog opens on the first visit only. The flag is stored before mPlayRule is
        // checked, so if the rules have not loaded yet, the dialog will not appear automatically
        // later; the wfgz button still shows them.
        if(!PreManager.getBoolean(getContext(),"unlimitedpuichase")){
            PreManager.putBoolean(getContext(),"unlimitedpuichase",true);
            if(HomeActivity.mPlayRule != null){
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title,"玩法规则")
                        .setText(R.id.content_1,HomeActivity.mPlayRule.getUnlimited_shopping_rule())
                        .create()
                        .show();
                MDUtils.saveMD(MDClike.click_1401,"hlgh_md_click");
            }
        }


    }

    /**
     * Posts to the level endpoint and shows a dialog only when the response succeeds with non-null
     * data. Its cancel button posts a video event, and the matching completion reply is handled in
     * onMessageEvent, which shows the payload in an AdSaoQianDialog.
     */
    private void setLevel() {
        EasyHttp.post(this)
                .api("Index/set_level")
                .request(new HttpCallback<HttpData<SetLevelResult>>(this) {
                    @Override
                    public void onSucceed(HttpData<SetLevelResult> data) {
                        if (data.isRequestSucceed()) {
                            SetLevelResult mData = data.getData();
                            if (mData != null) {
                                new AdSelfDialog.Builder(getContext(),mNativeExpressADView, mData)
                                        .setOnClickListener(R.id.sure_layout, (dialog, view) -> dialog.dismiss())
                                        .setOnClickListener(R.id.cancel_layout, (dialog, view) -> {
                                            dialog.dismiss();
                                            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_SHIPING_UNLIMITEDPURCHASE));
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that posted events no longer reach a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling the timers stops further ticks from calling runOnUiThread against views of a
        // finished activity.
        if(timer != null){
            timer.cancel();
        }
        if(timer2 != null){
            timer2.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Price and duration come from preferences saved elsewhere; the round length is read again
        // at the start of every purchase countdown.
        unlimited_purchase_price = PreManager.getInt(getContext(),"unlimited_purchase_price");
        unlimited_purchase_time = PreManager.getInt(getContext(),"unlimited_purchase_time");

        // Shows the cached gold balance at once; UserInfo events later replace it.
        UserInfo mUserInfo = PreManager.get("userInfo",UserInfo.class);
        if (mUserInfo != null)
            mGold.setText(mUserInfo.getSpecies());

    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming posts a rewarded-video request and hides the start button. The reply
            // event either starts the round or brings the button back.
            case R.id.wxg_start_btn:
                new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setText(R.id.title,"温馨提示")
                    .setSureVISIBLE("看视频")
                    .setCancelVISIBLE("再想想")
                    .setOnClickListener(R.id.cancel, (dialog, sure) -> dialog.dismiss())
                    .setOnClickListener(R.id.sure, (dialog, sure) -> {
                        EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_UNLIMITEDPURCHASE_KSHH_REWARD));
                        mWxgStartBtn.setVisibility(View.GONE);
                        dialog.dismiss();
                    })
                    .setText(R.id.content_1,getString(R.string.dialog_tip1))
                    .create()
                    .show();
                break;

            case R.id.wfgz:
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title,"玩法规则")
                        .setText(R.id.content_1,HomeActivity.mPlayRule == null ? "" :HomeActivity.mPlayRule.getUnlimited_shopping_rule())
                        .create()
                        .show();
                MDUtils.saveMD(MDClike.click_1401,"hlgh_md_click");
                break;

            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Keeps the gold balance in step with any UserInfo posted on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo mUserInfo) {
        mGold.setText(mUserInfo.getSpecies());
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean mBus) {
        switch (mBus.getType()) {
            // The video was watched: mark the round as running, start the pre-countdown and slide
            // mRight into place.
            case Constant.EVENTBUS_BACK_UNLIMITEDPURCHASE_KSHH_REWARD_COMPLETE:
                goPlay = 2;
                startTask1();
                clickToTranslate(mRight);
                break;
            case Constant.EVENTBUS_BACK_UNLIMITEDPURCHASE_KSHH_REWARD_UNCOMPLETE:
                // The video was not finished: no round starts, and the start button returns so the
                // player can try again.
                goPlay = 1;
                toast(getString(R.string.wwcspbf));
                mWxgStartBtn.setVisibility(View.VISIBLE);
                break;
            case Constant.EVENTBUS_BACK_UNLIMITEDPURCHASE_JB_REWARD_COMPLETE:
                // Doubled settlement: a total of 150 is submitted as price=300. The open
                // settlement dialog is passed so it is dismissed on success.
                wirelessPurchasing(mCurrenXf * 2, mAdWxgJsDialog);
                break;

            case Constant.EVENTBUS_BACK_SHIPING_UNLIMITEDPURCHASE_REWARD_COMPLETE:
                // Shows the payload of the reply event as the amount in the result dialog.
                new AdSaoQianDialog.Builder(getContext(),mNativeExpressADView)
                        .setContent(mBus.getData().toString())
                        .create()
                        .show();
                break;
        }
    }



    /**
     * 挥霍
     * @param goldCoins 金币bi
     */
    private void wirelessPurchasing(int goldCoins, BaseDialog mDialog) {
        // Sends the amount as a query parameter. On success it refreshes HomeActivity if the
        // activity manager still holds one, resets the total and goPlay, dismisses the given
        // dialog, and shows the price returned by the server. If the response is not a success,
        // the total and the non-cancelable dialog are left as they are.
        EasyHttp.get(this)
                .api("Index/wireless_purchasing?price="+goldCoins)
                .request(new HttpCallback<HttpData<WireLessPurchasing>>(this) {
                    @Override
                    public void onSucceed(HttpData<WireLessPurchasing> data) {
                        if(data.isRequestSucceed()){
                            Activity mActivity =  ActivityManager.getInstance().findActivity(HomeActivity.class);
                            if (mActivity != null) {
                                ((HomeActivity)mActivity).getIndex();
                            }
                            mCurrenXf = 0;
                            goPlay = 1;
                            if(mDialog != null) {
                                mDialog.dismiss();
                            }

                            new AdSaoQianDialog.Builder(getContext(),mNativeExpressADView)
                                    .setContent(data.getData().getPrice()+"")
                                    .create()
                                    .show();
                        }
                    }
                });
    }

    /**
     * 移动动画的方法，参数是view对象
     */
    public void clickToTranslate(View view) {
        // The view was made invisible at the end of the previous round, so it is shown again
        // before moving.
        view.setVisibility(View.VISIBLE);
        // The translation offset equals mRightMb's Y coordinate, so the view moves down by that
        // many pixels over 1.5 seconds.
        view.animate()
                .translationY(mRightMb.getY())
                .setDuration(1500)
                .withLayer()
                .start();
    }

    public void createM(){
        // Each tap adds a new image and never reuses one. It is inserted at child index 5, which
        // needs mLayout to already hold at least five children.
        final ImageView mImageView1 = new ImageView(getContext());
        mImageView1.setImageResource(R.mipmap.wxg_q);
        mImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        mLayout.addView(mImageView1,5);
        // The new image takes the same layout-params object as mWxgQ, so it starts from mWxgQ's
        // constrained position.
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) mWxgQ.getLayoutParams();
        mImageView1.setLayoutParams(mLayoutParams);
        // getY() is read before any layout pass, so the target is about -10000, which sends the
        // image far above the screen over three seconds.
        mImageView1.animate()
                .translationY(mImageView1.getY()-10000)
                .setDuration(3000)
                .withLayer()
                .start();
    }
}
