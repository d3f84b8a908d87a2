/*
 * Shows a shop screen of up to nine items taken from one of three lists in a server-provided Shop,
 * picked by three tab buttons, and moves each item through an order flow keyed by its state
 * string. EasyHttp calls load or refresh the shop, pay a deposit, speed up an item countdown or
 * pay the balance, and the last three reload the product list after a successful response (the
 * deposit only on code 200). Each product-list load resets the shared clock fields startTime and
 * endTime and restarts a one-second Timer. Every tick re-binds all slots and shows the store
 * refresh countdown, and once the clock passes endTime the timer stops and a store refresh is
 * requested. Speed-ups and manual refresh go through EventBus: the activity posts a show event,
 * then acts on the matching completion event in onMessageEvent, which is why it registers in
 * onStart and unregisters in onDestroy.
 */
package com.jalnolin.hlgh.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.manager.ActivityManager;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.Shop;
import com.jalnolin.hlgh.ui.bean.ShopResult;
import com.jalnolin.hlgh.ui.bean.WareHouseItem;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.utils.DateUtils;
import com.jalnolin.hlgh.utils.PreManager;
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
 * The slot views come in nine numbered sets (hz, jg, img, ddclLayout, djstate, dddjs, name, btn,
 * layout), and set n shows the item at index n - 1 of mCurrentList.
 */
public final class ShopActivity extends AppActivity {
    private ConstraintLayout mShopShLayout;
    private StrokeTextView mShopSh;
    private ConstraintLayout mShopCsLayout;
    private StrokeTextView mShopCs;
    private ConstraintLayout mShopSsLayout;
    private StrokeTextView mShopSs;
    /**
     * Shows the store refresh countdown, rewritten on every timer tick from startTime and endTime.
     */
    private G1TextView mSxdjs;
    private ImageView mTopDb;
    private ImageView mLeft;
    private ImageView mRight;
    private ImageView mDb1;
    private LinearLayout mContent1;
    private ImageView mHz1;
    private G1TextView mJg1;
    private ImageView mImg1;
    private ShapeLinearLayout mDdclLayout1;
    private TextView mDjstate1;
    private G1TextView mDddjs1;
    private G1TextView mName1;
    private StrokeTextView mBtn1;
    private ImageView mHz2;
    private G1TextView mJg2;
    private ImageView mImg2;
    private ShapeLinearLayout mDdclLayout2;
    private TextView mDjstate2;
    private G1TextView mDddjs2;
    private G1TextView mName2;
    private StrokeTextView mBtn2;
    private ImageView mHz3;
    private G1TextView mJg3;
    private ImageView mImg3;
    private ShapeLinearLayout mDdclLayout3;
    private TextView mDjstate3;
    private G1TextView mDddjs3;
    private G1TextView mName3;
    private StrokeTextView mBtn3;
    private ImageView mDb4;
    private LinearLayout mContent4;
    private ImageView mHz4;
    private G1TextView mJg4;
    private ImageView mImg4;
    private ShapeLinearLayout mDdclLayout4;
    private TextView mDjstate4;
    private G1TextView mDddjs4;
    private G1TextView mName4;
    private StrokeTextView mBtn4;
    private ImageView mHz5;
    private G1TextView mJg5;
    private ImageView mImg5;
    private ShapeLinearLayout mDdclLayout5;
    private TextView mDjstate5;
    private G1TextView mDddjs5;
    private G1TextView mName5;
    private StrokeTextView mBtn5;
    private ImageView mHz6;
    private G1TextView mJg6;
    private ImageView mImg6;
    private ShapeLinearLayout mDdclLayout6;
    private TextView mDjstate6;
    private G1TextView mDddjs6;
    private G1TextView mName6;
    private StrokeTextView mBtn6;
    private ImageView mDb7;
    private LinearLayout mContent7;
    private ImageView mHz7;
    private G1TextView mJg7;
    private ImageView mImg7;
    private ShapeLinearLayout mDdclLayout7;
    private TextView mDjstate7;
    private G1TextView mDddjs7;
    private G1TextView mName7;
    private StrokeTextView mBtn7;
    private ImageView mHz8;
    private G1TextView mJg8;
    private ImageView mImg8;
    private ShapeLinearLayout mDdclLayout8;
    private TextView mDjstate8;
    private G1TextView mDddjs8;
    private G1TextView mName8;
    private StrokeTextView mBtn8;
    private ImageView mHz9;
    private G1TextView mJg9;
    private ImageView mImg9;
    private ShapeLinearLayout mDdclLayout9;
    private TextView mDjstate9;
    private G1TextView mDddjs9;
    private G1TextView mName9;
    private StrokeTextView mBtn9;
    private ConstraintLayout mLayout1;
    private ConstraintLayout mLayout2;
    private ConstraintLayout mLayout3;
    private ConstraintLayout mLayout4;
    private ConstraintLayout mLayout5;
    private ConstraintLayout mLayout6;
    private ConstraintLayout mLayout7;
    private ConstraintLayout mLayout8;
    private ConstraintLayout mLayout9;
    private ImageView mClose;
    private ImageView mShopRefresh;
    private List<WareHouseItem> mHouseItemList = new ArrayList<>();
    /**
     * Items of the selected tab, rebuilt by reData. Index i is bound to slot i + 1 and read back
     * by the btn clicks, so it must match what setCurrentIndexData last bound.
     */
    private List<WareHouseItem> mCurrentList = new ArrayList<>();
    /**
     * Created together with task by startTask and cancelled together. A null timer is what the
     * tick callback checks, so onDestroy sets it to null after cancelling.
     */
    private Timer timer;
    private TimerTask task;
    private int mCurrentIndex = 1;
    /**
     * Selected tab as "1", "2" or "3", set by the tab clicks and kept across reloads so that every
     * product-list response re-binds the same tab.
     */
    private String mType = "1";
    /**
     * Clock value taken from each server response and raised by one on every one-second tick. The
     * store countdown and every item countdown are measured from it.
     */
    private long startTime = 0;
    /**
     * Store end time from the Shop. When startTime goes past it, the tick stops the timer and
     * requests a store refresh.
     */
    private long endTime = 0;
    /**
     * Last loaded Shop. It is null until the first successful load, and while it is null reData
     * produces an empty list.
     */
    private Shop mShop;
    /**
     * Set to 1 or 2 when a speed-up video is requested in netHandle. onMessageEvent sets it back
     * to 0 for any event.
     */
    private int jsType = 0;
    /**
     * Set to 1 when the refresh video is requested and back to 0 by onMessageEvent.
     */
    private int currentType = 1;
    /**
     * Item whose speed-up video is pending. onMessageEvent reads its id when the completion event
     * arrives, so netHandle must set it before the show event is posted.
     */
    private WareHouseItem mCurrentWareHouseItem = null;
    @Override
    protected int getLayoutId() {
        return R.layout.shop_activity;
    }

