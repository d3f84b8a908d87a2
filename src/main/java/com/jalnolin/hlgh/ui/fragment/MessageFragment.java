/*
 * Drives a screen of spending tasks. initView binds the views and click ids, and onResume fills
 * the gold and video counters from the cached UserInfo and fetches task state; onMessageEvent
 * repaints the same counters when a UserInfo is posted on the EventBus. Task state from
 * playing_method_page is kept in mTaskInfo, which onClick reads to choose between claiming a
 * task's reward through playing_method_donate and opening the place where the task is done. The
 * video path shows a dialog and starts an ad through showAd, and when the host reports the ad
 * closed, onADCloseFragment posts the donate request and shows the amount returned.
 */
package com.jalnolin.hlgh.ui.fragment;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.Permissions;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.TitleBarFragment;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.ui.activity.FerrisWheelActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;
import com.jalnolin.hlgh.ui.activity.UnlimitedPurchaseActivity;
import com.jalnolin.hlgh.ui.bean.Donate;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.TaskInfo;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.ui.dialog.AdZdaiDialog;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Attached to HomeActivity, whose getIndex, switchFragment, checkAndRequestPermission and
 * currentAdActivityType are used through getAttachActivity.
 */
public final class MessageFragment extends TitleBarFragment<HomeActivity> {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Last task state from playing_method_page; while it is null, onClick takes the navigation
     * branch for every task tile.
     */
    private TaskInfo mTaskInfo;
    /**
     * Task images that playingMethodPage swaps between finished and plain artwork.
     */
    private ImageView mHuaqianWdzpImg , mHuaqianKanshipingImg , mHuaqianWndjImg , mHuaqianSdgmImg , mHuaqianWwxxfImg;
    /**
     * Starts at 0 and is set to 1 by the video dialog's confirm button just before showAd is
     * called.
     */
    private int currentAdType = 0;
    private G1TextView huaqianKanshiping;
    private StrokeTextView huaqianQipao, aixinzhiTip;
    private G1TextView aixinzhi, gold;
    /**
     * Task tiles; playingMethodPage sets four of them GONE or VISIBLE, while the video tile is
     * switched between INVISIBLE and VISIBLE by the user info refresh.
     */
    private ConstraintLayout huaqianWdzpLayout, huaqianKanshipingLayout, huaqianWndjLayout, huaqianSdgmLayout, huaqianWwxxfLayout;
    private G1TextView huaqianWdzp;
    private G1TextView huaqianWndj;
    private G1TextView huaqianSdgm;
    private G1TextView huaqianWwxxf;
    private ConstraintLayout huaqianQipaoLayout;
    private ConstraintLayout huaqianMaoLayout;
    private ImageView huaqianSmsd, huaqianWxgw, huaqianXymtl;
    private ImageView goldIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    protected void initView() {
        // Only these ids are routed to onClick; the gold area gets its own listener below.
        setOnClickListener(R.id.huaqian_xymtl, R.id.huaqian_wxgw, R.id.huaqian_smsd,
                R.id.huaqian_kanshiping_layout, R.id.huaqian_wdzp_layout, R.id.huaqian_wndj_layout, R.id.huaqian_wwxxf_layout, R.id.huaqian_sdgm_layout,
                R.id.wfgz);
        huaqianQipaoLayout = findViewById(R.id.huaqian_qipao_layout);
        huaqianQipao = findViewById(R.id.huaqian_qipao);
        huaqianMaoLayout = findViewById(R.id.huaqian_mao_layout);
        aixinzhiTip = findViewById(R.id.aixinzhi_tip);
        aixinzhi = findViewById(R.id.aixinzhi);
        goldIcon = findViewById(R.id.gold_icon);
        gold = findViewById(R.id.gold);
        huaqianWdzpLayout = findViewById(R.id.huaqian_wdzp_layout);
        huaqianWdzp = findViewById(R.id.huaqian_wdzp);
        huaqianKanshipingLayout = findViewById(R.id.huaqian_kanshiping_layout);
        huaqianKanshiping = findViewById(R.id.huaqian_kanshiping);
        huaqianWndjLayout = findViewById(R.id.huaqian_wndj_layout);
        huaqianWndj = findViewById(R.id.huaqian_wndj);
        huaqianSdgmLayout = findViewById(R.id.huaqian_sdgm_layout);
        huaqianSdgm = findViewById(R.id.huaqian_sdgm);
        huaqianWwxxfLayout = findViewById(R.id.huaqian_wwxxf_layout);
        huaqianWwxxf = findViewById(R.id.huaqian_wwxxf);
        huaqianSmsd = findViewById(R.id.huaqian_smsd);
        huaqianWxgw = findViewById(R.id.huaqian_wxgw);
        huaqianXymtl = findViewById(R.id.huaqian_xymtl);
        mHuaqianWdzpImg = findViewById(R.id.huaqian_wdzp_img);
        mHuaqianKanshipingImg = findViewById(R.id.huaqian_kanshiping_img);
        mHuaqianWndjImg = findViewById(R.id.huaqian_wndj_img);
        mHuaqianSdgmImg = findViewById(R.id.huaqian_sdgm_img);
        mHuaqianWwxxfImg = findViewById(R.id.huaqian_wwxxf_img);
        // This lambda bypasses onClick and its @SingleClick annotation, and only posts
        // EVENTBUS_SHOW_SELF for other subscribers.
        findViewById(R.id.gold_layout).setOnClickListener(v->{
            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_SELF));
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while unregistering happens only in
        // onDestroy, so the isRegistered guard keeps EventBus from rejecting a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 用户信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo userInfo) {
        // The MAIN thread mode lets this touch views directly; it repeats the counter refresh done
        // in onResume.
        gold.setText(userInfo.getSpecies());
        // The price is shown with a leading minus, so a price of "10" displays "-10".
        huaqianKanshiping.setText("-" + userInfo.getScatter_money_price());
        // A count that strToInt turns into zero or less hides the video tile but keeps its space
        // (INVISIBLE, not GONE); for example "0" hides it and "3" shows it.
        if (CommonUtils.strToInt(userInfo.getScatter_money_num()) <= 0) {
            huaqianKanshipingLayout.setVisibility(View.INVISIBLE);
        } else {
            huaqianKanshipingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nothing is cached under "userInfo", the counters keep their old text, but the task
        // request below still runs.
        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            gold.setText(userInfo.getSpecies());
            huaqianKanshiping.setText("-" + userInfo.getScatter_money_price());
            if (CommonUtils.strToInt(userInfo.getScatter_money_num()) <= 0) {
                huaqianKanshipingLayout.setVisibility(View.INVISIBLE);
            } else {
                huaqianKanshipingLayout.setVisibility(View.VISIBLE);
            }
        }
        // Task state is fetched again on every resume, so finished images and claimed tiles follow
        // the server after the user returns from another screen.
        playingMethodPage();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Read once per click; only the video branch uses it, and lookVideo shows nothing when it
        // is null.
        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        switch (view.getId()) {
            case R.id.huaqian_xymtl:
                startActivity(FerrisWheelActivity.class);
                MDUtils.saveMD(MDClike.click_1008 , "hlgh_md_click");
                break;
            case R.id.huaqian_wxgw:
                startActivity(UnlimitedPurchaseActivity.class);
                MDUtils.saveMD(MDClike.click_1007 , "hlgh_md_click");
                break;
            case R.id.huaqian_kanshiping_layout:
                // Below API 23 there are no runtime permissions, so the dialog path runs at once;
                // from API 23 it runs only when the host's check returns true. The click is
                // recorded either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getAttachActivity().checkAndRequestPermission()) {
                        lookVideo(userInfo);
                    }
                } else
                    lookVideo(userInfo);
                MDUtils.saveMD(MDClike.click_1002 , "hlgh_md_click");
                break;
            case R.id.huaqian_wdzp_layout:
                // Each task tile has two states. A cishu of exactly 1 claims the reward with that
                // task's donate type (1 here, then 4, 2 and 3 below). Any other value, or no task
                // state yet, opens the place where the task is done.
                if (mTaskInfo != null && mTaskInfo.getMtl_cishu() == 1) {
                    playingMethodDonate(1);
                    MDUtils.saveMD(MDClike.click_1009 , "hlgh_md_click");
                } else {
                    startActivity(FerrisWheelActivity.class);
                    MDUtils.saveMD(MDClike.click_1001 , "hlgh_md_click");
                }
                break;
            case R.id.huaqian_wndj_layout:
                if (mTaskInfo != null && mTaskInfo.getNdj_cishu() == 1) {
                    playingMethodDonate(4);
                    MDUtils.saveMD(MDClike.click_1011 , "hlgh_md_click");
                } else {
                    // Switches the host to its fragment at index 1 instead of starting an
                    // activity.
                    getAttachActivity().switchFragment(1);
                    MDUtils.saveMD(MDClike.click_1004 , "hlgh_md_click");
                }
                break;
            case R.id.huaqian_wwxxf_layout:
                if (mTaskInfo != null && mTaskInfo.getWxg_cishu() == 1) {
                    playingMethodDonate(2);
                    MDUtils.saveMD(MDClike.click_1012 , "hlgh_md_click");
                } else {
                    startActivity(UnlimitedPurchaseActivity.class);
                    MDUtils.saveMD(MDClike.click_1005 , "hlgh_md_click");
                }
                break;
            case R.id.huaqian_sdgm_layout:
                if (mTaskInfo != null && mTaskInfo.getSdgm_cishu() == 1) {
                    playingMethodDonate(3);
                    MDUtils.saveMD(MDClike.click_1013 , "hlgh_md_click");
                } else {
                    startActivity(ShopActivity.class);
                    MDUtils.saveMD(MDClike.click_1003 , "hlgh_md_click");
                }
                break;
            case R.id.huaqian_smsd:
                startActivity(ShopActivity.class);
                MDUtils.saveMD(MDClike.click_1006 , "hlgh_md_click");
                break;
            case R.id.wfgz:
                // The rules dialog needs the play rule held by HomeActivity; while it is null, the
                // click does nothing and is not recorded.
                if (HomeActivity.mPlayRule != null) {
                    new AdTipsDialog.Builder(getContext())
                            .setCancelable(false)
                            .setText(R.id.title, "玩法规则")
                            .setText(R.id.content_1, HomeActivity.mPlayRule.getPay_play_rule())
                            .create()
                            .show();
                    MDUtils.saveMD(MDClike.click_1014 , "hlgh_md_click");
                }
                break;
        }
    }

    /**
     * The dialog appears only while a user is cached and the remaining count is above zero. Its
     * confirm button sets the
     * ad type to 1, starts the ad and tags the activity with "MESSAGE_FRAGMENT" as the screen that
     * began it.
     */
    private void lookVideo(UserInfo userInfo) {
        if (userInfo != null && CommonUtils.strToInt(userInfo.getScatter_money_num()) > 0) {
            // The dialog reuses the host's shared native ad view; the price and the remaining
            // count fill its two text slots, so a count of "3" reads "3次".
            new AdZdaiDialog.Builder(getContext() , HomeActivity.mNativeExpressADView)
                    .setCancelable(false)
                    .setContent2("-" + userInfo.getScatter_money_price())
                    .setTip2(userInfo.getScatter_money_num() + "次")
                    .setOnClickListener(R.id.cancel_layout, (dialog2, view1) -> {
                        currentAdType = 1;
                        showAd();
                        getAttachActivity().currentAdActivityType = "MESSAGE_FRAGMENT";
                        dialog2.dismiss();
                    })
                    .create()
                    .show();
        }
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADCloseFragment() {
        // The reward is requested only once the ad has closed, not when the video starts.
        donate();
    }

    /**
     * 捐赠请求
     */
    private void donate() {
        EasyHttp.post(this).api("Index/donate").request(new HttpCallback<HttpData<Donate>>(this) {

            @Override
            public void onSucceed(HttpData<Donate> data) {
                // The host reloads its index on any successful reply, even one without a Donate;
                // the amount dialog opens only when a Donate is present and shows its price as
                // text.
                if (data.isRequestSucceed()) {
                    getAttachActivity().getIndex();
                    if (data.getData() != null) {
                        new AdSaoQianDialog.Builder(getContext() , HomeActivity.mNativeExpressADView)
                                .setContent(data.getData().getPrice() + "")
                                .create()
                                .show();
                    }
                }
            }

        });
    }

    /**
     * 玩法的数量获取
     */
    private void playingMethodPage() {
        EasyHttp.post(this).api("Index/playing_method_page").request(new HttpCallback<HttpData<TaskInfo>>(this) {

            @Override
            public void onSucceed(HttpData<TaskInfo> data) {
                // Nothing changes unless the request succeeds with data, so a failed fetch keeps
                // the previous mTaskInfo, images and tile visibility.
                if (data.isRequestSucceed() && data.getData() != null) {
                    mTaskInfo = data.getData();
                    // A cishu of exactly 1 marks a task as done and shows its finish image; any
                    // other value restores the plain image, so repeated fetches stay consistent.
                    if (mTaskInfo.getMtl_cishu() == 1) {
                        mHuaqianWdzpImg.setImageResource(R.mipmap.huaqian_wdzp_finish);
                    } else {
                        mHuaqianWdzpImg.setImageResource(R.mipmap.huaqian_wdzp);
                    }
                    if (mTaskInfo.getWxg_cishu() == 1) {
                        mHuaqianWwxxfImg.setImageResource(R.mipmap.huaqian_wwxxf_finish);
                    } else {
                        mHuaqianWwxxfImg.setImageResource(R.mipmap.huaqian_wwxxf);
                    }
                    if (mTaskInfo.getSdgm_cishu() == 1) {
                        mHuaqianSdgmImg.setImageResource(R.mipmap.huaqian_sdgm_finish);
                    } else {
                        mHuaqianSdgmImg.setImageResource(R.mipmap.huaqian_sdgm);
                    }
                    if (mTaskInfo.getNdj_cishu() == 1) {
                        mHuaqianWndjImg.setImageResource(R.mipmap.huaqian_wndj_finish);
                    } else {
                        mHuaqianWndjImg.setImageResource(R.mipmap.huaqian_wndj);
                    }
                    // A lingqu of 1 removes the tile entirely (GONE, so the layout closes the
                    // gap), which also removes its click target; any other value shows it again.
                    if (mTaskInfo.getMtl_lingqu() == 1) {
                        huaqianWdzpLayout.setVisibility(View.GONE);
                    } else {
                        huaqianWdzpLayout.setVisibility(View.VISIBLE);
                    }
                    if (mTaskInfo.getWxg_lingqu() == 1) {
                        huaqianWwxxfLayout.setVisibility(View.GONE);
                    } else {
                        huaqianWwxxfLayout.setVisibility(View.VISIBLE);
                    }
                    if (mTaskInfo.getSdgm_lingqu() == 1) {
                        huaqianSdgmLayout.setVisibility(View.GONE);
                    } else {
                        huaqianSdgmLayout.setVisibility(View.VISIBLE);
                    }
                    if (mTaskInfo.getNdj_lingqu() == 1) {
                        huaqianWndjLayout.setVisibility(View.GONE);
                    } else {
                        huaqianWndjLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    private void playingMethodDonate(int type) {
        // The type goes into the path as a query string: 1 for the wheel tile, 2 for the unlimited
        // purchase tile, 3 for the shop tile and 4 for the fragment-switch tile, matching the
        // choices in onClick.
        EasyHttp.post(this).api("Index/playing_method_donate?type=" + type).request(new HttpCallback<HttpData<Donate>>(this) {

            @Override
            public void onSucceed(HttpData<Donate> data) {
                if (data.isRequestSucceed()) {
                    // With no Donate in a successful reply, the dialog still opens and shows the
                    // fixed text "8888" instead of a price.
                    if (data.getData() == null) {
                        new AdSaoQianDialog.Builder(getContext() , HomeActivity.mNativeExpressADView)
                                .setContent("8888")
                                .create()
                                .show();
                    } else {
                        new AdSaoQianDialog.Builder(getContext() , HomeActivity.mNativeExpressADView)
                                .setContent(data.getData().getPrice() + "")
                                .create()
                                .show();
                    }
                    // After a successful claim, the task state is fetched again so the claimed
                    // tile's image and visibility update, and the host reloads its index.
                    playingMethodPage();
                    getAttachActivity().getIndex();
                }
            }

        });
    }

    /**
     * 权限申请回调
     */
    @Permissions("android.permission.CAMERA")
    private void requestPermission() {
        // The method body carries only the success toast; the @Permissions annotation names CAMERA
        // as the permission it concerns.
        toast("获取摄像头权限成功");
    }

    // 由权限切面的闭包调用
    static final void requestPermission_aroundBody2(MessageFragment fragment, JoinPoint point) {
        // Shows the same toast as requestPermission for the fragment that the closure's run passes
        // in.
        fragment.toast("获取摄像头权限成功");
    }

}
