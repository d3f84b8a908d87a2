/*
 * Shows a paged grid of nine warehouse slots loaded from the Mysteriousstore/warehouse endpoint
 * and keeps their production countdowns moving. warehouse() loads the item list and the server
 * time, reData() cuts out the current page of nine, setInitState() resets every slot to the locked
 * look, and setCurrentIndexData() draws each item's name, image and state-dependent button text.
 * startTask() then reruns setCurrentIndexData() once a second while advancing startTime, and an
 * expired countdown triggers a fresh fetch. Tapping a locked slot opens a dialog that posts a
 * reward event; a later reward-complete event calls the unlock endpoint and refetches.
 */
package com.jalnolin.hlgh.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.WareHouse;
import com.jalnolin.hlgh.ui.bean.WareHouseItem;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.utils.DateUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc   : 类描述: 神秘仓库
 */
public final class WarehouseActivity extends AppActivity {

    /**
     * Task currently scheduled on timer, kept so that startTask() and onDestroy() can cancel it
     * together with the timer.
     */
    private TimerTask task;

    /**
     * Full list from the last successful fetch, with one extra default-constructed item appended;
     * reData() pages through it nine items at a time.
     */
    private List<WareHouseItem> mHouseItemList = new ArrayList<>();
    /**
     * Items of the page on screen, taken as a subList of mHouseItemList; item i of this list is
     * drawn into slot i+1.
     */
    private List<WareHouseItem> mCurrentList = new ArrayList<>();
    /**
     * One-based page number; onClick changes it before calling reData(), which undoes the change
     * when the requested page is out of range.
     */
    private int mCurrentIndex = 1;
    /**
     * Non-null only while the one-second refresh is scheduled; the UI-thread callback checks it,
     * so a tick queued before onDestroy() does nothing.
     */
    private Timer timer;

    // 当前时间
    private long startTime = 0L;

    /**
     * Views of the nine slots, bound in initView(); the digit in each name is the slot number, and
     * slot n shows item n-1 of the current page.
     */
    private ImageView mLeft,mRight,mHz1,mImg1,
            mHz2,mImg2,
            mHz3,mImg3,
            mHz4,mImg4,
            mHz5,mImg5,
            mHz6,mImg6,
            mHz7,mImg7,
            mHz8,mImg8,
            mHz9,mImg9,
            mTopDb,mDb1,mDb4,mDb7;
    private LinearLayout mContent1,mContent4,mContent7;
    /**
     * Per-slot name text and countdown text; a countdown is visible only while its item is in
     * production and time remains.
     */
    private G1TextView mName1,mDddjs1,mName2,mDddjs2,mName3,mDddjs3,
            mName4,mDddjs4,mName5,mDddjs5,mName6,mDddjs6,
            mName7,mDddjs7,mName8,mDddjs8,mName9,mDddjs9;
    /**
     * Per-slot action buttons; their text also serves as state, because onClick decides whether to
     * open the unlock dialog from the text alone.
     */
    private StrokeTextView mBtn1,mBtn2,mBtn3,mBtn4,mBtn5,mBtn6,mBtn7,mBtn8,mBtn9;

    /**
     * Per-slot countdown containers, hidden by setInitState() and shown by startTaskDjs() while
     * time remains.
     */
    private ShapeLinearLayout mDdclLayout1,mDdclLayout2,mDdclLayout3,mDdclLayout4,mDdclLayout5,mDdclLayout6,
            mDdclLayout7,mDdclLayout8,mDdclLayout9;

    /**
     * Per-slot state labels, emptied while a countdown runs and set to the order-processing text
     * once it has expired.
     */
    private TextView mDjstate1,mDjstate2,mDjstate3,
            mDjstate4,mDjstate5,mDjstate6,
            mDjstate7,mDjstate8,mDjstate9;


