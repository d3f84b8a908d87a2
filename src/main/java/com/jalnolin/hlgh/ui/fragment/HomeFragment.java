/*
 * Runs the home screen: a row of product-type tabs kept in step with a ViewPager of
 * ProductFragment pages, a gold balance, and a timed battle ("Zjdz") with its own dialogs. On
 * first show it gets a token if none is stored, then loads the product types; refreshTypeData
 * turns them into tabs and pages that share one index. pkList loads the battle state and the
 * server time, and a one-second Timer counts that time forward to draw a countdown here, in the
 * open battle dialog and in the host's FindFragment. Rewarded ads are dispatched through
 * currentAdType, which is set before showAd and read back in onADCloseFragment. EventBus events
 * update the gold and start the level and exchange flows.
 */
package com.jalnolin.hlgh.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.app.AppFragment;
import com.jalnolin.hlgh.app.TitleBarFragment;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.http.api.ExchangeInformationApi;
import com.jalnolin.hlgh.http.api.LoginApi;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.ui.activity.GmAccountActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.PrivilegeActivity;
import com.jalnolin.hlgh.ui.activity.RuleActivity;
import com.jalnolin.hlgh.ui.activity.SearchActivity;
import com.jalnolin.hlgh.ui.adapter.ProductTypeAdapter;
import com.jalnolin.hlgh.ui.bean.Contribution;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.GmAccount;
import com.jalnolin.hlgh.ui.bean.Product;
import com.jalnolin.hlgh.ui.bean.ProductType;
import com.jalnolin.hlgh.ui.bean.SetLevelResult;
import com.jalnolin.hlgh.ui.bean.User;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.bean.Zjdz;
import com.jalnolin.hlgh.ui.dialog.AdDuihuanDialog;
import com.jalnolin.hlgh.ui.dialog.AdFkdgDialog;
import com.jalnolin.hlgh.ui.dialog.AdGiftDialog;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdSelfDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.ui.dialog.AdZjdzDialog;
import com.jalnolin.hlgh.ui.dialog.AdZjdzResultDialog;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.utils.DateUtils;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.utils.StringUtils;
import com.jalnolin.hlgh.widget.CenterLayoutManager;
import com.jalnolin.hlgh.widget.G1TextView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public final class HomeFragment extends TitleBarFragment<HomeActivity> implements BaseAdapter.OnItemClickListener, ViewPager.OnPageChangeListener {
    private G1TextView tvSearch;
    private ImageView rule;
    private ImageView mHomeZjzz;
    private LinearLayoutCompat topLayout;
    /**
     * Static, so the loaded types outlive this fragment instance; onResume and initData reuse a
     * non-empty list instead of fetching it again.
     */
    public static List<ProductType> mProductTypeList = new ArrayList<>();
    public static Map<Integer, List<Product>> mProductListMap = new HashMap<>();
    private ShapeRecyclerView gameTypeRecyclerview;
    private ProductTypeAdapter mProductTypeAdapter;
    private G1TextView mZjdzTime;
    private LottieAnimationView mHomeJuankuan;
    private ConstraintLayout mHomeJuankuanLayout;
    private ViewPager mViewPager;
    private G1TextView gold;
    private CenterLayoutManager mCenterLayoutManager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private ConstraintLayout mZjzzLayout;
    public static Product firstProduct;

    /**
     * Selects what onADCloseFragment does after an ad: 3 sends a contribution, 4 submits a battle
     * score, and any other value does nothing.
     */
    private int currentAdType = 0;
    /**
     * Index of the last selected page, used as the start position when the tab row scrolls to a
     * new page.
     */
    private int lastPostion = 0;
    private BaseDialog mMrqdDialog;
    private BaseDialog mAdZjdzDialog;
    /**
     * Non-null only while the battle dialog is open; the timer and pkList push fresh time and data
     * into it through this builder, and its close button sets it back to null.
     */
    private AdZjdzDialog.Builder mBuilder;
    private ShapeConstraintLayout mGoldLayout;
    private BaseDialog mAdSelfDialog;
    private boolean isOpenSelf = false;
    /**
     * Product chosen through EVENTBUS_HOME_DUIHUAN; clickZjdz saves its thumb and name when
     * mDuihuanType is 1.
     */
    public static Product mProduct;
    public static int mDuihuanType = 1;
    private BaseDialog mAdZjdzResultDialog;
    /**
     * Latest pk_list result; a null getList() means there is no battle in progress.
     */
    public Zjdz mZjdz;
    /**
     * Server time from the last pk_list response, raised by one on each tick, so the countdown
     * follows the server clock rather than the device clock.
     */
    private Long djsTime;

    private TimerTask task;
    private Timer timer;

    /**
     * Cancels any earlier timer first, so only one countdown ticks at a time; each pk_list
     * response resets djsTime without restarting the timer.
     */
    private void startTask() {
        cancelTimer();
        this.timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view updates are posted to the
                // UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks do nothing until pkList has supplied both the server time and a
                        // battle list.
                        if (!(djsTime == null || mZjdz == null || mZjdz.getList() == null)) {
                            long endTime = mZjdz.getList().getEnd_time();
                            // Once the local clock passes end_time, the end is clamped to now so
                            // the countdown shows zero and not a negative value. While the dialog
                            // is open, pkList is requested again once, on the tick that passes
                            // end_time, for the result.
                            if (endTime < djsTime) {
                                endTime = djsTime;
                                // With end_time 1000, only the tick where djsTime is 1001 matches,
                                // because djsTime is 1002 by the next tick.
                                if (mBuilder != null && djsTime == mZjdz.getList().getEnd_time() + 1) {
                                    pkList();
                                }
                            }
                            // The hour, minute and second parts go to the dialog; the combined
                            // string goes to the two labels.
                            String hh = DateUtils.cdHH(djsTime, endTime);
                            String mm = DateUtils.cdMM(djsTime, endTime);
                            String ss = DateUtils.cdSS(djsTime, endTime);
                            String showStr = DateUtils.cdHMS(djsTime, endTime);
                            // A zero countdown shows "ended" text when view_state is "2" and
                            // "calculating" text otherwise.
                            if (showStr.equals("00:00:00")) {
                                if ("2".equals(mZjdz.getList().getView_state())) {
                                    showStr = "对战结束";
                                } else {
                                    showStr = "计算中";
                                }
                            }
                            // Incremented after formatting, so the next tick measures from one
                            // second later.
                            djsTime++;
                            if (mBuilder != null) {
                                mBuilder.resetTime(hh, mm, ss);
                            }
                            mZjdzTime.setText(showStr);
                            // Mirrors the same text into the FindFragment when the host activity
                            // has one.
                            if (getAttachActivity() != null && getAttachActivity().getFindFragment() != null) {
                                getAttachActivity().getFindFragment().setZjdzTime(showStr);
                            }
                        }
                    }
                });
            }
        };
        // First run after one second, then once every second.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Cancels both task and timer; the fields keep their old objects, so calling this again only
     * cancels them again.
     */
    private void cancelTimer() {
        if (timer != null) {
            task.cancel();
            timer.cancel();
        }
    }


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    /**
     * Reloads only while the static type list is empty: with no stored APP_TOKEN it goes through
     * getToken, which then loads the types itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mProductTypeList == null || mProductTypeList.size() == 0) {
            if (CommonUtils.isEmpty(PreManager.getString(getContext(), "APP_TOKEN"))) {
                getToken();
            } else {
                getProductTypeList();
            }
        }
    }

    /**
     * Logs in, stores the returned token under APP_TOKEN through the application context, and only
     * then loads the product types; a failed request leaves the list empty, so the next onResume
     * tries again.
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
                            getProductTypeList();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topLayout = findViewById(R.id.top_layout);
        gold = findViewById(R.id.gold);
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(view -> {
            startActivity(SearchActivity.class);
            MDUtils.saveMD(MDClike.click_1202, "hlgh_md_click");
        });
        rule = findViewById(R.id.rule);
        rule.setOnClickListener(view -> {
            RuleActivity.start(getContext());
            MDUtils.saveMD(MDClike.click_1201, "hlgh_md_click");
        });
        mHomeZjzz = findViewById(R.id.home_zjzz);
        mHomeZjzz.setOnClickListener(view -> {
            showAdZjdzDialog();
            MDUtils.saveMD(MDClike.click_1205, "hlgh_md_click");
        });
        gameTypeRecyclerview = findViewById(R.id.game_type_recyclerview);
        mProductTypeAdapter = new ProductTypeAdapter(getContext());
        mProductTypeAdapter.setOnItemClickListener(this);
        gameTypeRecyclerview.setAdapter(mProductTypeAdapter);
        // Horizontal layout manager kept in a field so onPageSelected can centre the selected tab.
        mCenterLayoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        gameTypeRecyclerview.setLayoutManager(mCenterLayoutManager);

        mHomeJuankuan = findViewById(R.id.home_juankuan);
        mHomeJuankuanLayout = findViewById(R.id.home_juankuan_layout);
        mHomeJuankuanLayout.setOnClickListener(view -> {
            adGiftDialog();
        });
        mZjdzTime = findViewById(R.id.zjdz_time);
        mZjzzLayout = findViewById(R.id.zjzz_layout);
        mGoldLayout = findViewById(R.id.gold_layout);
        mGoldLayout.setOnClickListener(view -> {
            // Handled by this fragment's own EVENTBUS_SHOW_SELF subscriber, which opens the level
            // dialog.
            EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SELF));
        });

        mViewPager = findViewById(R.id.vp_home_pager);
        // Starts empty; refreshTypeData fills it with one page per type and then sets it on the
        // pager.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mViewPager.addOnPageChangeListener(this);

        // Started before any battle data exists; ticks stay idle until pkList responds.
        startTask();

        mHomeJuankuanLayout = findViewById(R.id.home_juankuan_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Needs the user info; otherwise nothing happens. The dialog shows how many contributions are
     * left; with more than zero it sets ad type 3, shows an ad and marks the activity so the ad
     * close comes back here, and with zero it shows a toast. The dialog closes in both cases.
     */
    public void adGiftDialog() {
        if (HomeActivity.getmUserInfo() != null) {
            AdGiftDialog.Builder builder = new AdGiftDialog.Builder(getContext(), HomeActivity.mNativeExpressADView);
            builder.setCancelable(false).setContributionNum(HomeActivity.getmUserInfo().getContribution_num() + "次")
                    .setOnClickListener(R.id.sure_layout, (dialog, view) -> {
                        if (CommonUtils.strToInt(HomeActivity.getmUserInfo().getContribution_num()) > 0) {
                            currentAdType = 3;
                            showAd();
                            getAttachActivity().currentAdActivityType = "HOME_FRAGMENT";
                        } else {
                            toast("今日剩余次数已用完");
                        }
                        builder.close();
                    }).create().show();
            MDUtils.saveMD(MDClike.click_1203, "hlgh_md_click");
        }
    }

    /**
     * Reuses cached types or fetches them, shows the gold if user info is loaded, and loads the
     * battle state that the timer needs.
     */
    @Override
    protected void initData() {
        if (mProductTypeList != null && mProductTypeList.size() > 0) {
            refreshTypeData();
        } else {
            getProductTypeList();
        }
        if (HomeActivity.getmUserInfo() != null) {
            gold.setText(HomeActivity.getmUserInfo().getSpecies());
        }
        pkList();
    }

    /**
     * Delivered on the main thread, so the gold label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo userInfo) {
        gold.setText(userInfo.getSpecies());
    }

    /**
     * SHOW_SELF requests a level dialog only when none is showing, so repeated taps do not stack
     * dialogs; HOME_DUIHUAN stores the product, sets exchange type 1 and starts clickChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        switch (eventBusBean.getType()) {
            case Constant.EVENTBUS_SHOW_SELF:
                if (mAdSelfDialog == null || !mAdSelfDialog.isShowing()) {
                    setLevel();
                    MDUtils.saveMD(MDClike.click_1206, "hlgh_md_click");
                }
                break;
            case Constant.EVENTBUS_HOME_DUIHUAN:
                mProduct = (Product) eventBusBean.getData();
                mDuihuanType = 1;
                clickChange(mProduct);
                MDUtils.saveMD(MDClike.click_1303, mProduct.getName_cn(), "hlgh_md_click");
                break;
        }
    }

    /**
     * Replaces the static list only with a non-empty result; an empty or failed response keeps the
     * previous list.
     */
    private void getProductTypeList() {
        EasyHttp.post(this)
                .api("Shop/product_type_list")
                .request(new HttpCallback<HttpData<List<ProductType>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ProductType>> data) {
                        if (data.isRequestSucceed()) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                mProductTypeList = data.getData();
                                refreshTypeData();
                            }

                        }
                    }

                });
    }

    /**
     * Needs a non-empty list because of get(0); both callers check the size first. Selects the
     * first tab and rebuilds the pages in list order, so tab position i and page i always refer to
     * the same type.
     */
    private void refreshTypeData() {
        setFalse();
        mProductTypeList.get(0).setIsSelect(true);
        mProductTypeAdapter.setData(mProductTypeList);
        mPagerAdapter.clear();
        for (int i = 0; i < mProductTypeList.size(); i++) {
            mPagerAdapter.addFragment(ProductFragment.newInstance(mProductTypeList.get(i).getId()));
        }
        mViewPager.setAdapter(mPagerAdapter);
    }


    /**
     * Asks the server for the level result and shows it in a dialog; cancel also posts
     * EVENTBUS_SHOW_SHIPING, and a null result shows nothing.
     */
    private void setLevel() {
        EasyHttp.post(this)
                .api("Index/set_level")
                .request(new HttpCallback<HttpData<SetLevelResult>>(this) {
                    @Override
                    public void onSucceed(HttpData<SetLevelResult> data) {
                        if (data.isRequestSucceed()) {
                            SetLevelResult setLevelResult = data.getData();
                            if (setLevelResult != null) {
                                mAdSelfDialog = new AdSelfDialog.Builder(getContext(), HomeActivity.mNativeExpressADView, setLevelResult)
                                        .setOnClickListener(R.id.sure_layout, (dialog, view) -> {
                                            dialog.dismiss();
                                        })
                                        .setOnClickListener(R.id.cancel_layout, (dialog, view) -> {
                                            dialog.dismiss();
                                            EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SHIPING));
                                        })
                                        .create();
                                mAdSelfDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * Inverts the parent's setting for this fragment.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Unregisters and stops the timer so no event or tick reaches views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Clears every tab's selection; each caller then selects one, so exactly one tab stays marked.
     */
    private void setFalse() {
        for (ProductType productType : mProductTypeList) {
            productType.setIsSelect(false);
        }
    }

    /**
     * A tab tap selects it and moves the pager; the pager's onPageSelected then runs the same
     * selection again and scrolls the tab row.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView.getId() == R.id.game_type_recyclerview) {
            setFalse();
            ProductType productType = mProductTypeList.get(position);
            productType.setIsSelect(true);
            mProductTypeAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(position);
            MDUtils.saveMD(MDClike.click_1301, productType.getName_cn(), "hlgh_md_click");
        }
    }

    /**
     * Called by the host after an ad closes; the action depends on the type set before showAd.
     */
    @Override
    public void onADCloseFragment() {
        if (currentAdType == 3) {
            contribution();
        } else if (currentAdType == 4) {
            //完成对战
            pkFraction(mZjdz.getList().getId());
        }
    }

    /**
     * On code 200 it refreshes the activity's index data and shows the price earned; on 400 it
     * shows the server message; other codes show nothing.
     */
    private void contribution() {
        EasyHttp.get(this)
                .api("Index/contribution")
                .request(new HttpCallback<HttpData<Contribution>>(this) {
                    @Override
                    public void onSucceed(HttpData<Contribution> data) {
                        if (data.getCode() == 200) {
                            getAttachActivity().getIndex();
                            new AdSaoQianDialog.Builder(getContext(), HomeActivity.mNativeExpressADView)
                                    .setContent(data.getData().getPrice() + "").create().show();
                        } else if (data.getCode() == 400) {
                            new AdTipsDialog.Builder(getContext())
                                    .setCancelable(false)
                                    .setTitle(getString(R.string.dialog_tip)).setMessage(data.getMsg()).create().show();
                        }
                    }
                });
    }

    //兑换商品
    public void clickChange(Product product) {
        if (HomeActivity.getmUserInfo() != null) {
            String species = HomeActivity.getmUserInfo().getSpecies();
            if (((int) Float.parseFloat(species)) > 0) {
                showAdFkdg(species);
            } else {
                UserInfo userInfo = HomeActivity.getmUserInfo();
                if (userInfo.getCurrent_levels() >= product.getLevels()) {
                    new AdTipsDialog.Builder(getContext()).setCancelable(false).setText(R.id.title, "温馨提示")
                            .setSureVISIBLE("确定").setCancelVISIBLE("我在想想").setOnClickListener(R.id.sure, (dialog, view) -> {
                        addressList(product.getId());
                        dialog.dismiss();
                    }).setOnClickListener(R.id.cancel, (dialog, view) -> {
                        dialog.dismiss();
                    }).setText(R.id.content_1, "您已经获得兑换资格，是否确认兑换该商品?").create().show();
                } else {
                    new AdDuihuanDialog.Builder(getContext()).setCancelable(false).setText(R.id.title, "温馨提示")
                            .setSureVISIBLE("前往升级").setOnClickListener(R.id.sure, (dialog, view) -> {
                        startActivity(PrivilegeActivity.class);
                        dialog.dismiss();
                    })
                            .setText(R.id.content_1, "该商品为稀有奖励,\n请提升至VIP" + product.getLevels() + "进行兑换")
                            .setText(R.id.content_2, "当前VIP" + userInfo.getCurrent_levels())
                            .create().show();
                }
            }
        }
    }

    /**
     * Refuses while a battle list exists; otherwise, for exchange type 1, saves the product thumb
     * and name to preferences before requesting the exchange.
     */
    public void clickZjdz(int id) {
        if (mZjdz != null && mZjdz.getList() != null) {
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setTitle(getString(R.string.dialog_tip)).setMessage("请完成当前兑换任务").create().show();
        } else {
            if (mDuihuanType == 1) {
                PreManager.putString(getContext(), "zjdzImgThumb", mProduct.getThumb());
                PreManager.put(getContext(), "zjdzJpName", mProduct.getName_cn());
            }
            productExchange(id);
        }
    }


    /**
     * Builds two texts: one with a space for each character of the amount where the amount goes,
     * one with the amount itself. For "12.5", four spaces take the place of "12.5".
     */
    private void showAdFkdg(String realGold) {
        String tips = "抱歉，有钱也不能为所欲为 您还需要花费 ";
        int count = realGold.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
        String content = tips + builder.toString() + " 钞票才能兑换";
        String content2 = tips + realGold + " 钞票才能兑换";

        new AdFkdgDialog.Builder(getContext(), HomeActivity.mNativeExpressADView)
                .setCancelable(false)
                .setOnClickListener(R.id.sure_layout, (dialog, view) -> {
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.cancel_layout, (dialog, view) -> {
                    dialog.dismiss();
                    EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SHIPING));
                })
                .setContent(content, content2)
                .create().show();
    }

    /**
     * Calls pkList first so the dialog soon gets current data through mBuilder. The video button
     * does nothing without battle data; state 0 offers an ad that sets type 4 for the score
     * submit, and state 1 shows that the battle is being calculated.
     */
    public void showAdZjdzDialog() {
        pkList();
        mBuilder = new AdZjdzDialog.Builder(getContext())
                .setCancelable(false)
                .setOnClickListener(R.id.zjdz_yqhy, (dialog, view) -> {
                    new AdTipsDialog.Builder(getContext()).setCancelable(false).setTitle(getString(R.string.dialog_tip))
                            .setMessage(getString(R.string.dialog_perfect_tip)).create().show();
                })
                .setOnClickListener(R.id.zjdz_cxhy, (dialog, view) -> {
                    new AdTipsDialog.Builder(getContext()).setCancelable(false).setTitle(getString(R.string.dialog_tip)).setMessage(getString(R.string.dialog_perfect_tip)).create().show();
                })
                .setOnClickListener(R.id.zjdz_xsjfhd, (dialog, view) -> {
                    new AdTipsDialog.Builder(getContext()).setCancelable(false).setTitle(getString(R.string.dialog_tip)).setMessage(getString(R.string.dialog_perfect_tip)).create().show();
                })
                .setOnClickListener(R.id.close, (dialog, view) -> {
                    mBuilder.close();
                    mBuilder = null;
                })
                .setOnClickListener(R.id.zjdz_spzl, (dialog, view) -> {
                    if (mZjdz != null) {
                        if (mZjdz.getList().getState() ==0) {
                            new AdTipsDialog.Builder(getContext()).setCancelable(false).setText(R.id.title, "温馨提示")
                                    .setSureVISIBLE("看视频").setCancelVISIBLE("再想想")
                                    .setOnClickListener(R.id.cancel, (dialog1, view1) -> {
                                        dialog1.dismiss();
                                    })
                                    .setOnClickListener(R.id.sure, (dialog1, view1) -> {
                                        showAd();
                                        getAttachActivity().currentAdActivityType = "HOME_FRAGMENT";
                                        currentAdType = 4;
                                        dialog1.dismiss();
                                    }).setText(R.id.content_1, getString(R.string.dialog_tip5)).create().show();
                        } else if (mZjdz.getList().getState() == 1) {
                            new AdTipsDialog.Builder(getContext())
                                    .setCancelable(false)
                                    .setTitle(getString(R.string.dialog_tip)).setMessage("对战已结束，增在计算中").create().show();
                        }
                    }
                });
        mAdZjdzDialog = mBuilder.create();
        mAdZjdzDialog.show();
    }

    /**
     * Each battle gets a dialog built with its own result, unless one is still showing.
     * viewState always follows and then re-runs pkList.
     */
    private void showZjdzReslut(boolean result) {
        if (mAdZjdzResultDialog == null || !mAdZjdzResultDialog.isShowing()) {
            mAdZjdzResultDialog = new AdZjdzResultDialog.Builder(getContext(), HomeActivity.mNativeExpressADView)
                    .setCancelable(false).setReslut(result).create();
            mAdZjdzResultDialog.show();
        }
        viewState(mZjdz.getList().getId());
    }


    /**
     * Code 200 opens the battle dialog for the new exchange; code 400 shows the server message, or
     * a default text when it is empty.
     */
    private void productExchange(int gid) {
        EasyHttp.get(this)
                .api("Shop/product_exchange?gid=" + gid)
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.getCode() == 200) {
                            showAdZjdzDialog();
                        } else if (data.getCode() == 400) {
                            String msg = "您已经有商品在兑换中，留点机会给别人吧!";
                            if (!StringUtils.isEmpty(data.getMsg())) {
                                msg = data.getMsg();
                            }
                            new AdTipsDialog.Builder(getContext())
                                    .setCancelable(false)
                                    .setTitle(getString(R.string.dialog_tip)).setMessage(msg).create().show();
                        }
                    }
                });
    }


    /**
     * Each response resets djsTime to server time, so the countdown re-syncs. No list hides the
     * battle entry here and in FindFragment and closes an open dialog. A list shows the entry,
     * refreshes an open dialog with both scores, and on state 1 shows the result, where a win
     * means uid equals winner.
     */
    public void pkList() {
        EasyHttp.post(this)
                .api("Shop/pk_list")
                .request(new HttpCallback<HttpData<Zjdz>>(this) {
                    @Override
                    public void onSucceed(HttpData<Zjdz> data) {
                        if (data.isRequestSucceed()) {
                            djsTime = data.getTime();
                            mZjdz = data.getData();
                            if (mZjdz.getList() == null) {
                                mZjzzLayout.setVisibility(View.GONE);
                                if (getAttachActivity().getFindFragment() != null) {
                                    getAttachActivity().getFindFragment().setZjzzVisibility(View.GONE);
                                }
                                if (mAdZjdzDialog != null && mAdZjdzDialog.isShowing()) {
                                    mBuilder.close();
                                    mBuilder = null;
                                }
                            } else {
                                mZjzzLayout.setVisibility(View.VISIBLE);
                                if (getAttachActivity().getFindFragment() != null) {
                                    getAttachActivity().getFindFragment().setZjzzVisibility(View.VISIBLE);
                                }
                                if (mBuilder != null) {
                                    mBuilder.resetData(mZjdz);
                                    new AdTipsDialog.Builder(getContext()).setCancelable(false).setText(R.id.title, "温馨提示")
                                            .setText(R.id.content_1, "您已获取积分：" + mZjdz.getList().getU_fraction() + "\n对手已获取积分：" + mZjdz.getList().getP_fraction()).create().show();
                                }
                                if (mZjdz.getList().getState() == 1) {
                                    // showZjdzReslut calls viewState, which calls pkList again, so
                                    // while the server keeps returning state 1 this cycle repeats;
                                    // it stops when the list is null or the state changes.
                                    showZjdzReslut(mZjdz.getList().getUid().equals(mZjdz.getList().getWinner()));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reports the battle result as viewed, then reloads the battle state.
     */
    private void viewState(int zid) {
        EasyHttp.get(this)
                .api("Shop/view_state?zid=" + zid)
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.isRequestSucceed()) {
                            pkList();
                        }
                    }
                });
    }

    /**
     * Any saved game account lets the exchange continue; with none, the user is offered the
     * account setup screen.
     */
    private void addressList(int id) {
        EasyHttp.post(this)
                .api("Address/address_list")
                .request(new HttpCallback<HttpData<List<GmAccount>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<GmAccount>> data) {
                        if (data.isRequestSucceed()) {
                            List<GmAccount> mList = data.getData();
                            if (mList.size() > 0) {
                                clickZjdz(id);
                            } else {
                                new AdTipsDialog.Builder(getContext()).setCancelable(false).setText(R.id.title, "温馨提示")
                                        .setCancelVISIBLE("设置账号")
                                        .setOnClickListener(R.id.cancel, (dialog, view) -> {
                                            dialog.dismiss();
                                            startActivity(GmAccountActivity.class);
                                        })
                                        .setText(R.id.content_1, "您还没设置游戏账号，请先设置游戏账号！").create().show();
                            }
                        }
                    }
                });
    }

    //兑换奖品确认
    private void exchangeInformationConfirmation(String zid) {
        EasyHttp.get(this)
                .api(new ExchangeInformationApi())
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.isRequestSucceed()) {
                            pkList();
                        }
                    }
                });
    }

    /**
     * Submits the score for the given battle after its ad, then reloads the state so the dialog
     * shows the new points.
     */
    private void pkFraction(int pk_id) {
        EasyHttp.get(this)
                .api("Shop/pk_fraction?pk_id=" + pk_id)
                .request(new HttpCallback<HttpData<Zjdz>>(this) {
                    @Override
                    public void onSucceed(HttpData<Zjdz> data) {
                        if (data.isRequestSucceed()) {
                            pkList();
                        }
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swipes keep the tabs in step and scroll the tab row from the last page to the new one.
     */
    @Override
    public void onPageSelected(int position) {
        setFalse();
        mProductTypeList.get(position).setIsSelect(true);
        mProductTypeAdapter.notifyDataSetChanged();
        mCenterLayoutManager.smoothScrollToPosition(gameTypeRecyclerview, new RecyclerView.State(), lastPostion, position);
        // Updated after the scroll call, which needs the old position as its start.
        if (lastPostion != position) {
            lastPostion = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
