/*
 * Hosts the main four-page screen and acts as the hub that turns EventBus requests into rewarded
 * ads and sends their outcome back. A bottom navigation list and a ViewPager are kept in step
 * through switchFragment and onNavigationItemSelected. On start-up, initData gets a token if none
 * is stored, then fetches the user record, shows the first-launch or daily sign-in dialog, and
 * loads wheel and rule data into static fields that other screens read; onResume reloads the
 * remote config map each time. Each ad request sets currentAdActivityType before showAd, and
 * onADClose uses that tag with the static isReward flag to post a completion event or call
 * reduceCoins. Sign-in progress lives in a local UserSignLocalData whose total_sign picks the
 * day's reward and is advanced only after the server accepts the call.
 */
package com.jalnolin.hlgh.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.app.AppFragment;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.http.api.LoginApi;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.manager.ActivityManager;
import com.jalnolin.hlgh.other.AppConfig;
import com.jalnolin.hlgh.other.DoubleClickHelper;
import com.jalnolin.hlgh.ui.adapter.NavigationAdapter;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.FerridWheel;
import com.jalnolin.hlgh.ui.bean.PlayRule;
import com.jalnolin.hlgh.ui.bean.Result;
import com.jalnolin.hlgh.ui.bean.SignDeductGold;
import com.jalnolin.hlgh.ui.bean.User;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.bean.UserSignData;
import com.jalnolin.hlgh.ui.bean.UserSignLocalData;
import com.jalnolin.hlgh.ui.dialog.AdFirstDialog;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.ui.dialog.MrqdDialog;
import com.jalnolin.hlgh.ui.fragment.FindFragment;
import com.jalnolin.hlgh.ui.fragment.HomeFragment;
import com.jalnolin.hlgh.ui.fragment.MessageFragment;
import com.jalnolin.hlgh.ui.fragment.MineFragment;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.utils.DateUtils;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 首页界面
 */
@SuppressLint("MissingPermission")
public final class HomeActivity extends AppActivity implements NavigationAdapter.OnNavigationListener {

    /**
     * Bundle key under which onSaveInstanceState stores the current page and
     * onRestoreInstanceState reads it back.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";
    /**
     * Intent extra holding a fragment class, which onNewIntent turns into a page index through the
     * pager adapter.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    public static int currentADType = 1;
    private int currentAdType = 0;
    /**
     * Read by onADClose to choose between the rewarded and the not-rewarded branch; this class
     * never assigns it, so it holds whatever the ad side stored before the close callback.
     */
    public static boolean isReward;
    /**
     * Last sign-in record from /user/userSignData; null until userSignData or the public
     * initMrqdDialog succeeds.
     */
    public UserSignData mUserSignData;

    /**
     * Tag naming which feature asked for the current ad, set in onMessageEvent just before showAd
     * and matched in onADClose. The empty default matches no branch, so a close with no tag either
     * does nothing or only shows the not-finished toast.
     */
    public String currentAdActivityType = "";

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;
    private NavigationAdapter mNavigationAdapter;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;


    /**
     * Process-wide cache of the user record, filled by getIndex and read by other screens through
     * getmUserInfo.
     */
    public static UserInfo mUserInfo;
    /**
     * Play rules and wheel data cached for other screens; each stays null until its request in
     * initData succeeds.
     */
    public static PlayRule mPlayRule;
    public static FerridWheel mFerridWheel;

