/*
 * Runs a capsule-toy draw screen. initData loads the draw data from Turn/capsule_toys_list into
 * mTurn and the prize list, and later draws, ad rewards and exchanges call the server and then
 * reload or patch that state. A draw runs as a chain: the confirm dialog plays the mNiudanji1
 * animation, its end sends the draw request and starts the mNiudanji3 animation, and whichever of
 * the draw reply or that animation ends second shows the prize dialog, with isShow linking the
 * two. A background thread cycles exchange records through the scrolling text. initView must run
 * first, because the data callbacks, the ticker and the click handlers all write to the views it
 * looks up.
 */
package com.jalnolin.hlgh.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.app.TitleBarFragment;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.other.HSpaceDecoration;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.adapter.TurnListAdapter;
import com.jalnolin.hlgh.ui.bean.ChouJiang;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.Turn;
import com.jalnolin.hlgh.ui.bean.TurnExchange;
import com.jalnolin.hlgh.ui.bean.TurnList;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.dialog.AdFerrisWheelDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.utils.DialogUtils;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.widget.AutoTextView;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现界面
 */
public final class FindFragment extends TitleBarFragment<HomeActivity> implements BaseAdapter.OnItemClickListener {

    private ConstraintLayout jcLayout;

    private ShapeConstraintLayout mGoldLayout;

    private G1TextView gold;//金币
    private AutoTextView gundong;//滚动文字

    private ImageView choujiangWfgz;//扭蛋 玩法规则
    private ImageView choujiangZjgl;//扭蛋 中奖规则
    private ImageView choujiangZjzz;
    private StrokeTextView rewardButton;//获取奖券 按钮
    private StrokeTextView capsuleButton;//扭蛋 按钮

    private RecyclerView recyclerview;

    private TurnListAdapter turnListAdapter;

    /**
     * Prize entries from the last successful load. The adapter is given this same list, so a click
     * position from the RecyclerView indexes it directly.
     */
    private List<TurnList> mTurnList = new ArrayList<>();

    //次数
    private G1TextView mNumber;

    private G1TextView mZjdzTime;
    private ConstraintLayout mZjzzLayout;

    private HomeFragment mHomeFragment;

    private LottieAnimationView mNiudanji1;
    private LottieAnimationView mNiudanji2;
    private LottieAnimationView mNiudanji3;

    private Spinner mSpinner;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    /**
     * Position of the next exchange record the ticker shows. Only the ticker's UI-thread block
     * reads or writes it.
     */
    private int currentIndex = 0;

    private long startTime = 0;

    /**
     * Draw data from the last successful load, or null until the first load succeeds. Click
     * handlers check it before reading counts, rules or prizes.
     */
    private Turn mTurn;

    /**
     * Thread that runs the ticker. It is created and started in initView and interrupted in
     * onDestroy.
     */
    private Thread mTicker;