    @Override
    protected int getLayoutId() {
        return R.layout.warehouse_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The check is needed because onStart runs again each time the screen returns to the
        // foreground, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here rather than in onStop means reward events that arrive while the
        // screen is in the background still reach onMessageEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this); //反注册EventBus
        }

        // The task and the timer are both cancelled, and timer is cleared so that a tick already
        // posted to the UI thread skips its redraw.
        if (timer != null){
            task.cancel();
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    //接收订阅方法，参数就是发送时的bean类型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean messageEvent) {
        // Runs on the main thread; only the reward-complete type starts the unlock request, and
        // every other event type is ignored.
        if (messageEvent.getType() == Constant.EVENTBUS_BACK_WAREHOUSE_REWARD_COMPLETE){
            warehouseUnlocking();
        }
    }


    /**
     * Restarts the one-second refresh. It is called after each successful fetch, so the previous
     * task and timer are cancelled first, which keeps a single refresh running.
     */
    private void startTask() {
        if (timer != null){
            task.cancel();
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // run 方法在定时器调用的当前线程中执行，而View对象必须在主线程也就是UI线程更新。
                // 在这里要注意，TimerTask不是在主线程中执行的，而是在启动的一个线程中执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // timer is null after onDestroy(), so a tick posted just before teardown
                        // does not touch the views.
                        if (timer != null){
                            // The page is redrawn before the clock advances, so each countdown is
                            // computed against the value startTime had when the tick fired;
                            // startTime then grows by one per tick.
                            setCurrentIndexData();
                            startTime ++;
                        }
                    }
                });
            }
        };
        //每1000毫秒执行一次task
        timer.schedule(task, 1000,1000);
    }
    /**
     * Shows or retires one slot's countdown by comparing the item's countdown value with
     * startTime. Example: a countdown of 1000 with startTime 995 gives ts 5, so the remaining time
     * from DateUtils.cdMS is shown. Six ticks later startTime is 1001 and ts is -1, so the label
     * switches to the order-processing text, the countdown is hidden and warehouse() refetches,
     * which also restarts the timer.
     */
    private void startTaskDjs(ShapeLinearLayout ddclLayout,TextView dJstate,G1TextView dddjs,WareHouseItem item) {
        long ts = item.getCountdown() - startTime;
        // A ts of exactly zero still counts as running, so the refetch happens on the following
        // tick.
        if (ts >= 0){
            dJstate.setText("");
            dddjs.setVisibility(View.VISIBLE);
            dddjs.setText(DateUtils.cdMS(startTime,item.getCountdown()));
            ddclLayout.setVisibility(View.VISIBLE);
        }else {
            dJstate.setText("订单处理");
            dddjs.setVisibility(View.GONE);
            warehouse();
        }
    }


    @Override
    protected void initView() {
        // Routes close, both page arrows and all nine slot buttons to onClick(). Every other
        // method here dereferences the fields bound below, so they are null until this runs.
        setOnClickListener(R.id.close,R.id.left,R.id.right,
                R.id.btn1,R.id.btn2,R.id.btn3,
                R.id.btn4,R.id.btn5,R.id.btn6,
                R.id.btn7,R.id.btn8,R.id.btn9);

        mTopDb = findViewById(R.id.top_db);
        mLeft = findViewById(R.id.left);
        mRight = findViewById(R.id.right);

        mDb1 = findViewById(R.id.db1);
        mContent1 = findViewById(R.id.content_1);
        mHz1 = findViewById(R.id.hz1);
        mImg1 = findViewById(R.id.img1);
        mName1 = findViewById(R.id.name1);
        mBtn1 = findViewById(R.id.btn1);

        mHz2 = findViewById(R.id.hz2);
        mImg2 = findViewById(R.id.img2);
        mName2 = findViewById(R.id.name2);
        mBtn2 = findViewById(R.id.btn2);

        mHz3 = findViewById(R.id.hz3);
        mImg3 = findViewById(R.id.img3);
        mName3 = findViewById(R.id.name3);
        mBtn3 = findViewById(R.id.btn3);

        mDb4 = findViewById(R.id.db4);
        mContent4 = findViewById(R.id.content_4);
        mHz4 = findViewById(R.id.hz4);
        mImg4 = findViewById(R.id.img4);
        mName4 = findViewById(R.id.name4);
        mBtn4 = findViewById(R.id.btn4);

        mHz5 = findViewById(R.id.hz5);
        mImg5 = findViewById(R.id.img5);
        mName5 = findViewById(R.id.name5);
        mBtn5 = findViewById(R.id.btn5);

        mHz6 = findViewById(R.id.hz6);
        mImg6 = findViewById(R.id.img6);
        mName6 = findViewById(R.id.name6);
        mBtn6 = findViewById(R.id.btn6);

        mDb7 = findViewById(R.id.db7);
        mContent7 = findViewById(R.id.content_7);
        mHz7 = findViewById(R.id.hz7);
        mImg7 = findViewById(R.id.img7);
        mName7 = findViewById(R.id.name7);
        mBtn7 = findViewById(R.id.btn7);

        mHz8 = findViewById(R.id.hz8);
        mImg8 = findViewById(R.id.img8);
        mName8 = findViewById(R.id.name8);
        mBtn8 = findViewById(R.id.btn8);

        mHz9 = findViewById(R.id.hz9);
        mImg9 = findViewById(R.id.img9);
        mName9 = findViewById(R.id.name9);
        mBtn9 = findViewById(R.id.btn9);


        mDdclLayout1 = findViewById(R.id.ddcl_layout1);
        mDjstate1 = findViewById(R.id.djstate1);
        mDddjs1 = findViewById(R.id.dddjs1);

        mDdclLayout2 = findViewById(R.id.ddcl_layout2);
        mDjstate2 = findViewById(R.id.djstate2);
        mDddjs2 = findViewById(R.id.dddjs2);

        mDdclLayout3 = findViewById(R.id.ddcl_layout3);
        mDjstate3 = findViewById(R.id.djstate3);
        mDddjs3 = findViewById(R.id.dddjs3);

        mDdclLayout4 = findViewById(R.id.ddcl_layout4);
        mDjstate4 = findViewById(R.id.djstate4);
        mDddjs4 = findViewById(R.id.dddjs4);

        mDdclLayout5 = findViewById(R.id.ddcl_layout5);
        mDjstate5 = findViewById(R.id.djstate5);
        mDddjs5 = findViewById(R.id.dddjs5);

        mDdclLayout6 = findViewById(R.id.ddcl_layout6);
        mDjstate6 = findViewById(R.id.djstate6);
        mDddjs6 = findViewById(R.id.dddjs6);

        mDdclLayout7 = findViewById(R.id.ddcl_layout7);
        mDjstate7 = findViewById(R.id.djstate7);
        mDddjs7 = findViewById(R.id.dddjs7);

        mDdclLayout8 = findViewById(R.id.ddcl_layout8);
        mDjstate8 = findViewById(R.id.djstate8);
        mDddjs8 = findViewById(R.id.dddjs8);

        mDdclLayout9 = findViewById(R.id.ddcl_layout9);
        mDjstate9 = findViewById(R.id.djstate9);
        mDddjs9 = findViewById(R.id.dddjs9);


    }
    /**
     * Returns all nine slots to the locked look: pending-unlock text, red background, lock image,
     * empty name and hidden countdown. reData() calls it before drawing a page, so slots past the
     * end of a short page do not keep the previous page's contents.
     */
    private void setInitState(){
        //先初始化所有为待解锁状态
        mBtn1.setText("待解锁");
        mBtn2.setText("待解锁");
        mBtn3.setText("待解锁");
        mBtn4.setText("待解锁");
        mBtn5.setText("待解锁");
        mBtn6.setText("待解锁");
        mBtn7.setText("待解锁");
        mBtn8.setText("待解锁");
        mBtn9.setText("待解锁");
        mBtn1.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn2.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn3.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn4.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn5.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn6.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn7.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn8.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mBtn9.getShapeDrawableBuilder().setSolidColor(0xFFCD6077).intoBackground();
        mImg1.setImageResource(R.mipmap.ck_lock);
        mImg2.setImageResource(R.mipmap.ck_lock);
        mImg3.setImageResource(R.mipmap.ck_lock);
        mImg4.setImageResource(R.mipmap.ck_lock);
        mImg5.setImageResource(R.mipmap.ck_lock);
        mImg6.setImageResource(R.mipmap.ck_lock);
        mImg7.setImageResource(R.mipmap.ck_lock);
        mImg8.setImageResource(R.mipmap.ck_lock);
        mImg9.setImageResource(R.mipmap.ck_lock);
        mName1.setText("");
        mName2.setText("");
        mName3.setText("");
        mName4.setText("");
        mName5.setText("");
        mName6.setText("");
        mName7.setText("");
        mName8.setText("");
        mName9.setText("");
        mDdclLayout1.setVisibility(View.INVISIBLE);
        mDdclLayout2.setVisibility(View.INVISIBLE);
        mDdclLayout3.setVisibility(View.INVISIBLE);
        mDdclLayout4.setVisibility(View.INVISIBLE);
        mDdclLayout5.setVisibility(View.INVISIBLE);
        mDdclLayout6.setVisibility(View.INVISIBLE);
        mDdclLayout7.setVisibility(View.INVISIBLE);
        mDdclLayout8.setVisibility(View.INVISIBLE);
        mDdclLayout9.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws each item of the current page into the slot at the same position. Button text follows
     * state: 0 is unlocked, 1 or 2 is in production with a countdown, 3 is pay balance and 4 is
     * owned. Any other state keeps the pending-unlock text but still gets the green background.
     * This runs once per page change and again on every timer tick.
     */
    private void setCurrentIndexData(){
        for (int i = 0; i < mCurrentList.size(); i++) {
            WareHouseItem item = mCurrentList.get(i);
            // A null id ends the whole loop rather than skipping one slot, so this item and all
            // items after it stay as setInitState() left them.
            if (item.getId() == null){
                return;
            }
            if (i == 0){
                mName1.setText(item.getName_cn());
                GlideApp.with(this)
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg1);
                mBtn1.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                // For state 0 the thumbnail load above is followed by a second Glide load into the
                // same view, so the fixed background image is what remains shown.
                if ("0".equals(item.getState())){
                    mBtn1.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg1);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    // States 1 and 2 share this branch, and it is the only branch that runs a
                    // countdown.
                    startTaskDjs(mDdclLayout1,mDjstate1,mDddjs1,item);
                    mBtn1.setText("生产中");
                }else if ("3".equals(item.getState())){
                    mBtn1.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn1.setText("已拥有");
                }
            }else if (i == 1){
                // Slots 2 to 9 repeat slot 1's logic with their own views. The order of the button
                // text and the countdown call differs in some slots, but the visible result is the
                // same.
                mName2.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg2);
                mBtn2.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn2.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg2);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    startTaskDjs(mDdclLayout2,mDjstate2,mDddjs2,item);
                    mBtn2.setText("生产中");
                }else if ("3".equals(item.getState())){
                    mBtn2.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn2.setText("已拥有");
                }
            }else if (i == 2){
                // Same state mapping as slot 1, applied to the third position of the page.
                mName3.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg3);
                mBtn3.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn3.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg3);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    mBtn3.setText("生产中");
                    startTaskDjs(mDdclLayout3,mDjstate3,mDddjs3,item);
                }else if ("3".equals(item.getState())){
                    mBtn3.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn3.setText("已拥有");
                }
            }else if (i == 3){
                mName4.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg4);
                mBtn4.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn4.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg4);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    mBtn4.setText("生产中");
                    startTaskDjs(mDdclLayout4,mDjstate4,mDddjs4,item);
                }else if ("3".equals(item.getState())){
                    mBtn4.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn4.setText("已拥有");
                }
            }else if (i == 4){
                mName5.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg5);
                mBtn5.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn5.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg5);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    mBtn5.setText("生产中");
                    startTaskDjs(mDdclLayout5,mDjstate5,mDddjs5,item);
                }else if ("3".equals(item.getState())){
                    mBtn5.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn5.setText("已拥有");
                }
            }else if (i == 5){
                // Same state mapping as slot 1, applied to the sixth position of the page.
                mName6.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg6);
                mBtn6.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn6.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg6);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    mBtn6.setText("生产中");
                    startTaskDjs(mDdclLayout6,mDjstate6,mDddjs6,item);
                }else if ("3".equals(item.getState())){
                    mBtn6.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn6.setText("已拥有");
                }
            }else if (i == 6){
                mName7.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg7);
                mBtn7.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn7.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg7);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    mBtn7.setText("生产中");
                    startTaskDjs(mDdclLayout7,mDjstate7,mDddjs7,item);
                }else if ("3".equals(item.getState())){
                    mBtn7.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn7.setText("已拥有");
                }
            }else if (i == 7){
                mName8.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg8);
                mBtn8.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn8.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg8);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    mBtn8.setText("生产中");
                    startTaskDjs(mDdclLayout8,mDjstate8,mDddjs8,item);
                }else if ("3".equals(item.getState())){
                    mBtn8.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn8.setText("已拥有");
                }
            }else if (i == 8){
                // Last slot. No page position past index 8 can occur, because reData() caps each
                // page at nine items.
                mName9.setText(item.getName_cn());
                GlideApp.with(getActivity())
                        .load(item.getThumb())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mImg9);
                mBtn9.getShapeDrawableBuilder().setSolidColor(0xFF60CD62).intoBackground();
                if ("0".equals(item.getState())){
                    mBtn9.setText("已解锁");
                    GlideApp.with(getActivity())
                            .load(R.mipmap.shop_unselect_bg)
                            .into(mImg9);
                } else if ("1".equals(item.getState()) || "2".equals(item.getState())){
                    mBtn9.setText("生产中");
                    startTaskDjs(mDdclLayout9,mDjstate9,mDddjs9,item);
                }else if ("3".equals(item.getState())){
                    mBtn9.setText("付尾款");
                }else if ("4".equals(item.getState())){
                    mBtn9.setText("已拥有");
                }
            }

        }
    }

    @Override
    protected void initData() {
        // Starts the first fetch. Nothing is drawn and no timer runs until it succeeds.
        warehouse();
     }
    @SingleClick
    @Override
    public void onClick(View view) {
        // text stays empty for the arrows and close, so only a slot button can reach the dialog
        // check below.
        String text = "";
        switch (view.getId()) {
            case R.id.left:
                // reData() checks the new page and reverts this decrement if the page does not
                // exist.
                mCurrentIndex --;
                reData(mCurrentIndex);
                break;
            case R.id.right:
                mCurrentIndex ++;
                reData(mCurrentIndex);
                break;
            case R.id.close:
                finish();
                break;
            case R.id.btn1:
                text = mBtn1.getText().toString().trim();
                break;
            case R.id.btn2:
                text = mBtn2.getText().toString().trim();
                break;
            case R.id.btn3:
                text = mBtn3.getText().toString().trim();
                break;
            case R.id.btn4:
                text = mBtn4.getText().toString().trim();
                break;
            case R.id.btn5:
                text = mBtn5.getText().toString().trim();
                break;
            case R.id.btn6:
                text = mBtn6.getText().toString().trim();
                break;
            case R.id.btn7:
                text = mBtn7.getText().toString().trim();
                break;
            case R.id.btn8:
                text = mBtn8.getText().toString().trim();
                break;
            case R.id.btn9:
                text = mBtn9.getText().toString().trim();
                break;
        }
        // Any slot whose button reads pending-unlock opens the dialog. This includes empty slots
        // past the end of the page, because setInitState() gives them that text.
        if (text.equals("待解锁")){
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setText(R.id.title,"温馨提示")
                    .setSureVISIBLE("确定")
                    .setCancelVISIBLE("取消")
                    .setOnClickListener(R.id.cancel, (dialog, view1) -> dialog.dismiss())
                    .setOnClickListener(R.id.sure, (dialog, view12) -> {
                        // Confirming only posts the show-reward event. The unlock request is sent
                        // later, when onMessageEvent receives the reward-complete event.
                        EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_WAREHOUSE_REWARD));
                        dialog.dismiss();
                    }).setText(R.id.content_1, getString(R.string.dialog_tip4)).create().show();
        }
    }

    /**
     * 神秘仓库
     */
    private void warehouse() {
        // Fetches the list and the server time. On success it resets startTime, replaces the list,
        // appends a default item, redraws the current page and restarts the refresh. The callback
        // does nothing when isRequestSucceed() is false.
        EasyHttp.post(this)
                .api("Mysteriousstore/warehouse")
                .request(new HttpCallback<HttpData<WareHouse>>(this) {
                    @Override
                    public void onSucceed(HttpData<WareHouse> result) {
                        if (result.isRequestSucceed()){
                            // Between fetches startTime moves only by local ticks; each successful
                            // fetch resets it to the server's value.
                            startTime = result.getTime();
                            mHouseItemList = result.getData().getWarehouse();
                            // The appended item counts toward size, so it can add a page. For
                            // example, nine server items make a size of 10, and page 2 then holds
                            // only this item.
                            mHouseItemList.add(new WareHouseItem());
                            // Redraws the page the user was on rather than returning to page 1.
                            reData(mCurrentIndex);
                            //开启全局任务
                            startTask();
                        }
                    }
                });
    }

    /**
     * 仓库解锁
     */
    private void warehouseUnlocking() {
        // Calls the unlock endpoint with no parameters. When the response reports success, it
        // refetches the whole list so the unlocked slot and the timer are refreshed.
        EasyHttp.post(this)
                .api("Mysteriousstore/warehouse_unlocking")
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        if (result.isRequestSucceed()){
                            warehouse();
                        }
                    }
                });
    }

    /**
     * Selects page index from mHouseItemList as fromIndex inclusive to toIndex exclusive, then
     * redraws it. An out-of-range page reverts the caller's change to mCurrentIndex, shows a toast
     * and leaves the screen unchanged. Example with 20 items: page 1 is 0 to 9, page 2 is 9 to 18,
     * page 3 is 18 to 20 after clamping, and page 4 starts at 27, past index 19, so it is refused.
     */
    private void reData(int index){
        // 包括 fromIndex，不包括 toIndex
        int fromIndex = (index - 1) * 9;
        int toIndex = index*9;
        int size = mHouseItemList.size();
        // Reached when the left arrow takes page 1 to page 0, where fromIndex is -9; the increment
        // restores page 1.
        if (fromIndex < 0) {
            mCurrentIndex++;
            toast("已是第一页");
            return;
        }
        // A page whose first index lies past the last element is refused. With a size of 10, page
        // 2 starts at 9 and passes, while page 3 starts at 18 and fails.
        if (fromIndex > size-1){
            mCurrentIndex--;
            toast("已是最后一页");
            return;
        }

        // A toIndex equal to size also enters this branch and is left unchanged; either way
        // subList never reads past the end.
        if (toIndex > size-1){
            toIndex = size;
        }
        // subList returns a view backed by mHouseItemList rather than a copy.
        mCurrentList = mHouseItemList.subList(fromIndex, toIndex);
        // The reset must come first, because setCurrentIndexData() writes only the slots that have
        // an item, and the rest would otherwise keep the previous page's content.
        setInitState();
        setCurrentIndexData();
    }
}