    /**
     * Lazy lookup: the static cache first, then the copy saved in preferences by getIndex. If both
     * are empty, it posts EVENTBUS_INDEX_USERINFO, which makes onMessageEvent call getIndex, and
     * returns null for now; the fresh record arrives later as a UserInfo event.
     */
    public static UserInfo getmUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = PreManager.get("userInfo", UserInfo.class);
            if (mUserInfo == null) {
                EventBus.getDefault().post(new EventBusBean<UserInfo>(Constant.EVENTBUS_INDEX_USERINFO));
            }
        }
        return mUserInfo;
    }


    public UserSignData getmUserSignData() {
        return mUserSignData;
    }

    public void setmUserSignData(UserSignData mUserSignData) {
        this.mUserSignData = mUserSignData;
    }

    /**
     * Token read from preferences in initData; empty means getToken must succeed before the user
     * record is fetched.
     */
    private String mToken;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.white);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart but unregistering only in onDestroy keeps the subscription alive
        // while the activity is stopped, so ad requests posted from other screens still reach it.
        // The isRegistered check avoids registering twice on a later onStart, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        // Starts loading the native express ad before the views are set up, so loading is under
        // way by the time firstDialog or the sign-in dialog hands mNativeExpressADView to their
        // builders.
        loadNativeExpressAD();
        AppApplication.mCurrentActivity = this;
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        // Menu items are added in the same order as the pager fragments in initData, so navigation
        // position n and page n are the same screen.
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_index), ContextCompat.getDrawable(this, R.drawable.home_menu1_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_found), ContextCompat.getDrawable(this, R.drawable.home_menu2_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_message), ContextCompat.getDrawable(this, R.drawable.home_menu3_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_me), ContextCompat.getDrawable(this, R.drawable.home_menu4_selector)));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

    }

    /**
     * 权限申请执行代码
     */
    public boolean checkAndRequestPermission() {
        // Collects only the permissions still missing. Fine location is not requested here, though
        // getLocation also accepts coarse location on its own.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            return true;
        } else {

            // The method returns false at once while this dialog is still open. The actual request
            // runs only if the user taps the agree button, and its outcome arrives later in
            // onRequestPermissionsResult under request code 1024; refusing just dismisses the
            // dialog.
            new AdTipsDialog.Builder(getContext())
                    .setTitle("温馨提示")
                    .setMessage("应用更好的使用体验，获取手机状态和范围权限。")
                    .setSureVISIBLE("同意")
                    .setOnClickListener(R.id.sure, (dialog, view) -> {
                        // 请求所缺少的权限
                        dialog.dismiss();
                        String[] requestPermissions = new String[lackedPermission.size()];
                        lackedPermission.toArray(requestPermissions);
                        requestPermissions(requestPermissions, 1024);
                    })
                    .setCancelVISIBLE("拒绝")
                    .setOnClickListener(R.id.cancel, (dialog, view) -> dialog.dismiss())
                    .create().show();
        }
        return false;
    }


    /**
     * Any single denial makes the result false. An empty array, which Android can deliver when the
     * request is interrupted, counts as granted, so no settings screen opens in that case.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made by checkAndRequestPermission is handled here; if any permission is
        // still denied, the app's system details page opens so the user can grant it by hand.
        if (requestCode == 1024 && !hasAllPermissionsGranted(grantResults)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);

        }
    }

    @Override
    protected void initData() {
        // Page order fixes the indices used everywhere else: 0 home, 1 find, 2 message, 3 mine.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(FindFragment.newInstance());
        mPagerAdapter.addFragment(MessageFragment.newInstance());
        mPagerAdapter.addFragment(MineFragment.newInstance());
        // A limit of 4 is at least the three other pages, so no page is destroyed for being off
        // screen.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);

        // Called only after the adapter is attached, because onNewIntent resolves the requested
        // page through mPagerAdapter; this lets the launch intent open a specific tab.
        onNewIntent(getIntent());

        // With no stored token, the user record and the start-up dialog wait for getToken to
        // succeed; with a token, they run at once.
        mToken = PreManager.getString(getContext(), "APP_TOKEN");
        if (CommonUtils.isEmpty(mToken)) {
            getToken();
        } else {
            getIndex();
            firstDialog();
        }
        // Wheel and rule data are requested right away on both paths, without waiting for a token.
        thebigwheelIndex();
        playRule();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Config is fetched again on every resume; the success handler replaces
        // AppApplication.mAppConfigMap and ends the process when code_hlgh is not "1".
        appConfigMap();
    }

    public HomeFragment getHomeFragment() {
        // Page 0 is the HomeFragment added first in initData, so the cast holds only while that
        // order stays.
        return (HomeFragment) mPagerAdapter.getItem(0);
    }

    public FindFragment getFindFragment() {
        // Returns the fragment at page 1, cast to FindFragment, or null if the adapter has none
        // there.
        if (mPagerAdapter.getItem(1) != null) {
            return (FindFragment) mPagerAdapter.getItem(1);
        }
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Looks up the page index for the class passed under the fragmentClass extra and switches
        // to it; an index of -1 leaves the current page as it is.
        switchFragment(mPagerAdapter.getFragmentIndex((Class<? extends Fragment>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page so onRestoreInstanceState can return to it after the activity is
        // recreated.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the page saved by onSaveInstanceState through switchFragment, so the tab bar is
        // updated as well.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    public void switchFragment(int fragmentIndex) {
        // -1 returns early, and any other value outside 0 to 3 falls through the switch with no
        // effect.
        if (fragmentIndex == -1) {
            return;
        }
        switch (fragmentIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Pager and navigation highlight are set together, so the tab bar matches the page
                // when the switch comes from code rather than a tap.
                mViewPager.setCurrentItem(fragmentIndex);
                mNavigationAdapter.setSelectedPosition(fragmentIndex);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        // Only moves the pager. It returns true for positions 0 to 3 and false for any other,
        // leaving the pager where it was.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * EventBus 消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean busBean) {
        // Runs on the main thread. Every show-ad case records its tag before calling showAd, so a
        // second request made before the first ad closes overwrites the tag that onADClose will
        // read.
        switch (busBean.getType()) {
            case Constant.EVENTBUS_INDEX_USERINFO:
                getIndex();
                break;
            case Constant.EVENTBUS_LOAD_NATIVEEXPRESSAD:
                // No new load starts while one is in progress. Example: with xxl_fx_ecpm at 50 and
                // a stored xxlecpm of 30, the load happens only if MDUtils.enableLoadXXlAd allows
                // it; with xxlecpm at -1 or 50 or more, it loads directly.
                if (!mNativeExpressADViewLoading) {
                    int xxlFxEcpm = CommonUtils.strToInt(AppApplication.mAppConfigMap.get("xxl_fx_ecpm"));
                    if (AppApplication.xxlecpm != -1 && AppApplication.xxlecpm < xxlFxEcpm) {
                        if (MDUtils.enableLoadXXlAd(getContext())) {
                            loadNativeExpressAD();
                        }
                    } else {
                        loadNativeExpressAD();
                    }
                }
                break;
            case Constant.EVENTBUS_SHOW_UNLIMITEDPURCHASE_KSHH_REWARD://转盘
                currentAdActivityType = "UNLIMITEDPURCHASE_KSHH_REWARD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_UNLIMITEDPURCHASE_JB_REWARD: //花币
                currentAdActivityType = "UNLIMITEDPURCHASE_JB_REWARD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_FERRISWHEEL_REWARD:
                currentAdActivityType = "FERRISWHEEL_REWARD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_SHOP_REFRESH_REWARD: //刷新
                currentAdActivityType = "SHOP_REFRESH_REWARD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_SHOP_JS1_REWARD://商城加速1
                currentAdActivityType = "SHOP_JS1_REWARD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_SHOP_JS2_REWARD://商城加速2
                currentAdActivityType = "SHOP_JS2_REWARD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_WAREHOUSE_REWARD://仓库逾期变卖
                currentAdActivityType = "WAREHOUSE_REWARD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_HOME_QD_REWARD:
                currentAdActivityType = "HOME_QD";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_PRIVILEGE_BTN1:
                currentAdActivityType = "PRIVILEGE_BTN1";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_PRIVILEGE_BTN2:
                currentAdActivityType = "PRIVILEGE_BTN2";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_PRIVILEGE_BTN3:
                currentAdActivityType = "PRIVILEGE_BTN3";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_PRIVILEGE_BTN4:
                currentAdActivityType = "PRIVILEGE_BTN4";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_SHIPING:
                currentAdActivityType = "SHIPING";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_SHIPING_FREEISWHEEL:
                currentAdActivityType = "SHIPING_FREEISWHEEL";
                showAd();
                break;
            case Constant.EVENTBUS_SHOW_SHIPING_UNLIMITEDPURCHASE:
                currentAdActivityType = "SHIPING_UNLIMITEDPURCHASE";
                showAd();
                break;
        }
    }

    @Override
    public void onADClose() {
        // Routing depends on the tag set when the ad was requested. Most rewarded tags answer the
        // requesting screen with a matching BACK completion event, while sign-in and video tags go
        // through reduceCoins instead.
        if (isReward) {
            if ("UNLIMITEDPURCHASE_KSHH_REWARD".equals(currentAdActivityType)) { //转盘
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_UNLIMITEDPURCHASE_KSHH_REWARD_COMPLETE));
            } else if ("UNLIMITEDPURCHASE_JB_REWARD".equals(currentAdActivityType)) { //花币
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_UNLIMITEDPURCHASE_JB_REWARD_COMPLETE));
            } else if ("FERRISWHEEL_REWARD".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_FERRISWHEEL_REWARD_COMPLETE));
            } else if ("SHOP_REFRESH_REWARD".equals(currentAdActivityType)) { //刷新
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_SHOP_REFRESH_REWARD_COMPLETE));
            } else if ("SHOP_JS1_REWARD".equals(currentAdActivityType)) { //商城加速1
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_SHOP_JS1_REWARD_COMPLETE));
            } else if ("SHOP_JS2_REWARD".equals(currentAdActivityType)) { //商城加速二
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_SHOP_JS2_REWARD_COMPLETE));
            } else if ("WAREHOUSE_REWARD".equals(currentAdActivityType)) { //仓逾期
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_WAREHOUSE_REWARD_COMPLETE));
            } else if ("HOME_QD".equals(currentAdActivityType)) {
                // Daily sign-in passes the day's amount from getQdCoin to reduceCoins with type
                // qiandao; on success that call shows the amount and advances the stored streak.
                reduceCoins(getQdCoin(), "qiandao");
            } else if ("HOME_FRAGMENT".equals(currentAdActivityType)) {
                // HOME_FRAGMENT always goes to page 0, while the other fragment tags go to
                // whichever page is showing at close time.
                getHomeFragment().onADCloseFragment();
            } else if ("FIND_FRAGMENT".equals(currentAdActivityType)) {
                mPagerAdapter.getShowFragment().onADCloseFragment();
            } else if ("MESSAGE_FRAGMENT".equals(currentAdActivityType)) {
                mPagerAdapter.getShowFragment().onADCloseFragment();
            } else if ("MINE_FRAGMENT".equals(currentAdActivityType)) {
                mPagerAdapter.getShowFragment().onADCloseFragment();
            } else if ("PRIVILEGE_BTN1".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_PRIVILEGE_BTN1_COMPLETE));
            } else if ("PRIVILEGE_BTN2".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_PRIVILEGE_BTN2_COMPLETE));
            } else if ("PRIVILEGE_BTN3".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_PRIVILEGE_BTN3_COMPLETE));
            } else if ("PRIVILEGE_BTN4".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_PRIVILEGE_BTN4_COMPLETE));
            } else if ("SHIPING".equals(currentAdActivityType)) {
                // Video rewards use the code_shiping config amount; the type string decides which
                // follow-up reduceCoins performs on success.
                reduceCoins(CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_shiping")), "shiping");
            } else if ("SHIPING_FREEISWHEEL".equals(currentAdActivityType)) {
                reduceCoins(CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_shiping")), "SHIPING_FREEISWHEEL");

            } else if ("SHIPING_UNLIMITEDPURCHASE".equals(currentAdActivityType)) {
                reduceCoins(CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_shiping")), "SHIPING_UNLIMITEDPURCHASE");
            }
        } else {
            // Only three tags get an explicit not-completed event; for every other tag, the toast
            // is the only signal.
            toast(getString(R.string.wwcspbf));
            if ("UNLIMITEDPURCHASE_KSHH_REWARD".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_UNLIMITEDPURCHASE_KSHH_REWARD_UNCOMPLETE));
            } else if ("FERRISWHEEL_REWARD".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_FERRISWHEEL_REWARD_UNCOMPLETE));
            } else if ("SHOP_REFRESH_REWARD".equals(currentAdActivityType)) {
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_SHOP_REFRESH_REWARD_UNCOMPLETE));
            }
        }
        // The base class's close handling runs last, after the result has been routed.
        super.onADClose();
    }

    /**
     * Reads the saved sign-in record, or a fresh one if none is stored, to find which day of the
     * seven-day table applies.
     */
    public int getQdCoin() {
        UserSignLocalData tmpUserSignLocalData = PreManager.get(getContext(), "UserSignLocalData", UserSignLocalData.class);
        if (tmpUserSignLocalData == null) {
            tmpUserSignLocalData = new UserSignLocalData();
        }
        // The reward is the one of the day being signed, the day after the streak so far.
        tmpUserSignLocalData.setTotal_sign(tmpUserSignLocalData.getTotal_sign() + 1);

        // Example: a stored total of 2 becomes 3 here and selects code_qiandaoday3, while a stored
        // total of 6 or more lands in the else branch and code_qiandaoday7. The increment stays on
        // this copy and is never saved, so repeated calls return the same amount.
        if (tmpUserSignLocalData.getTotal_sign() == 1) {
            return CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_qiandaoday1"));
        } else if (tmpUserSignLocalData.getTotal_sign() == 2) {
            return CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_qiandaoday2"));
        } else if (tmpUserSignLocalData.getTotal_sign() == 3) {
            return CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_qiandaoday3"));
        } else if (tmpUserSignLocalData.getTotal_sign() == 4) {
            return CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_qiandaoday4"));
        } else if (tmpUserSignLocalData.getTotal_sign() == 5) {
            return CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_qiandaoday5"));
        } else if (tmpUserSignLocalData.getTotal_sign() == 6) {
            return CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_qiandaoday6"));
        } else {
            return CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_qiandaoday7"));
        }
    }

    /*
     * 刷新定位
     * */
    public static Location mLocation;

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint; a second press within DoubleClickHelper's
        // window leaves the app.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // The task goes to the background first, and all activities are finished 300 ms later.
        moveTaskToBack(false);
        postDelayed(() -> {
            // 关闭所有 Activity
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered to an activity being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Detaching the adapters and the navigation listener drops their references to this
        // activity.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
        // locationManager is non-null only if getLocation ran; removing updates stops the listener
        // from outliving the activity.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Both set by getLocation; the provider is GPS when enabled, else network.
     */
    private LocationManager locationManager;
    private String locationProvider;

    /**
     * Picks GPS over network among enabled providers and toasts when neither is enabled.
     */
    public void getLocation() {

        // 获取 LocationManager 实例
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // 检查 GPS 或网络定位是否可用
        List<String> providers = locationManager.getProviders(true);

        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }

        // Either fine or coarse permission is enough. With neither, the method returns silently,
        // leaving locationManager set but no updates requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 获取最后已知的位置
        Location location = locationManager.getLastKnownLocation(locationProvider);

        // The last known fix, if there is one, seeds the shared mLocation so readers have a value
        // before the first update, and a null result keeps the previous value. Updates are then
        // asked for with a 10000 ms minimum interval and a 1 m minimum distance.
        if (location != null) {
            mLocation = location;
        }

        // 请求位置更新
        locationManager.requestLocationUpdates(locationProvider, 10000, 1, locationListener);

    }

    /**
     * Only onLocationChanged does work, overwriting the static mLocation; the status and provider
     * callbacks are empty.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    /*
     * 获取个人信息
     * */
    public void getIndex() {
        // Fetches the user record. On success, it caches the record in the static field, saves it
        // and the unlimited purchase time and price in preferences, and posts the UserInfo object
        // itself on EventBus for subscribers of that type. Failures go only to the base callback,
        // so mUserInfo keeps its old value.
        EasyHttp.post(this)
                .api("index/index")
                .request(new HttpCallback<HttpData<Result<UserInfo>>>(this) {
                    @Override
                    public void onSucceed(HttpData<Result<UserInfo>> data) {
                        if (data.isRequestSucceed()) {
                            mUserInfo = data.getData().getUserInfo();
                            int unlimitedPurchaseTime = data.getData().getUnlimited_purchase_time();
                            int unlimitedPurchasePrice = data.getData().getUnlimited_purchase_price();
                            PreManager.putInt(getContext(), "unlimited_purchase_time", unlimitedPurchaseTime);
                            PreManager.putInt(getContext(), "unlimited_purchase_price", unlimitedPurchasePrice);
                            PreManager.put("userInfo", mUserInfo);
                            EventBus.getDefault().post(mUserInfo);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Logs in through LoginApi and saves the returned token under APP_TOKEN. The user fetch and
     * the start-up dialog follow only on success, so a failed login shows neither.
     */
    private void getToken() {
        EasyHttp.post(this)
                .api(new LoginApi())
                .request(new HttpCallback<HttpData<User>>(this) {
                    @Override
                    public void onSucceed(HttpData<User> data) {
                        if (data.isRequestSucceed()) {
                            String token = data.getData().getToken();
                            PreManager.putString(AppApplication.instance, "APP_TOKEN", token);
                            getIndex();
                            firstDialog();
                        }
                    }
                });
    }

    //第一次首页弹窗
    private void firstDialog() {
        // A missing "first" preference marks the first launch. It is written before the dialog
        // shows, so the welcome dialog appears once even if the app is killed while it is open.
        String first = PreManager.getString(getContext(), "first");
        if (first == null) {
            PreManager.putString(getContext(), "first", "first");
            // Both exits of the welcome dialog lead straight into the sign-in dialog, and the
            // dialog is built as not cancelable.
            new AdFirstDialog.Builder(getContext(), mNativeExpressADView)
                    .setOnClickListener(R.id.close, (dialog, view) -> {
                        initMrqdDialog(true);
                        dialog.dismiss();
                    })
                    .setOnClickListener(R.id.cancel_layout, (dialog, view) -> {
                        initMrqdDialog(true);
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .create().show();
        } else {
            // On later launches the sign-in dialog is built in any case but shown only when the
            // local record says today is not signed yet.
            UserSignLocalData tmpUserSignLocalData = PreManager.get(getContext(), "UserSignLocalData", UserSignLocalData.class);
            if (tmpUserSignLocalData == null) {
                tmpUserSignLocalData = new UserSignLocalData();
            }
            initMrqdDialog(!tmpUserSignLocalData.isToday_is_sign());
        }
    }

    //每日签到
    private void userSignData(boolean isShow) {
        // Refreshes mUserSignData from the server. With isShow false it only updates the field;
        // with isShow true it also shows the sign-in dialog when the server says today is
        // unsigned.
        EasyHttp.post(this)
                .api("/user/userSignData")
                .request(new HttpCallback<HttpData<UserSignData>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserSignData> data) {
                        if (data.isRequestSucceed()) {
                            mUserSignData = data.getData();
                            if (isShow) {
                                initMrqdDialog(!mUserSignData.isToday_is_sign());
                            }
                        }
                    }
                });
    }

    public void initMrqdDialog() {
        // Same fetch as userSignData, but the dialog is always shown on success. The dialog's
        // contents come from the local record, not from mUserSignData.
        EasyHttp.post(this)
                .api("/user/userSignData")
                .request(new HttpCallback<HttpData<UserSignData>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserSignData> data) {
                        if (data.isRequestSucceed()) {
                            mUserSignData = data.getData();
                            initMrqdDialog(true);
                        }
                    }
                });

    }

    /**
     * Built once on first use and reused, so later calls only show it again with fresh local data.
     */
    private MrqdDialog.Builder mMrqdDialogBuilder;

    private void initMrqdDialog(boolean isShow) {
        // create() runs once at build time, before the click listener is attached to the seven day
        // views.
        if (mMrqdDialogBuilder == null) {
            mMrqdDialogBuilder = new MrqdDialog.Builder(getContext(), mNativeExpressADView)
                    .setCancelable(false);
            mMrqdDialogBuilder.create();
            //签到开启广告
            mMrqdDialogBuilder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSignLocalData tmpUserSignLocalData = PreManager.get(getContext(), "UserSignLocalData", UserSignLocalData.class);
                    if (tmpUserSignLocalData == null) {
                        tmpUserSignLocalData = new UserSignLocalData();
                    }
                    // Only the button for the next day of the streak starts a sign-in. Example: a
                    // stored total_sign of 2 gives 3, so only day_3 reacts and taps on other days
                    // do nothing.
                    int tempTotalSignLocalData = tmpUserSignLocalData.getTotal_sign() + 1;

                    if (1 == tempTotalSignLocalData) {
                        if (R.id.day_1 == v.getId()) {
                            startKqd(tmpUserSignLocalData);
                        }
                    }

                    if (2 == tempTotalSignLocalData) {
                        if (R.id.day_2 == v.getId()) {
                            startKqd(tmpUserSignLocalData);
                        }
                    }

                    if (3 == tempTotalSignLocalData) {
                        if (R.id.day_3 == v.getId()) {
                            startKqd(tmpUserSignLocalData);
                        }
                    }

                    if (4 == tempTotalSignLocalData) {
                        if (R.id.day_4 == v.getId()) {
                            startKqd(tmpUserSignLocalData);
                        }
                    }
                    if (5 == tempTotalSignLocalData) {
                        if (R.id.day_5 == v.getId()) {
                            startKqd(tmpUserSignLocalData);
                        }
                    }
                    if (6 == tempTotalSignLocalData) {
                        if (R.id.day_6 == v.getId()) {
                            startKqd(tmpUserSignLocalData);
                        }
                    }
                    if (7 == tempTotalSignLocalData) {
                        if (R.id.day_7 == v.getId()) {
                            startKqd(tmpUserSignLocalData);
                        }
                    }
                }
            }, R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6, R.id.day_7);
        }
        // Local data is read again on each show, so the dialog reflects the streak most recently
        // saved by reduceCoins.
        if (isShow) {
            //签到数据
            UserSignLocalData tmpUserSignLocalData = PreManager.get(getContext(), "UserSignLocalData", UserSignLocalData.class);
            if (tmpUserSignLocalData == null) {
                tmpUserSignLocalData = new UserSignLocalData();
            }
            mMrqdDialogBuilder.show(tmpUserSignLocalData);
        }
    }

    /**
     * Posts the home sign-in ad request, which this activity receives itself in onMessageEvent.
     * The chain then runs through showAd, onADClose and reduceCoins, which records the day, and
     * the dialog is dismissed before the ad shows.
     */
    private void startKqd(UserSignLocalData localData) {
        if (localData.isToday_is_sign()) { //已签到
            toast("今日签到已完成");
        } else {
            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_HOME_QD_REWARD));
            mMrqdDialogBuilder.dismiss();
        }
    }

    //签到
    private void participateClockInAndCollectMoney() {
        // Calls /user/signDeductGold and, when data is present, shows the getSpecies value in the
        // reward dialog. It then refreshes the user record and the sign-in data without showing
        // the sign-in dialog.
        EasyHttp.post(this)
                .api("/user/signDeductGold")
                .request(new HttpCallback<HttpData<SignDeductGold>>(this) {
                    @Override
                    public void onSucceed(HttpData<SignDeductGold> data) {
                        if (data.isRequestSucceed() && data.getData() != null) {
                            new AdSaoQianDialog.Builder(getContext(), mNativeExpressADView)
                                    .setContent(data.getData().getSpecies() + "")
                                    .create().show();
                            getIndex();
                            userSignData(false);
                        }
                    }
                });
    }


    /*
     * appConfigMap
     * */
    public void appConfigMap() {
        // Fetches the config map from the server AppConfig resolves for "config". The result
        // replaces the shared map that this class reads for ad thresholds and coin amounts.
        EasyHttp.get(this)
                .server(AppConfig.server("config", "http://203.0.113.64:8082"))
                .api("/agree/appConfigMap")
                .request(new HttpCallback<HttpData<Map<String, String>>>(this) {

                    @Override
                    public void onSucceed(HttpData<Map<String, String>> data) {
                        if (data.isRequestSucceed()) {
                            AppApplication.mAppConfigMap = data.getData();
                            // After a successful fetch, a code_hlgh value other than "1",
                            // including a missing key, ends the process at once.
                            if (!"1".equals(AppApplication.mAppConfigMap.get("code_hlgh"))) {
                                System.exit(0);
                            }
                        }
                    }
                });
    }


    /*
     * 获取转盘接口
     * */
    private void thebigwheelIndex() {
        // Caches wheel data in the static mFerridWheel for other screens; if the request fails,
        // the previous value, or null, stays.
        EasyHttp.post(this)
                .api("Thebigwheel/index")
                .request(new HttpCallback<HttpData<FerridWheel>>(this) {
                    @Override
                    public void onSucceed(HttpData<FerridWheel> data) {
                        if (data.isRequestSucceed()) {
                            mFerridWheel = data.getData();
                        }
                    }
                });

    }

    private void playRule() {
        // Caches the play rules in the static mPlayRule; if the request fails, the previous value,
        // or null, stays.
        EasyHttp.post(this)
                .api("/index/play_rule")
                .request(new HttpCallback<HttpData<PlayRule>>(this) {
                    @Override
                    public void onSucceed(HttpData<PlayRule> data) {
                        if (data.isRequestSucceed()) {
                            mPlayRule = data.getData();
                        }
                    }
                });
    }

    /*
     * 扣花币
     * */
    public void reduceCoins(int coin_number, String type) {
        // coin_number goes into the path as a query parameter. On success the user record is
        // refreshed first, then type picks the follow-up: qiandao and shiping show the amount, and
        // the wheel and unlimited purchase types post completion events carrying coin_number; any
        // other type gets only the refresh.
        EasyHttp.get(this)
                .api("/user/reduceCoins" + "?coin_number=" + coin_number)
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> data) {

                        if (data.isRequestSucceed()) {
                            getIndex();
                            if (type.equals("qiandao")) {
                                new AdSaoQianDialog.Builder(getContext(), mNativeExpressADView)
                                        .setContent(coin_number + "")
                                        .create().show();

                                UserSignLocalData tmpUserSignLocalData = PreManager.get(getContext(), "UserSignLocalData", UserSignLocalData.class);
                                if (tmpUserSignLocalData == null) {
                                    tmpUserSignLocalData = new UserSignLocalData();
                                }
                                // The sign streak is saved only here, after the server accepted
                                // the call: total_sign rises by one and updateDate gets today's
                                // date, so a failed request leaves the streak unchanged.
                                tmpUserSignLocalData.setTotal_sign(tmpUserSignLocalData.getTotal_sign() + 1);
                                tmpUserSignLocalData.setUpdateDate(DateUtils.getYyyyMMDd());
                                PreManager.put(getContext(), "UserSignLocalData", tmpUserSignLocalData);
                            } else if (type.equals("shiping")) {

                                new AdSaoQianDialog.Builder(getContext(), mNativeExpressADView)
                                        .setContent(coin_number + "")
                                        .create().show();
                            } else if (type.equals("SHIPING_FREEISWHEEL")) {
                                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_SHIPING_FREEISWHEEL_REWARD_COMPLETE, coin_number));
                            } else if (type.equals("SHIPING_UNLIMITEDPURCHASE")) {
                                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_BACK_SHIPING_UNLIMITEDPURCHASE_REWARD_COMPLETE, coin_number));
                            }
                        }
                    }
                });
    }
}
