/*
 * Runs the launch screen. On first launch it shows a privacy dialog whose confirm button opens
 * HomeActivity. Otherwise it fetches a full-screen splash ad and moves to HomeActivity through the
 * SplashADListener callbacks, either when the ad closes or when there is no ad. In parallel,
 * initData starts a product preload: it gets a token if none is stored, then the product type
 * list, then one product request per type, and writes the results into static fields of
 * HomeFragment. The canJump flag, shared by next, onPause and onResume, holds back the jump to
 * HomeActivity until the activity is in the foreground. When an ad closes, setADMD reports bidding
 * results and logs an event describing how long the ad was shown.
 */
package com.jalnolin.hlgh.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.http.api.LoginApi;
import com.jalnolin.hlgh.http.api.ProductApi;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.ui.bean.Product;
import com.jalnolin.hlgh.ui.bean.ProductType;
import com.jalnolin.hlgh.ui.bean.User;
import com.jalnolin.hlgh.ui.dialog.PrivacyDialog;
import com.jalnolin.hlgh.ui.fragment.HomeFragment;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.utils.DemoBiddingC2SUtils;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SplashActivity extends BaseActivity implements SplashADListener, OnHttpListener<Object> {

    /**
     * Created in fetchSplashAD and read back in onADLoaded and setADMD.
     */
    private SplashAD splashAD;
    /**
     * Full-screen view group from the layout; showFullScreenAd draws the ad into it once it loads.
     */
    private ViewGroup container;
    /**
     * Two-step gate for leaving the screen: next navigates only when this is already true, and
     * otherwise just sets it. onPause clears it, so a dismissal that happens while the app is in
     * the background waits for onResume.
     */
    public boolean canJump = false;
    /**
     * startTime marks when the ad loaded and is the base for the play-time checks; startTime1
     * marks the start of initLayout and only feeds the elapsed-time log lines.
     */
    private long startTime =0,startTime1 =0;

    private ImmersionBar mImmersionBar;
    /**
     * Main-looper handler whose pending messages and callbacks are cleared in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Creates the ad with the given listener and requests only the full-screen variant. The result
     * arrives later in onADLoaded or onNoAD, and the log records the milliseconds since initLayout
     * started.
     */
    private void fetchSplashAD(Activity activity, String posId, SplashADListener adListener, int fetchDelay) {
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAD.fetchFullScreenAdOnly();
        Log.e("计时5",""+(System.currentTimeMillis()-startTime1));
    }
    @Override
    public void onADExposure() {
        // 广告曝光时调用
    }
    @Override
    public void onADClicked() {
    }
    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.e("计时6",""+(System.currentTimeMillis()-startTime1));
        // Start of the display interval that onADDismissed and setADMD measure against.
        startTime = System.currentTimeMillis(); //广告拉取成功回调
        splashAD.showFullScreenAd(container);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // 广告倒计时回调
    }

    @Override
    public void onADDismissed() {

        // A dismissal more than 4000 ms after load is reported as a completed view, and anything
        // shorter as incomplete. For example, closing the ad 2500 ms after load gives
        // setADMD(false). next then either navigates or arms canJump.
        if(System.currentTimeMillis()-startTime>4000){
            setADMD(true);
        }else {
            setADMD(false);
        }
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ad to show, goes straight to HomeActivity, bypassing the canJump gate and
        // sending no report.
        Log.e("计时7",""+(System.currentTimeMillis()-startTime1));
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onADPresent() {

    }
    private void next() {
        // The first call while canJump is false only arms the flag; a later call opens
        // HomeActivity and finishes. Trace: the ad is dismissed while the activity is paused, so
        // the flag goes from false to true; onResume then sees true and calls next again, which
        // now navigates.
        if (canJump) {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a dismissal happened while paused, canJump is already armed, so resuming completes
        // the jump. After this, the flag is true, so a later dismissal navigates at once.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed so they do not leave the splash screen; every
        // other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initLayout() {
        // Taken before layout and status bar setup, so the logged figure includes both.
        startTime1 = System.currentTimeMillis();
        super.initLayout();
        getStatusBarConfig().init();
        ImmersionBar.setFitsSystemWindows(this);
        Log.e("计时1",""+(System.currentTimeMillis()-startTime1));
    }

    /**
     * 状态栏沉浸
     */
    public ImmersionBar getStatusBarConfig() {
        // Built once and cached, so every later call reuses the same ImmersionBar configuration.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(true)
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.home_bg)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }



    @Override
    protected void initView() {
        // Stores this instance in a static field of AppApplication.
        AppApplication.mSplashActivity = this;
        ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(true)
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.home_bg)
                // 隐藏状态栏
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);

        // Must be found here, before onADLoaded can pass it to showFullScreenAd.
        container = this.findViewById(R.id.container);
        ImmersionBar.setFitsSystemWindows(this, false);
    }

    @Override
    protected void initData() {
        // An empty stored PrivacyDialog value means the dialog was never accepted. Accepting
        // writes a non-empty value, so after that this branch is skipped and the ad is fetched
        // instead.
        if(CommonUtils.isEmpty(PreManager.getString(getContext(), "PrivacyDialog"))){
            //创建隐私协议Dialog
            BaseDialog dialog = new PrivacyDialog.Builder(getContext())
                    .setOnClickListener(R.id.cancel, (dialog1, view) -> {
                                // Declining closes both the dialog and the splash screen without
                                // opening anything else.
                                dialog1.dismiss();
                                finish();
                            }
                    )
                    .setOnClickListener(R.id.sure, (dialog1, view) -> {
                                Log.e("能够点击","能够点击");
                                // Accepting opens HomeActivity directly with no ad. It then
                                // records acceptance, initialises the ad SDK through
                                // AppApplication and logs the start_app event.
                                startActivity(new Intent(this, HomeActivity.class));
                                dialog1.dismiss();
                                PreManager.putString(getContext(), "PrivacyDialog", "PrivacyDialog");
                                AppApplication.instance.initGDTAD();
                                MDUtils.base("start_app");
                                finish();
                            }
                    )
                    .create();
            View sureView=dialog.findViewById(R.id.sure);
            sureView.setClickable(false);
            dialog.show();
        }else {
            // Later launches log start_app and fetch the ad with a fetch delay of 0.
            MDUtils.saveMD("start_app");
            Log.e("计时4",""+(System.currentTimeMillis()-startTime1));
            fetchSplashAD(this, "YOUR_SPLASH_POS_ID", this, 0);
        }

        // Runs after either branch, so product data loads while the dialog or the ad is on screen.
        // With no stored token, getToken first saves one and then chains to getProductTypeList.
        if (CommonUtils.isEmpty(PreManager.getString(getContext(), "APP_TOKEN"))) {
            getToken();
        } else {
            getProductTypeList();
        }
    }
    private void setADMD(boolean code){
        // Bidding is reported by matching substrings in the ad network name. The first network
        // gets 0, and the other two get 1 together with their own ID from DemoBiddingC2SUtils. A
        // null or unmatched name skips reporting, but the event below is still saved.
        String adNetworkName = splashAD.getAdNetWorkName();
        if (adNetworkName != null && adNetworkName.contains("优量汇")) {
            DemoBiddingC2SUtils.reportBiddingWinLoss(0, splashAD, splashAD.getECPMLevel(),null);
        } else if (adNetworkName != null && adNetworkName.contains("穿山甲")) {
            DemoBiddingC2SUtils.reportBiddingWinLoss(1, splashAD, splashAD.getECPMLevel(), DemoBiddingC2SUtils.csjID);
        } else if (adNetworkName != null && adNetworkName.contains("快手联盟")) {
            DemoBiddingC2SUtils.reportBiddingWinLoss(1, splashAD, splashAD.getECPMLevel(), DemoBiddingC2SUtils.ksID);
        }
        Map<String, Object> jsonObject = new HashMap<>();
        if(code){
            jsonObject.put("adReward","完成视频奖励");
            jsonObject.put("adRewardComplete",1);
        }else {
            jsonObject.put("adReward","未完成视频奖励");
            jsonObject.put("adRewardComplete",0);
        }
        long currentTimeMillis = System.currentTimeMillis();
        jsonObject.put("adType", 2);
        // Whole seconds by integer division; for example, 4700 ms gives 4.
        jsonObject.put("adPlayTime",(currentTimeMillis-startTime)/1000);
        jsonObject.put("adExtraInfo",adNetworkName);
        jsonObject.put("adEcpm",splashAD.getECPM());
        jsonObject.put("adEcpmLevel",splashAD.getECPMLevel());
        MDUtils.saveMD(jsonObject,"reward_video_ad");
    }

    @Override
    protected void initActivity() {
        super.initActivity();

    }

    @Override
    public void onSucceed(Object result) {

    }

    @Override
    public void onFail(Exception e) {

    }

    private void getToken() {
        // Only a successful response stores the token under APP_TOKEN and continues to the product
        // type list; any other outcome ends the chain here.
        EasyHttp.post(this).api(new LoginApi())
                .request(new HttpCallback<HttpData<User>>(this) {

                    @Override
                    public void onSucceed(HttpData<User> data) {
                        if (data.isRequestSucceed()) {
                            String token = data.getData().getToken();
                            PreManager.putString(AppApplication.instance, "APP_TOKEN", token);
                            getProductTypeList();
                        }
                    }
                });
    }

    private void getProductTypeList() {
        EasyHttp.post(this).api("Shop/product_type_list")
                .request(new HttpCallback<HttpData<List<ProductType>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<ProductType>> data) {
                        if (data.isRequestSucceed()) {
                            // A non-empty successful list is published to
                            // HomeFragment.mProductTypeList, and one product request is started
                            // for each type.
                            if (data.getData() != null && data.getData().size() > 0) {
                                HomeFragment.mProductTypeList = data.getData();
                                List<ProductType> mList = data.getData();
                                for (ProductType productType : mList) {
                                    // Asks for page 1 with 1000 items, so each type is fetched in
                                    // a single request. The requests run independently and can
                                    // finish in any order.
                                    getProductList(productType.getId(), 1, 1000);
                                }
                            }
                        }
                    }
                });
    }

    private void getProductList(int gid, int p, int num) {
        EasyHttp.post(this).api(new ProductApi().setGid(gid).setP(p).setP_num(num))
                .request(new HttpCallback<HttpData<List<Product>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<Product>> data) {
                        if (data.isRequestSucceed()) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                // Stored under the type id, replacing any earlier list for that
                                // id; an empty or failed result leaves the map unchanged.
                                HomeFragment.mProductListMap.put(gid, data.getData());
                            }
                        }
                    }
                });
    }
}