    /**
     * Restarts the one-second clock. Cancelling the old task and timer first matters: two live
     * tasks would each raise startTime, and every countdown would then run twice as fast.
     */
    private void startTask() {
        if (timer != null) {
            task.cancel();
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so the tick body is
                // posted to the UI thread, where views may be changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick that was already queued when onDestroy cancelled and nulled the
                        // timer still runs, and this check makes it do nothing.
                        if (timer != null) {
                            // Re-binds all slots with the current startTime, so item countdowns
                            // move on and any item that has expired triggers its reload.
                            setCurrentIndexData();
                            // With startTime 100 and endTime 102, the ticks at 100, 101 and 102
                            // show the remaining time. At 103 the difference is -1, so the timer
                            // stops and the refresh endpoint is called, and its response sets a
                            // new clock and restarts the timer.
                            if ((endTime - startTime) >= 0) {
                                String cdHMS = DateUtils.cdHMS(startTime, endTime);
                                mSxdjs.setText("刷新倒计时：" + cdHMS);
                                startTime++;
                            } else {
                                // The task and timer are cancelled but not nulled, so a later
                                // startTask cancels them again before it replaces them.
                                task.cancel();
                                timer.cancel();
                                mysteriousProductList("Mysteriousstore/refresh_mysterious_store");
                            }
                        }
                    }
                });
            }
        };
        // The first tick comes one second after scheduling, then one every second.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Shows one slot's item countdown, from startTime up to the item's countdown value. When that
     * value has already passed, it requests the product list again, shows the order-processing
     * label and hides the countdown. setCurrentIndexData calls it only for states "1" and "2", on
     * every tick, so each tick that still finds the countdown passed sends the list request again
     * until a response changes the item's state.
     */
    private void startTaskDjs(ShapeLinearLayout allLayout, TextView tv, G1TextView txtCountdown, WareHouseItem ware) {
        long countdown = ware.getCountdown();
        // With countdown 150, startTime 149 and 150 both show the remaining time, because a
        // difference of 0 still counts. At 151 the else branch runs.
        if ((countdown - startTime) >= 0) {
            allLayout.setVisibility(View.VISIBLE);
            String cdMS = DateUtils.cdMS(startTime, countdown);
            txtCountdown.setVisibility(View.VISIBLE);
            txtCountdown.setText(cdMS);
        } else {
            // The reload brings the item's next state from the server, and the text set below
            // shows until that response has been bound.
            mysteriousProductList("Mysteriousstore/mysterious_product_list");

            // Replaces the state label that the caller set just before this call.
            tv.setText("订单处理");
            txtCountdown.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Registers these fifteen ids so that their taps reach onClick: close, refresh, right, the
        // three tabs and the nine slot buttons.
        setOnClickListener(R.id.close, R.id.shop_refresh,R.id.right, R.id.shop_sh, R.id.shop_cs, R.id.shop_ss, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9);
        mShopRefresh = findViewById(R.id.shop_refresh);
        mShopShLayout = findViewById(R.id.shop_sh_layout);
        mShopSh = findViewById(R.id.shop_sh);
        mShopCsLayout = findViewById(R.id.shop_cs_layout);
        mShopCs = findViewById(R.id.shop_cs);
        mShopSsLayout = findViewById(R.id.shop_ss_layout);
        mShopSs = findViewById(R.id.shop_ss);
        mSxdjs = findViewById(R.id.sxdjs);
        mClose = findViewById(R.id.close);
        mTopDb = findViewById(R.id.top_db);
        mLeft = findViewById(R.id.left);
        mRight = findViewById(R.id.right);
        //第1排
        mDb1 = findViewById(R.id.db1);//1-3的遮罩
        mContent1 = findViewById(R.id.content_1);
        mHz1 = findViewById(R.id.hz1);
        mJg1 = findViewById(R.id.jg1);
        mImg1 = findViewById(R.id.img1);
        mDdclLayout1 = findViewById(R.id.ddcl_layout1);
        mDjstate1 = findViewById(R.id.djstate1);
        mDddjs1 = findViewById(R.id.dddjs1);
        mName1 = findViewById(R.id.name1);
        mBtn1 = findViewById(R.id.btn1);
        //第2排
        mHz2 = findViewById(R.id.hz2);
        mJg2 = findViewById(R.id.jg2);
        mImg2 = findViewById(R.id.img2);
        mDdclLayout2 = findViewById(R.id.ddcl_layout2);
        mDjstate2 = findViewById(R.id.djstate2);
        mDddjs2 = findViewById(R.id.dddjs2);
        mName2 = findViewById(R.id.name2);
        mBtn2 = findViewById(R.id.btn2);
        //第3排
        mHz3 = findViewById(R.id.hz3);
        mJg3 = findViewById(R.id.jg3);
        mImg3 = findViewById(R.id.img3);
        mDdclLayout3 = findViewById(R.id.ddcl_layout3);
        mDjstate3 = findViewById(R.id.djstate3);
        mDddjs3 = findViewById(R.id.dddjs3);
        mName3 = findViewById(R.id.name3);
        mBtn3 = findViewById(R.id.btn3);
        //第四排
        mDb4 = findViewById(R.id.db4);//4-6的遮罩
        mContent4 = findViewById(R.id.content_4);
        mHz4 = findViewById(R.id.hz4);
        mJg4 = findViewById(R.id.jg4);
        mImg4 = findViewById(R.id.img4);
        mDdclLayout4 = findViewById(R.id.ddcl_layout4);
        mDjstate4 = findViewById(R.id.djstate4);
        mDddjs4 = findViewById(R.id.dddjs4);
        mName4 = findViewById(R.id.name4);
        mBtn4 = findViewById(R.id.btn4);
        //第5排
        mHz5 = findViewById(R.id.hz5);
        mJg5 = findViewById(R.id.jg5);
        mImg5 = findViewById(R.id.img5);
        mDdclLayout5 = findViewById(R.id.ddcl_layout5);
        mDjstate5 = findViewById(R.id.djstate5);
        mDddjs5 = findViewById(R.id.dddjs5);
        mName5 = findViewById(R.id.name5);
        mBtn5 = findViewById(R.id.btn5);
        //第6排
        mHz6 = findViewById(R.id.hz6);
        mJg6 = findViewById(R.id.jg6);
        mImg6 = findViewById(R.id.img6);
        mDdclLayout6 = findViewById(R.id.ddcl_layout6);
        mDjstate6 = findViewById(R.id.djstate6);
        mDddjs6 = findViewById(R.id.dddjs6);
        mName6 = findViewById(R.id.name6);
        mBtn6 = findViewById(R.id.btn6);
        //第7排
        mDb7 = findViewById(R.id.db7);
        mContent7 = findViewById(R.id.content_7);
        mHz7 = findViewById(R.id.hz7);
        mJg7 = findViewById(R.id.jg7);
        mImg7 = findViewById(R.id.img7);
        mDdclLayout7 = findViewById(R.id.ddcl_layout7);
        mDjstate7 = findViewById(R.id.djstate7);
        mDddjs7 = findViewById(R.id.dddjs7);
        mName7 = findViewById(R.id.name7);
        mBtn7 = findViewById(R.id.btn7);
        //第8排
        mHz8 = findViewById(R.id.hz8);
        mJg8 = findViewById(R.id.jg8);
        mImg8 = findViewById(R.id.img8);
        mDdclLayout8 = findViewById(R.id.ddcl_layout8);
        mDjstate8 = findViewById(R.id.djstate8);
        mDddjs8 = findViewById(R.id.dddjs8);
        mName8 = findViewById(R.id.name8);
        mBtn8 = findViewById(R.id.btn8);
        //第9排
        mHz9 = findViewById(R.id.hz9);
        mJg9 = findViewById(R.id.jg9);
        mImg9 = findViewById(R.id.img9);
        mDdclLayout9 = findViewById(R.id.ddcl_layout9);
        mDjstate9 = findViewById(R.id.djstate9);
        mDddjs9 = findViewById(R.id.dddjs9);
        mName9 = findViewById(R.id.name9);
        mBtn9 = findViewById(R.id.btn9);
        // The nine slot containers, which setCurrentIndexData hides and shows as whole units.
        mLayout1 = findViewById(R.id.layout1);
        mLayout2 = findViewById(R.id.layout2);
        mLayout3 = findViewById(R.id.layout3);
        mLayout4 = findViewById(R.id.layout4);
        mLayout5 = findViewById(R.id.layout5);
        mLayout6 = findViewById(R.id.layout6);
        mLayout7 = findViewById(R.id.layout7);
        mLayout8 = findViewById(R.id.layout8);
        mLayout9 = findViewById(R.id.layout9);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Tab clicks set mType and give only the chosen tab the selected background. The other
        // cases open dialogs, close the screen or start an item action.
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.shop_sh:
                mType = "1";
                mShopShLayout.setBackgroundResource(R.mipmap.shop_select_bg);
                mShopCsLayout.setBackgroundResource(R.mipmap.shop_unselect_bg);
                mShopSsLayout.setBackgroundResource(R.mipmap.shop_unselect_bg);
                // Re-binds from the already loaded mShop, so a tab switch makes no network call.
                reData(mType);
                break;
            case R.id.shop_cs:
                mType = "2";
                mShopShLayout.setBackgroundResource(R.mipmap.shop_unselect_bg);
                mShopCsLayout.setBackgroundResource(R.mipmap.shop_select_bg);
                mShopSsLayout.setBackgroundResource(R.mipmap.shop_unselect_bg);
                reData(mType);
                break;
            case R.id.shop_ss:
                mType = "3";
                mShopShLayout.setBackgroundResource(R.mipmap.shop_unselect_bg);
                mShopCsLayout.setBackgroundResource(R.mipmap.shop_unselect_bg);
                mShopSsLayout.setBackgroundResource(R.mipmap.shop_select_bg);
                reData(mType);
                break;
            case R.id.shop_refresh:
                // The sure button only posts the request to show the refresh video. The store
                // refresh itself happens when the completion event reaches onMessageEvent.
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "温馨提示")
                        .setSureVISIBLE("看视频")
                        .setCancelVISIBLE("再想想")
                        .setOnClickListener(R.id.cancel, (dialog, view1) -> {
                            dialog.dismiss();
                        })
                        .setOnClickListener(R.id.sure, (dialog, view1) -> {

                            EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SHOP_REFRESH_REWARD));
                            // Marks a pending refresh video, and onMessageEvent sets it back to 0.
                            currentType = 1;
                            dialog.dismiss();
                        })
                        .setText(R.id.content_1, getString(R.string.dialog_tip3))
                        .create().show();
                break;
            case R.id.right:
                // Information dialog; only its title and text are set here.
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "催单")
                        .setText(R.id.content_1, "商品会有多种状态，可免费观看视频后进行催单，加速订单更新状态")
                        .create().show();
                break;
            // Slot buttons map to list indices 0 to 8. A button can only be tapped when
            // setCurrentIndexData has made its slot visible, which happens only for indices below
            // the list size.
            case R.id.btn1:
                netHandle(mCurrentList.get(0));
                break;
            case R.id.btn2:
                netHandle(mCurrentList.get(1));
                break;
            case R.id.btn3:
                netHandle(mCurrentList.get(2));
                break;
            case R.id.btn4:
                netHandle(mCurrentList.get(3));
                break;
            case R.id.btn5:
                netHandle(mCurrentList.get(4));
                break;
            case R.id.btn6:
                netHandle(mCurrentList.get(5));
                break;
            case R.id.btn7:
                netHandle(mCurrentList.get(6));
                break;
            case R.id.btn8:
                netHandle(mCurrentList.get(7));
                break;
            case R.id.btn9:
                netHandle(mCurrentList.get(8));
                break;
        }
    }

    /**
     * Clears what the previous tab left in the nine slots before the new items are bound: the lock
     * image shows until Glide loads the thumbnail, names are emptied and state panels are hidden.
     * Containers, buttons, prices and countdown texts are left for setCurrentIndexData.
     */
    private void setInitState() {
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
        mDdclLayout1.setVisibility(View.GONE);
        mDdclLayout2.setVisibility(View.GONE);
        mDdclLayout3.setVisibility(View.GONE);
        mDdclLayout4.setVisibility(View.GONE);
        mDdclLayout5.setVisibility(View.GONE);
        mDdclLayout6.setVisibility(View.GONE);
        mDdclLayout7.setVisibility(View.GONE);
        mDdclLayout8.setVisibility(View.GONE);
        mDdclLayout9.setVisibility(View.GONE);
    }

    /**
     * Hides all nine slot containers, then shows one for each item in mCurrentList and fills in
     * its name, price, thumbnail and state-dependent panel and button.
     */
    private void setCurrentIndexData() {
        mLayout1.setVisibility(View.INVISIBLE);
        mLayout2.setVisibility(View.INVISIBLE);
        mLayout3.setVisibility(View.INVISIBLE);
        mLayout4.setVisibility(View.INVISIBLE);
        mLayout5.setVisibility(View.INVISIBLE);
        mLayout6.setVisibility(View.INVISIBLE);
        mLayout7.setVisibility(View.INVISIBLE);
        mLayout8.setVisibility(View.INVISIBLE);
        mLayout9.setVisibility(View.INVISIBLE);
        // With 4 items, slots 1 to 4 become visible and slots 5 to 9 stay invisible. Items at
        // index 9 or higher match no branch and are not shown.
        for (int i = 0; i < mCurrentList.size(); i++) {
            WareHouseItem itemData = mCurrentList.get(i);
            // State table used by every slot. "0" hides the state panel and offers the deposit
            // button. "1" and "2" show the panel with an item countdown through startTaskDjs and a
            // speed-up button. "3" shows the panel with no countdown and a balance button. "4"
            // shows the panel and makes the button invisible. Any other state leaves the panel and
            // button text as they were last bound.
            if (i == 0) {
                mLayout1.setVisibility(View.VISIBLE);
                mName1.setText(itemData.getName_cn());
                mJg1.setText(itemData.getPrice());
                GlideApp.with(getContext())
                        .load(itemData.getThumb())
                        .into(mImg1);
                // Made visible again on every bind because state "4" hides it, and after a reload
                // the same slot can hold a different item.
                mBtn1.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn1.setText("付定金");
                    mDdclLayout1.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout1.setVisibility(View.VISIBLE);
                    mDjstate1.setText("已付定金");
                    // startTaskDjs may overwrite the label just set and hide the countdown if the
                    // item's time has already passed.
                    startTaskDjs(mDdclLayout1, mDjstate1, mDddjs1, itemData);
                    mBtn1.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout1.setVisibility(View.VISIBLE);
                    mDjstate1.setText("生产中");
                    startTaskDjs(mDdclLayout1, mDjstate1, mDddjs1, itemData);
                    mBtn1.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout1.setVisibility(View.VISIBLE);
                    mDjstate1.setText("订单处理");
                    // Hidden here because startTaskDjs makes it visible for states "1" and "2",
                    // and the slot may have shown one of those before.
                    mDddjs1.setVisibility(View.GONE);
                    mBtn1.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout1.setVisibility(View.VISIBLE);
                    mDjstate1.setText("已购买");
                    mDddjs1.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE, so the slot keeps its layout space.
                    mBtn1.setVisibility(View.INVISIBLE);
                }
            }else if(i==1){
                mLayout2.setVisibility(View.VISIBLE);
                mName2.setText(itemData.getName_cn());
                mJg2.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg2);
                mBtn2.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn2.setText("付定金");
                    mDdclLayout2.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout2.setVisibility(View.VISIBLE);
                    mDjstate2.setText("已付定金");
                    startTaskDjs(mDdclLayout2, mDjstate2, mDddjs2, itemData);
                    mBtn2.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout2.setVisibility(View.VISIBLE);
                    mDjstate2.setText("生产中");
                    startTaskDjs(mDdclLayout2, mDjstate2, mDddjs2, itemData);
                    mBtn2.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout2.setVisibility(View.VISIBLE);
                    mDjstate2.setText("订单处理");
                    mDddjs2.setVisibility(View.GONE);
                    mBtn2.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout2.setVisibility(View.VISIBLE);
                    mDjstate2.setText("已购买");
                    mDddjs2.setVisibility(View.GONE);
                    mBtn2.setVisibility(View.INVISIBLE);
                }
            }else if(i==2){
                mLayout3.setVisibility(View.VISIBLE);
                mName3.setText(itemData.getName_cn());
                mJg3.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg3);
                mBtn3.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn3.setText("付定金");
                    mDdclLayout3.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout3.setVisibility(View.VISIBLE);
                    mDjstate3.setText("已付定金");
                    startTaskDjs(mDdclLayout3, mDjstate3, mDddjs3, itemData);
                    mBtn3.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout3.setVisibility(View.VISIBLE);
                    mDjstate3.setText("生产中");
                    startTaskDjs(mDdclLayout3, mDjstate3, mDddjs3, itemData);
                    mBtn3.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout3.setVisibility(View.VISIBLE);
                    mDjstate3.setText("订单处理");
                    mDddjs3.setVisibility(View.GONE);
                    mBtn3.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout3.setVisibility(View.VISIBLE);
                    mDjstate3.setText("已购买");
                    mDddjs3.setVisibility(View.GONE);
                    mBtn3.setVisibility(View.INVISIBLE);
                }
            }else if(i==3){
                mLayout4.setVisibility(View.VISIBLE);
                mName4.setText(itemData.getName_cn());
                mJg4.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg4);
                mBtn4.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn4.setText("付定金");
                    mDdclLayout4.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout4.setVisibility(View.VISIBLE);
                    mDjstate4.setText("已付定金");
                    startTaskDjs(mDdclLayout4, mDjstate4, mDddjs4, itemData);
                    mBtn4.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout4.setVisibility(View.VISIBLE);
                    mDjstate4.setText("生产中");
                    startTaskDjs(mDdclLayout4, mDjstate4, mDddjs4, itemData);
                    mBtn4.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout4.setVisibility(View.VISIBLE);
                    mDjstate4.setText("订单处理");
                    mDddjs4.setVisibility(View.GONE);
                    mBtn4.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout4.setVisibility(View.VISIBLE);
                    mDjstate4.setText("已购买");
                    mDddjs4.setVisibility(View.GONE);
                    mBtn4.setVisibility(View.INVISIBLE);
                }
            }else if(i==4){
                mLayout5.setVisibility(View.VISIBLE);
                mName5.setText(itemData.getName_cn());
                mJg5.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg5);
                mBtn5.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn5.setText("付定金");
                    mDdclLayout5.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout5.setVisibility(View.VISIBLE);
                    mDjstate5.setText("已付定金");
                    startTaskDjs(mDdclLayout5, mDjstate5, mDddjs5, itemData);
                    mBtn5.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout5.setVisibility(View.VISIBLE);
                    mDjstate5.setText("生产中");
                    startTaskDjs(mDdclLayout5, mDjstate5, mDddjs5, itemData);
                    mBtn5.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout5.setVisibility(View.VISIBLE);
                    mDjstate5.setText("订单处理");
                    mDddjs5.setVisibility(View.GONE);
                    mBtn5.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout5.setVisibility(View.VISIBLE);
                    mDjstate5.setText("已购买");
                    mDddjs5.setVisibility(View.GONE);
                    mBtn5.setVisibility(View.INVISIBLE);
                }
            }else if(i==5){
                mLayout6.setVisibility(View.VISIBLE);
                mName6.setText(itemData.getName_cn());
                mJg6.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg6);
                mBtn6.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn6.setText("付定金");
                    mDdclLayout6.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout6.setVisibility(View.VISIBLE);
                    mDjstate6.setText("已付定金");
                    startTaskDjs(mDdclLayout6, mDjstate6, mDddjs6, itemData);
                    mBtn6.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout6.setVisibility(View.VISIBLE);
                    mDjstate6.setText("生产中");
                    startTaskDjs(mDdclLayout6, mDjstate6, mDddjs6, itemData);
                    mBtn6.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout6.setVisibility(View.VISIBLE);
                    mDjstate6.setText("订单处理");
                    mDddjs6.setVisibility(View.GONE);
                    mBtn6.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout6.setVisibility(View.VISIBLE);
                    mDjstate6.setText("已购买");
                    mDddjs6.setVisibility(View.GONE);
                    mBtn6.setVisibility(View.INVISIBLE);
                }
            }else if(i==6){
                mLayout7.setVisibility(View.VISIBLE);
                mName7.setText(itemData.getName_cn());
                mJg7.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg7);
                mBtn7.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn7.setText("付定金");
                    mDdclLayout7.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout7.setVisibility(View.VISIBLE);
                    mDjstate7.setText("已付定金");
                    startTaskDjs(mDdclLayout7, mDjstate7, mDddjs7, itemData);
                    mBtn7.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout7.setVisibility(View.VISIBLE);
                    mDjstate7.setText("生产中");
                    startTaskDjs(mDdclLayout7, mDjstate7, mDddjs7, itemData);
                    mBtn7.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout7.setVisibility(View.VISIBLE);
                    mDjstate7.setText("订单处理");
                    mDddjs7.setVisibility(View.GONE);
                    mBtn7.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout7.setVisibility(View.VISIBLE);
                    mDjstate7.setText("已购买");
                    mDddjs7.setVisibility(View.GONE);
                    mBtn7.setVisibility(View.INVISIBLE);
                }
            }else if(i==7){
                mLayout8.setVisibility(View.VISIBLE);
                mName8.setText(itemData.getName_cn());
                mJg8.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg8);
                mBtn8.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn8.setText("付定金");
                    mDdclLayout8.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout8.setVisibility(View.VISIBLE);
                    mDjstate8.setText("已付定金");
                    startTaskDjs(mDdclLayout8, mDjstate8, mDddjs8, itemData);
                    mBtn8.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout8.setVisibility(View.VISIBLE);
                    mDjstate8.setText("生产中");
                    startTaskDjs(mDdclLayout8, mDjstate8, mDddjs8, itemData);
                    mBtn8.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout8.setVisibility(View.VISIBLE);
                    mDjstate8.setText("订单处理");
                    mDddjs8.setVisibility(View.GONE);
                    mBtn8.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout8.setVisibility(View.VISIBLE);
                    mDjstate8.setText("已购买");
                    mDddjs8.setVisibility(View.GONE);
                    mBtn8.setVisibility(View.INVISIBLE);
                }
            }else if(i==8){
                mLayout9.setVisibility(View.VISIBLE);
                mName9.setText(itemData.getName_cn());
                mJg9.setText(itemData.getPrice());
                GlideApp.with(getActivity())
                        .load(itemData.getThumb())
                        .into(mImg9);
                mBtn9.setVisibility(View.VISIBLE);
                if ("0".equals(itemData.getState())) {//未付定金
                    mBtn9.setText("付定金");
                    mDdclLayout9.setVisibility(View.GONE);
                } else if ("1".equals(itemData.getState())) {//已付定金
                    mDdclLayout9.setVisibility(View.VISIBLE);
                    mDjstate9.setText("已付定金");
                    startTaskDjs(mDdclLayout9, mDjstate9, mDddjs9, itemData);
                    mBtn9.setText("免费加速");
                } else if ("2".equals(itemData.getState())) {//生产中
                    mDdclLayout9.setVisibility(View.VISIBLE);
                    mDjstate9.setText("生产中");
                    startTaskDjs(mDdclLayout9, mDjstate9, mDddjs9, itemData);
                    mBtn9.setText("免费加速");
                } else if ("3".equals(itemData.getState())) {//订单处理
                    mDdclLayout9.setVisibility(View.VISIBLE);
                    mDjstate9.setText("订单处理");
                    mDddjs9.setVisibility(View.GONE);
                    mBtn9.setText("付尾款");
                } else if ("4".equals(itemData.getState())) {//已购买
                    mDdclLayout9.setVisibility(View.VISIBLE);
                    mDjstate9.setText("已购买");
                    mDddjs9.setVisibility(View.GONE);
                    mBtn9.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the requests and view updates it starts run there. The
     * deposit-stage completion calls the payment_countdown endpoint and the production-stage
     * completion calls produce_countdown, both with the id of mCurrentWareHouseItem. The refresh
     * completion calls the store refresh endpoint.
     */
    @Subscribe(threadMode = ThreadMode. MAIN)//定义处理的方法
    public void onMessageEvent(EventBusBean bean) {
        switch (bean.getType()){
            case Constant.EVENTBUS_BACK_SHOP_JS1_REWARD_COMPLETE://完成定金
                produceCountdown("Mysteriousstore/payment_countdown", mCurrentWareHouseItem);
                break;
            case Constant.EVENTBUS_BACK_SHOP_JS2_REWARD_COMPLETE://完成生产
                produceCountdown("Mysteriousstore/produce_countdown", mCurrentWareHouseItem);
                break;
            case Constant.EVENTBUS_BACK_SHOP_REFRESH_REWARD_COMPLETE://完成刷新
                mysteriousProductList("Mysteriousstore/refresh_mysterious_store");
                break;
        }
        // Runs for every event delivered here, including types that match no case above.
        jsType=0;
        currentType = 0;
    }

    @Override
    protected void initData() {
        // The product list is requested first. The rules dialog below appears on top while the
        // request runs.
        mysteriousProductList("Mysteriousstore/mysterious_product_list");
        // The flag is written before the dialog is shown, so the rules appear at most once for as
        // long as the stored preference stays set.
        if(!PreManager.getBoolean(getContext(), "shop")){
            PreManager.putBoolean(getContext(), "shop", true);
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setText(R.id.title, "玩法规则")
                    .setText(R.id.content_1, "1.商品每10分钟会自动刷新，购买商品需要再刷新前完成，否则无效。\n" +
                            "2.如果没有想要的商品可以左上角刷新获取新的商品。\n" +
                            "3.付完定金以后，可以通过观看视频进行加速商品购买。\n" +
                            "4.商品购买成功将扣除商品相应的金币。")
                    .create().show();
        }
    }

    /**
     * Confirms a slot action before acting on it. The message depends on the item state, and state
     * "4" or any unknown state gets the same text as "0". The sure button then dispatches on the
     * state the captured item holds when it is tapped.
     */
    private void netHandle(WareHouseItem itemData){
        // The chain below replaces this starting value in every case.
        String msg = "看视频开启加速，订单必须在刷新倒计时结束前完成，否则无效。";
        if ("0".equals(itemData.getState())) {
            msg = "您是否确定下订单，订单必须在刷新倒计时结束前完成，否则无效。";
        }else if ("1".equals(itemData.getState())) {
            msg = "看视频开启加速，订单必须在刷新倒计时结束前完成，否则无效。";
        }else if ("2".equals(itemData.getState())) {
            msg = "看视频开启加速，订单必须在刷新倒计时结束前完成，否则无效。";
        }else if ("3".equals(itemData.getState())) {
            msg = "您是否确定支付尾款，订单必须在刷新倒计时结束前完成，否则无效。";
        }else {
            msg = "您是否确定下订单，订单必须在刷新倒计时结束前完成，否则无效。";
        }
        new AdTipsDialog.Builder(getContext())
                .setCancelable(false)
                .setText(R.id.title, "温馨提示")
                .setSureVISIBLE("确定")
                .setCancelVISIBLE("再想想")
                .setOnClickListener(R.id.cancel, (dialog, view1) -> {
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.sure, (dialog, view1) -> {
                    // Deposit goes straight to the server, states "1" and "2" start the
                    // video-based speed-up, and "3" pays the balance. Any other state only closes
                    // the dialog.
                    if ("0".equals(itemData.getState())) {//未付定金
                        deposit(itemData);
                    }else if ("1".equals(itemData.getState())) {//已付定金
                        jsType = 1;
                        // Stored for onMessageEvent, which sends this item's id once the video
                        // completion event arrives.
                        mCurrentWareHouseItem = itemData;
                        EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SHOP_JS1_REWARD));
                    }else if ("2".equals(itemData.getState())) {//生产中
                        jsType = 2;
                        mCurrentWareHouseItem = itemData;
                        EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SHOP_JS2_REWARD));
                    }else if ("3".equals(itemData.getState())) {//订单处理
                        payment(itemData);
                    }
                    dialog.dismiss();
                })
                .setText(R.id.content_1, msg)
                .create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching this destroyed activity, and cancelling the
        // timer stops ticks from re-binding its views.
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
        if (timer != null) {
            task.cancel();
            timer.cancel();
            // Set to null so that a tick callback already posted to the UI thread finds no timer
            // and does nothing.
            timer = null;
        }
        super.onDestroy();
    }


    /**
     * Used for both the product-list and the store-refresh endpoints, and both responses are read
     * as a Shop. On success it resets the clock, restarts the timer and re-binds the current tab.
     * An unsuccessful response changes nothing, so a timer that stopped at store expiry stays
     * stopped until a later load succeeds.
     */
    private void mysteriousProductList(String url) {
        EasyHttp.post(this)
                .api(url)
                .request(new HttpCallback<HttpData<Shop>>(this) {

                    @Override
                    public void onSucceed(HttpData<Shop> result) {
                        if (result.isRequestSucceed()) {
                            mShop = result.getData();
                            // startTime is set back to the server's time on every load, replacing
                            // the count built up by local ticks.
                            startTime = result.getTime();
                            endTime = mShop.getMysterious_store_time();
                            // The timer restarts before the slots are bound. startTask stops any
                            // running task first, so only one task keeps raising startTime.
                            startTask();
                            reData(mType);
                        }
                    }
                });
    }

    /**
     * Sends a GET with the item id as mid. Code 200 reloads the list. Code 400 shows the server's
     * message with a single button that opens the warehouse. Any other code shows nothing.
     */
    private void deposit(WareHouseItem itemData) {
        EasyHttp.get(this)
                .api("Mysteriousstore/deposit?mid=" + itemData.getId())
                .request(new HttpCallback<HttpData<ShopResult>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShopResult> result) {
                        if (result.isRequestSucceed()) {
                            if (result.getCode() == 200) {
                                mysteriousProductList("Mysteriousstore/mysterious_product_list");
                            } else if (result.getCode() == 400) {
                                new AdTipsDialog.Builder(getContext())
                                        .setCancelable(false)
                                        .setText(R.id.title, "温馨提示")
                                        .setCancelVISIBLE("进入仓库")
                                        .setOnClickListener(R.id.cancel, (dialog, view1) -> {
                                            dialog.dismiss();
                                            // Opens WarehouseActivity on top; this activity stays
                                            // open behind it.
                                            startActivity(WarehouseActivity.class);
                                        })
                                        .setText(R.id.content_1, result.getMsg())
                                        .create().show();
                            }
                        }
                    }
                });
    }

    /**
     * url is the payment_countdown or the produce_countdown endpoint, chosen by onMessageEvent.
     * The response body is not read, and only success triggers the list reload.
     */
    private void produceCountdown(String url, WareHouseItem itemData) {
        EasyHttp.get(this)
                .api(url + "?mid=" + itemData.getId())
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        if (result.isRequestSucceed()) {
                            mysteriousProductList("Mysteriousstore/mysterious_product_list");
                        }
                    }
                });
    }

    //付尾款
    private void payment(WareHouseItem itemData) {
        // After a successful balance payment it reloads the list, asks HomeActivity to refresh if
        // it is found, and shows a dialog with the item's price.
        EasyHttp.get(this)
                .api("Mysteriousstore/payment?mid=" + itemData.getId())
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        if (result.isRequestSucceed()) {
                            mysteriousProductList("Mysteriousstore/mysterious_product_list");
                            // The null check lets the dialog below still appear when no
                            // HomeActivity is found.
                            HomeActivity homeActivity = (HomeActivity) ActivityManager.getInstance().findActivity(HomeActivity.class);
                            if (homeActivity != null) {
                                homeActivity.getIndex();
                            }
                            // Passes the item price as content, together with the
                            // mNativeExpressADView available to this activity.
                            new AdSaoQianDialog.Builder(getContext(), mNativeExpressADView)
                                    .setContent(itemData.getPrice())
                                    .create().show();
                        }
                    }
                });
    }

    /**
     * Refills mCurrentList from the cached mShop: "1" takes getMyth, "2" getLegend and "3"
     * getEpic. An unknown type or a null mShop leaves the list empty.
     */
    private void reData(String type) {
        mCurrentList.clear();
        if (mShop != null) {
            if (type.equals("1")){//神话
                mCurrentList.addAll(mShop.getMyth());
            }else if (type.equals("2")){//传说
                mCurrentList.addAll(mShop.getLegend());
            }else if (type.equals("3")){//史诗
                mCurrentList.addAll(mShop.getEpic());
            }
        }
        // With an empty list the slots are hidden at once, so none of the previous tab's buttons
        // stays to be tapped.
        if (mCurrentList.size() > 0) {
            // Runs only when there are items to show. setCurrentIndexData then binds them, or
            // hides every slot when the list is empty.
            setInitState();
        }
        setCurrentIndexData();
    }
}
