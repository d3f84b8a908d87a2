/*
 * Runs a prize wheel screen. The wheel's items come from HomeActivity's cached copy or from the
 * Thebigwheel/index request, and each item's thumbnail is loaded, rotated and scaled before the
 * set is handed to LuckPan. A spin needs a watched video: the start button posts a reward-request
 * event, and only the later complete event sends the draw request, whose prize id sets where the
 * LuckPan animation stops. When the animation ends, goPlay returns to 1, a prize dialog opens and
 * HomeActivity is asked to refresh. The gold text follows UserInfo events, and tapping the gold
 * area requests a level dialog.
 */
package com.jalnolin.hlgh.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.manager.ActivityManager;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.FerridWheel;
import com.jalnolin.hlgh.ui.bean.FerridWheelItem;
import com.jalnolin.hlgh.ui.bean.FerridWheelResuit;
import com.jalnolin.hlgh.ui.bean.SetLevelResult;
import com.jalnolin.hlgh.ui.bean.TaskInfo;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.dialog.AdFerrisWheelDialog;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdSelfDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.LuckPan;
import com.jalnolin.hlgh.widget.LuckPanAnimEndCallBack;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FerrisWheelActivity extends AppActivity {

    private LuckPan mLuckPan;

    private ShapeConstraintLayout mGoldLayout;
    private ImageView mGoldIcon;
    private G1TextView mGold;
    private ImageView mMtlTitle;
    private ImageView mMtlStartBtn;
    private Spinner mSpinner;
    private ImageView mWfgz;
    private String[] mItemStrs = new String[8];
    /**
     * 1 lets the start button open the video prompt; drawALotteryOrRaffle sets it to 0, and the
     * end of the spin sets it back to 1.
     */
    private int goPlay = 1;
    private int mLuckNumber;
    /**
     * Rotated icons in the same order as mFerridWheelItems, because getImage adds them one
     * finished load after another.
     */
    private List<Bitmap> mBitmapList = new ArrayList<>();
    private List<FerridWheelItem> mFerridWheelItems;
    private FerridWheel mFerridWheel;

    @Override
    protected int getLayoutId() {
        return R.layout.ferris_wheel_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when an already registered subscriber registers again, so onStart checks
        // first, since it runs on every return to the screen. The subscription lasts until
        // onDestroy, so events also arrive while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.close, R.id.mtl_start_btn, R.id.wfgz);
        mGoldLayout = findViewById(R.id.gold_layout);
        mGoldIcon = findViewById(R.id.gold_icon);
        mGold = findViewById(R.id.gold);
        mMtlTitle = findViewById(R.id.mtl_title);
        // Tapping the gold area asks the server for a level result and shows it in a dialog.
        findViewById(R.id.gold_layout).setOnClickListener(view -> {
                    setLevel();
                }
        );
        mLuckPan = findViewById(R.id.luck_pan);
        mLuckPan.setLuckPanAnimEndCallBack(new LuckPanAnimEndCallBack() {
            @Override
            public void onAnimEnd(FerridWheelItem ferridWheelItem) {
                // Runs after the animation stops on the index given by setLuckNumber; resetting
                // goPlay and enabling start here is what allows the next spin.
                playingMethodPage();
                goPlay = 1;
                mMtlStartBtn.setEnabled(true);
                // A pType of "1" shows the item's price text; any other type shows its name with
                // "x1" and its thumbnail.
                if ("1".equals(ferridWheelItem.getPType())) {
                    new AdSaoQianDialog.Builder(getContext(), mNativeExpressADView)
                            .setContent(ferridWheelItem.getPrice())
                            .create()
                            .show();
                } else {
                    new AdFerrisWheelDialog.Builder(getContext(), mNativeExpressADView)
                            .setCancelable(false)
                            .setName(ferridWheelItem.getName_cn() + "x1")
                            .setImg(ferridWheelItem.getThumb())
                            .create()
                            .show();
                }
                // HomeActivity is refreshed only if it is still in the activity stack.
                Activity findActivity = ActivityManager.getInstance().findActivity(HomeActivity.class);
                if (findActivity != null) {
                    ((HomeActivity) findActivity).getIndex();
                }
            }
        });
        mMtlStartBtn = findViewById(R.id.mtl_start_btn);
        mSpinner = findViewById(R.id.spinner);
        // The spinner always offers this single fixed entry.
        String[] ITEMS = {"蛋仔派对"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, ITEMS);
        mSpinner.setAdapter(adapter);
        mWfgz = findViewById(R.id.wfgz);
    }

    private void setLevel() {
        EasyHttp.post(this)
                .api("Index/set_level")
                .request(new HttpCallback<HttpData<SetLevelResult>>(this) {
                    @Override
                    public void onSucceed(HttpData<SetLevelResult> data) {
                        if (data.isRequestSucceed()) {
                            SetLevelResult setLevelResult = data.getData();
                            if (setLevelResult != null) {
                                new AdSelfDialog.Builder(getContext(), mNativeExpressADView, setLevelResult)
                                        .setOnClickListener(R.id.sure_layout, (dialog, view) -> {
                                            dialog.dismiss();
                                        })
                                        .setOnClickListener(R.id.cancel_layout, (dialog, view) -> {
                                            dialog.dismiss();
                                            // Cancel also asks for a video; this activity answers
                                            // the matching
                                            // EVENTBUS_BACK_SHIPING_FREEISWHEEL_REWARD_COMPLETE
                                            // event by showing its data in a dialog.
                                            EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SHIPING_FREEISWHEEL));
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo userInfo) {
        // Delivered on the main thread, so the view text can be set directly.
        mGold.setText(userInfo.getSpecies());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        switch (eventBusBean.getType()) {
            case Constant.EVENTBUS_BACK_FERRISWHEEL_REWARD_COMPLETE:
                mMtlStartBtn.setClickable(true);
                // A draw is requested only when the wheel has items (none before they are fetched).
                if (mFerridWheelItems != null && mFerridWheelItems.size() > 0) {
                    drawALotteryOrRaffle();
                }
                break;
            case Constant.EVENTBUS_BACK_FERRISWHEEL_REWARD_UNCOMPLETE:
                // Without a finished video no draw is requested; the button is only restored and a
                // toast is shown.
                mMtlStartBtn.setClickable(true);
                toast(getString(R.string.wwcspbf));
                break;
            case Constant.EVENTBUS_BACK_SHIPING_FREEISWHEEL_REWARD_COMPLETE:
                new AdSaoQianDialog.Builder(getContext(), mNativeExpressADView)
                        .setContent(eventBusBean.getData().toString())
                        .create()
                        .show();
                break;
        }
    }

    @Override
    protected void initData() {
        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            mGold.setText(userInfo.getSpecies());
        }

        // A wheel already cached by HomeActivity is used at once and sets mFerridWheel before the
        // rules check below. Otherwise the request returns later, and mFerridWheel is still null
        // when that check runs.
        if (HomeActivity.mFerridWheel != null) {
            refreshData(HomeActivity.mFerridWheel);
        } else {
            thebigwheelIndex();
        }
        // The flag is stored before the dialog is shown, so the rules pop up only on the first
        // visit even if the dialog is closed early. While the wheel is still being fetched there
        // is no rules text yet, and the rules wait for a visit that has it.
        if (!PreManager.getBoolean(getContext(), "ferriswheel") && mFerridWheel != null) {
            PreManager.putBoolean(getContext(), "ferriswheel", true);
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setText(R.id.title, "玩法规则")
                    .setText(R.id.content_1, mFerridWheel == null ? "" : mFerridWheel.getThe_big_wheel())
                    .create()
                    .show();
        }
    }

    @SingleClick //防止快速点击
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.mtl_start_btn:
                // While a spin runs goPlay is 0, so a tap does nothing.
                if (goPlay == 1) {
                    new AdTipsDialog.Builder(getContext())
                            .setCancelable(false)
                            .setText(R.id.title, "温馨提示")
                            .setSureVISIBLE("看视频")
                            .setCancelVISIBLE("再想想")
                            .setOnClickListener(R.id.cancel, (iosDialog, v) -> {
                                iosDialog.dismiss();
                            })
                            .setOnClickListener(R.id.sure, (iosDialog, v) -> {
                                // The button stays unclickable until a 3004 or 3005 event restores it.
                                view.setClickable(false);
                                EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_FERRISWHEEL_REWARD));
                                iosDialog.dismiss();
                            })
                            .setText(R.id.content_1, getString(R.string.dialog_tip2))
                            .create()
                            .show();
                }
                break;
            case R.id.wfgz:
                // The rules text stays empty until the wheel data has arrived.
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "玩法规则")
                        .setText(R.id.content_1, mFerridWheel == null ? "" : mFerridWheel.getThe_big_wheel())
                        .create()
                        .show();
                break;
        }
    }

    //转盘详情
    private void thebigwheelIndex() {
        EasyHttp.post(this)
                .api("Thebigwheel/index")
                .request(new HttpCallback<HttpData<FerridWheel>>(this) {
                    @Override
                    public void onSucceed(HttpData<FerridWheel> data) {
                        if (data.isRequestSucceed()) {
                            // On success the fetched wheel replaces any data held, and its icons
                            // are loaded again.
                            refreshData(data.getData());
                        }
                    }
                });
    }

    private void refreshData(FerridWheel data) {
        mFerridWheel = data;
        mFerridWheelItems = data.getList();

        // An empty list loads no images and leaves LuckPan without items.
        if (mFerridWheelItems.size() > 0) {
            // Clearing first keeps the count check in getImage correct when the data is refreshed.
            mBitmapList.clear();
            getImage(0);
        }

    }

    private void getImage(int i) {
        // Images load one after another: each ready callback starts the next index, so bitmaps
        // join mBitmapList in item order.
        Glide.with(getContext())
                .asBitmap().load(mFerridWheelItems.get(i).getThumb()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                int w = resource.getWidth();
                int h = resource.getHeight();
                int newWH = 144;

                Matrix matrix = new Matrix();
                // Each icon is turned to face its own sector. With 8 items, 360 / 8 = 45, so item
                // 2 gets 90 + 90 + 22 = 202 degrees. The division is integer, so with 7 items the
                // step is 51 rather than about 51.4.
                matrix.setRotate(90 + 360 / mFerridWheelItems.size() * i + 22);
                // The scaling comes after the rotation and uses factors from the source size, so a
                // 72 by 72 thumbnail is doubled. A turn that is not a multiple of 90 makes the
                // resulting bitmap's bounds larger than 144.
                matrix.postScale(newWH / ((float) w), newWH / ((float) h));

                Bitmap resizeBmp = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);
                mBitmapList.add(resizeBmp);
                // Once every item has a bitmap, the whole list goes to LuckPan in one call.
                if (mBitmapList.size() < mFerridWheelItems.size()) {
                    if ((i + 1) < mFerridWheelItems.size()) {
                        getImage((i + 1));
                    }
                } else {
                    mLuckPan.setItems(mFerridWheelItems, mBitmapList);
                }

            }
        });
    }

    //抽奖
    private void drawALotteryOrRaffle() {
        EasyHttp.post(this)
                .api("Thebigwheel/draw_a_lottery_or_raffle")
                .request(new HttpCallback<HttpData<FerridWheelResuit>>(this) {
                    @Override
                    public void onSucceed(HttpData<FerridWheelResuit> data) {
                        if (data.isRequestSucceed()) {
                            // Until the spin ends, a tap on start asks for no second draw.
                            goPlay = 0;
                            // Prize ids count from 1 and LuckPan indexes from 0, so prize id 3
                            // stops the wheel on item index 2.
                            mLuckNumber = data.getData().getPrize_id();
                            mLuckPan.setLuckNumber(mLuckNumber - 1);
                            mLuckPan.startAnim();
                        }
                    }
                });
    }

    //开奖后获取游戏信息
    private void playingMethodPage() {
        // Called when each spin ends; only the response's success flag is read.
        EasyHttp.post(this)
                .api("Index/playing_method_page")
                .request(new HttpCallback<HttpData<TaskInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaskInfo> data) {
                        data.isRequestSucceed();
                    }
                });
    }

}