    /**
     * Background ticker that shows one exchange record in the scrolling text every few seconds.
     * The loop has no exit condition; only an interrupt ends it, which onDestroy sends.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            while (true) {
                Random random = new Random();
                // 随机等待5-9秒
                int seconds = random.nextInt(5) + 5;
                try {
                    Thread.sleep(seconds * 1000);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep is the only way out of the loop, so returning
                    // here ends the thread.
                    return;
                }
                // The fragment may be detached between ticks. With no activity the tick is
                // skipped, and the loop keeps waiting.
                if (getAttachActivity() != null) {

                    getAttachActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startTime = System.currentTimeMillis();

                            // Until the turn data with a record has loaded, the ticker line
                            // stays hidden.
                            if (mTurn != null && !mTurn.getExchange().isEmpty()){
                                gundong.setVisibility(View.VISIBLE);
                                // The record is read before the index moves. The index wraps to 0
                                // on reaching the list size, so with 3 records it shows 0, 1, 2,
                                // 0, …; after a reload with fewer records it is taken modulo the
                                // new size.
                                TurnExchange t = mTurn.getExchange().get(currentIndex % mTurn.getExchange().size());

                                currentIndex++;
                                if (currentIndex >= mTurn.getExchange().size()) {
                                    currentIndex = 0;
                                }
                                gundong.setText(t.getNickname() + " 兑换了 " + t.getName());
                            }else {
                                gundong.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void initView() {

        // The guard stops a second registration if initView runs again. EventBus throws on a
        // duplicate register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Clicks on these five views go to onClick, which switches on the view id.
        setOnClickListener(R.id.choujiang_wfgz,
                R.id.hqjq,
                R.id.choujiang_zjgl,
                R.id.yndj,
                R.id.zjzz_layout
        );

        jcLayout = findViewById(R.id.jc_layout);
        //获取奖券
        rewardButton = findViewById(R.id.hqjq);
        //扭蛋
        capsuleButton = findViewById(R.id.yndj);
        gold = findViewById(R.id.gold);
        gundong = findViewById(R.id.gundong);
        findViewById(R.id.gold_layout).setOnClickListener(v -> {
            // The gold area handles its own click by posting an event. It does not go through
            // onClick.
            EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SELF));
        });

        choujiangWfgz = findViewById(R.id.choujiang_wfgz);
        choujiangZjgl = findViewById(R.id.choujiang_zjgl);
        choujiangZjzz = findViewById(R.id.choujiang_zjzz);

        recyclerview = findViewById(R.id.recyclerview);

        turnListAdapter = new TurnListAdapter(getContext());
        turnListAdapter.setOnItemClickListener(this);

        recyclerview.setAdapter(turnListAdapter);
        recyclerview.addItemDecoration(new HSpaceDecoration(
                (int) getResources().getDimension(R.dimen.dp_6)));
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        mNumber = findViewById(R.id.number);

        mZjzzLayout = findViewById(R.id.zjzz_layout);

        mZjdzTime = findViewById(R.id.zjdz_time);

        mNiudanji1 = findViewById(R.id.niudanji1);
        mNiudanji2 = findViewById(R.id.niudanji2);

        // mNiudanji1 holds the draw animation and mNiudanji2 the idle machine, so only the idle
        // one shows at first. The two swap when a draw starts and swap back when it ends or fails.
        mNiudanji1.setVisibility(View.INVISIBLE);
        mNiudanji2.setVisibility(View.VISIBLE);

        mNiudanji1.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The capsule button stays unclickable while the draw animation runs, so a second
                // draw cannot start on top of the first. The end handler makes it clickable again.
                capsuleButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the flag at the start of each draw. The draw reply and the end of the
                // mNiudanji3 animation then both find it false, and the later of the two shows the
                // prize.
                isShow = false;

                // The draw request is sent only after the animation has finished, so the reply
                // always comes after this point.
                capsuleToysDrawALotteryOrRaffle();
                capsuleButton.setClickable(true);
                mNiudanji3.setVisibility(View.VISIBLE);
                mNiudanji3.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);

            }

        });

        mSpinner = findViewById(R.id.spinner);
        String[] items = {"蛋仔派对"};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_find_item, items);
        mSpinner.setAdapter(spinnerAdapter);

        // This view is looked up before niudanji3Animation adds its listener. The mNiudanji1 end
        // handler above also uses it, but that handler only runs later.
        mNiudanji3 = findViewById(R.id.niudanji3);

        niudanji3Animation();

        mNiudanji3.setOnClickListener(v -> {
            mNiudanji3.setVisibility(View.GONE);
        });

        // The ticker starts here and lives until onDestroy interrupts it.
        mTicker = new Thread(runnable);
        mTicker.start();

    }

    /**
     * Join flag for the two events that end a draw. The first event to arrive sets it to true and
     * the second sees true and calls show(). For example, if the reply comes before the animation
     * ends, the reply sets it and the animation end shows the prize.
     */
    private boolean isShow = false;

    private void niudanji3Animation() {
        mNiudanji3.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Same handshake as in the draw reply: show() runs only once both the animation
                // and the reply have ended.
                if (isShow) {
                    show();
                } else {
                    isShow = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);

            }

        });
    }

    @Override
    protected void initData() {
        // The gold count comes from the cached user info and is later updated by onMessageEvent.
        // If nothing is cached, the view keeps its layout text.
        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            gold.setText(userInfo.getSpecies());
        }
        getTurnData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mTicker != null) {
            // Interrupting the sleeping ticker makes it return and end its thread.
            mTicker.interrupt();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo userInfo) {
        this.gold.setText(userInfo.getSpecies());
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zjzz_layout:
                // The home fragment shows the exchange-task dialog. This view only forwards the
                // click and records it.
                mHomeFragment = getAttachActivity().getHomeFragment();
                mHomeFragment.showAdZjdzDialog();
                MDUtils.saveMD(MDClike.click_1105, "hlgh_md_click");
                break;
            case R.id.yndj:
                if (mTurn != null) {

                    // A positive draw count leads to a confirm dialog that starts the animation
                    // chain. Zero or less leads to a dialog offering a reward ad to earn one more
                    // draw.
                    if (mTurn.getCapsule_toys_num() > 0) {

                        new AdTipsDialog.Builder(getContext())
                                .setCancelable(false)
                                .setText(R.id.title, "温馨提示")
                                .setText(R.id.content_1, getString(R.string.dialog_cj_spbz_tip3))
                                .setSureVISIBLE("扭蛋")
                                .setCancelVISIBLE("再想想")
                                .setOnClickListener(R.id.cancel, (dialog, view1) -> {
                                    dialog.dismiss();
                                })
                                .setOnClickListener(R.id.sure, (dialog, view1) -> {

                                    mNiudanji1.setVisibility(View.VISIBLE);
                                    mNiudanji2.setVisibility(View.INVISIBLE);
                                    mNiudanji1.playAnimation();

                                    dialog.dismiss();
                                })
                                .create()
                                .show();
                    } else {
                        new AdTipsDialog.Builder(getContext())
                                .setCancelable(false)
                                .setText(R.id.title, "温馨提示")
                                .setCancelVISIBLE("算了")
                                .setSureVISIBLE("获取")
                                .setOnClickListener(R.id.sure_layout, (dialog, view1) -> {
                                    showRewardAd();
                                    dialog.dismiss();
                                })
                                .setOnClickListener(R.id.cancel_layout, (dialog, view1) -> {
                                    dialog.dismiss();
                                })
                                .setText(R.id.content_1,
                                        AppApplication.instance.getString(R.string.dialog_add_ndj_tip))
                                .create()
                                .show();
                    }
                    // The click is recorded in both branches, but only when data has loaded.
                    MDUtils.saveMD(MDClike.click_1104, "hlgh_md_click");
                } else {
                    toast(getString(R.string.dialog_tip6));
                }
                break;
            case R.id.choujiang_zjgl:
                if (mTurn != null) {

                    // The winning-rules dialog is built from the loaded prize list. Without data,
                    // a toast is shown instead.
                    DialogUtils.showDialogChoujiangZjgl(getContext(), mTurn.getList());
                    MDUtils.saveMD(MDClike.click_1102, "hlgh_md_click");
                } else {
                    toast(getString(R.string.dialog_tip6));
                }
                break;
            case R.id.choujiang_wfgz:
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "玩法规则")
                        .setText(R.id.content_1, mTurn == null ? "" : mTurn.getEgg_twisting_machine())
                        .create()
                        .show();
                MDUtils.saveMD(MDClike.click_1101, "hlgh_md_click");
                break;
            case R.id.hqjq:
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "温馨提示")
                        .setText(R.id.content_1, getString(R.string.dialog_cj_spbz_tip2))
                        .setSureVISIBLE("看视频")
                        .setCancelVISIBLE("再想想")
                        .setOnClickListener(R.id.cancel, (dialog, view1) -> {
                            dialog.dismiss();
                        })
                        .setOnClickListener(R.id.sure, (dialog, view1) -> {
                            // The ad is started first, then the entry is recorded under the
                            // reward-entry and click events.
                            showRewardAd();
                            Map<String, Object> m = new HashMap<>();
                            m.put("hlgh_type", "抽奖-获取奖券");
                            MDUtils.base(m, "hlgh_reward_entry");
                            MDUtils.saveMD(MDClike.click_1103, "hlgh_md_click");
                            dialog.dismiss();
                        })
                        .create()
                        .show();
                break;
        }
    }

    @Override
    public void onADCloseFragment() {
        // Asks the server to add one draw, then shows a one-ticket reward dialog. The dialog does
        // not wait for that request to finish.
        capsuleToysNumberOfTimes();
        new AdFerrisWheelDialog.Builder(getContext(),
                HomeActivity.mNativeExpressADView)
                .setCancelable(false)
                .setName("扭蛋券x1")
                .setImg(R.mipmap.jiangquan)
                .create()
                .show();

    }

    /**
     * 显示激励广告
     */
    private void showRewardAd() {
        showAd();
        // Tags the home activity's ad with this screen's type right after the ad is started.
        getAttachActivity().currentAdActivityType = "FIND_FRAGMENT";
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment;
    }


    private void getTurnData() {
        // Reloads the draw data. The count, the prize list and the ticker records all change
        // together on success, and a failed request leaves the old state in place.
        EasyHttp.post(this)
                .api("Turn/capsule_toys_list")
                .request(new HttpCallback<HttpData<Turn>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<Turn> data) {
                        if (data.isRequestSucceed()) {
                            mTurn = data.getData();
                            // The list is replaced, not merged. This is also the list onItemClick
                            // and show() read from.
                            mTurnList = data.getData().getList();
                            turnListAdapter.setData(mTurnList);
                            mNumber.setText("次数：" + mTurn.getCapsule_toys_num());
                        }
                    }
                });
    }

    /**
     * Other screens may call this before initView, so a null view is skipped rather than touched.
     */
    public void setZjzzVisibility(int visibility) {
        if (mZjzzLayout != null) {
            mZjzzLayout.setVisibility(visibility);
        }
    }

    public void setZjdzTime(String text) {
        if (mZjdzTime != null) {
            mZjdzTime.setText(text);
        }
    }

    /**
     * 扭蛋累加次数（胶囊玩具抽奖次数接口）
     */
    private void capsuleToysNumberOfTimes() {
        // Without loaded data there is no count to raise, and the success handler writes into
        // mTurn, so no request is sent.
        if (mTurn == null) {
            return;
        }

        EasyHttp.post(this)
                .api("Turn/capsule_toys_number_of_times")
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.isRequestSucceed()) {
                            // The count is patched locally instead of reloaded. For example, 2
                            // becomes 3 and the label reads "次数：3".
                            mTurn.setCapsule_toys_num(mTurn.getCapsule_toys_num() + 1);
                            mNumber.setText("次数：" + mTurn.getCapsule_toys_num());
                        }
                    }
                });
    }

    /**
     * Prize id returned by the last draw reply that carried data. show() matches it against the
     * prize list.
     */
    private String prize_id = null;

    /**
     * 胶囊玩具抽奖
     */
    private void capsuleToysDrawALotteryOrRaffle() {
        EasyHttp.post(this)
                .api("Turn/capsule_toys_draw_a_lottery_or_raffle")
                .request(new HttpCallback<HttpData<ChouJiang>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ChouJiang> data) {
                        if (data.isRequestSucceed()) {

                            // A successful reply puts the idle machine back before the prize is
                            // shown.
                            mNiudanji1.setVisibility(View.INVISIBLE);
                            mNiudanji2.setVisibility(View.VISIBLE);
                            // If the reply has no data, prize_id keeps the value it already had.
                            if (data.getData() != null){
                                prize_id = data.getData().getPrize_id();
                            }

                            if (isShow) {
                                show();
                            } else {
                                isShow = true;
                            }

                            // Reloads the data so the spent draw and any changed prize counts
                            // appear.
                            getTurnData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed draw brings the idle machine back as well.
                        mNiudanji1.setVisibility(View.INVISIBLE);
                        mNiudanji2.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Hides the mNiudanji3 animation and shows a reward dialog for each prize entry whose id, as
     * text, equals prize_id. A null prize_id matches none, so no dialog appears.
     */
    private void show() {
        mNiudanji3.setVisibility(View.GONE);
        for (TurnList turnList : mTurnList)
            if (turnList.getId().toString().equals(prize_id)) {
                new AdFerrisWheelDialog.Builder(getContext(),
                        HomeActivity.mNativeExpressADView)
                        .setCancelable(false)
                        .setName(turnList.getName_cn() + "x1")
                        .setImg(turnList.getThumb())
                        .create()
                        .show();
            }
    }

    private void capsuleToysExchange(int typeId) {
        // The exchanged type id travels in the query string of a GET. Success only reloads the
        // draw data.
        EasyHttp.get(this)
                .api("Turn/capsule_toys_exchange?tid=" + typeId)
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.isRequestSucceed()) {
                            getTurnData();
                        }
                    }
                });
    }


    /**
     * Builds and shows a tips dialog from the given title and content, which only the close button
     * dismisses.
     */
    public void showDialog(Context mContext,
                           String title, String content) {
        new BaseDialog.Builder<>(mContext)
                // 设置布局
                .setContentView(R.layout.dialog_tips_ad)
                // 设置 Dialog 动画
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .setText(R.id.title, title)
                .setText(R.id.content_1, content)
                .setOnClickListener(R.id.close, (dialog, view) -> {
                    dialog.dismiss();
                })
                .setOnCreateListener(dialog -> {

                })
                .addOnShowListener(dialog -> {

                })
                .addOnCancelListener(dialog -> {

                })
                .addOnDismissListener(dialog -> {

                })
                .setOnKeyListener((dialog, event) -> {
                    // Key events are not consumed here.
                    return false;
                })
                .show();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        //兑换

        TurnList turnList = mTurnList.get(position);

        // Every item click is recorded with the prize name, whether or not the exchange can go
        // ahead.
        MDUtils.saveMD(MDClike.click_1304, turnList.getName_cn(), "hlgh_md_click");

        // An exchange needs at least as many pieces as the synthesis count. For example, synthesis
        // 3 with have 3 passes, while have 2 shows the "not enough" tip.
        if (turnList.getSynthesis_num() <= turnList.getHave_num()) {
            mHomeFragment = getAttachActivity().getHomeFragment();
            // A new exchange starts only when the home fragment has no exchange list loaded.
            // Otherwise the user is asked to finish the current one.
            if (mHomeFragment.mZjdz == null
                    || mHomeFragment.mZjdz.getList() == null) {
                // Before the exchange request, the prize image and name are stored and the
                // exchange type is set, where the home fragment can read them.
                HomeFragment.mDuihuanType = 2;
                PreManager.putString(getContext(), "zjdzImgThumb", turnList.getThumb());
                PreManager.put(getContext(), "zjdzJpName", turnList.getName_cn());
                capsuleToysExchange(turnList.getId());
                // Runs right after the exchange request is sent, without waiting for its reply.
                mHomeFragment.clickZjdz(HomeFragment.firstProduct.getId());
            } else {
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setTitle(getString(R.string.dialog_tip))
                        .setMessage("请完成当前兑换任务")
                        .create()
                        .show();
            }

        } else {
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setText(R.id.title, "温馨提示")
                    .setText(R.id.content_1, AppApplication.instance.getString(R.string.dialog_cj_spbz_tip))
                    .setSureVISIBLE("好的")
                    .setOnClickListener(R.id.sure, (dialog, view) -> {
                        dialog.dismiss();
                    })
                    .create()
                    .show();
        }
    }
}
