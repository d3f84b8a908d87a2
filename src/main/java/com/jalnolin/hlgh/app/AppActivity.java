/*
 * Base activity that sets up the status bar, titles and toasts, and runs the two ad kinds the
 * screens share. The status bar config is built lazily on first use and applied right after the
 * layout is set. The feed ad lives in static fields, so any dialog can render it with
 * nativeExpressRender whichever activity loaded it. Its exposure posts an EventBus event that asks
 * for the next load. showAd loads a reward video, shows it as soon as it loads, reports the
 * outcome when it closes and then calls the onADClose hook that subclasses override.
 */
package com.jalnolin.hlgh.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.listener.OnHttpListener;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.utils.AdTxUtils;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.MMKVUtil;
import com.jalnolin.hlgh.widget.TitleBar;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity 业务基类: status bar, toasts, the title bar, and the feed and reward-video ads.
 */
public abstract class AppActivity extends BaseActivity implements OnHttpListener<Object> {

    /** The feed ad that dialogs show in their container; null until one has loaded. */
    public static NativeExpressADView mNativeExpressADView;
    /**
     * True from the start of loadNativeExpressAD until onADLoaded or onNoAD answers.
     */
    public static boolean mNativeExpressADViewLoading;
    /** When the current reward video started playing. */
    public static long startTime;

    private ImmersionBar mImmersionBar;
    private RewardVideoAD mRewardVideoAD;

    @Override
    protected void initLayout() {
        super.initLayout();
        // Runs after super so the window content is in place before the bar config is applied to
        // it.
        getStatusBarConfig().init();
    }

    public ImmersionBar getStatusBarConfig() {
        // Built once per activity, so a subclass's createStatusBarConfig override takes effect the
        // first time the config is asked for.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The window title is always set, and a TitleBar is updated too if the content holds one.
        TitleBar titleBar = findTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Depth-first search that returns the first TitleBar met in child order, or null when the tree
     * has none.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    public void toast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    public void toast(Object object) {
        toast(String.valueOf(object));
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // The toast(CharSequence) overload is chosen here because getMessage returns a String.
        toast(e.getMessage());
    }

    /**
     * Puts the current feed ad into a dialog's container, taking it out of the one it was in.
     */
    public static void nativeExpressRender(FrameLayout container) {
        if (container == null || mNativeExpressADView == null) {
            return;
        }
        // A view can have only one parent, so without this detach addView would throw when the ad
        // still sits in an earlier dialog.
        if (mNativeExpressADView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mNativeExpressADView.getParent()).removeView(mNativeExpressADView);
        }
        container.removeAllViews();
        container.addView(mNativeExpressADView);
        // Rendered only after it is attached to the new container.
        mNativeExpressADView.render();
    }

    /**
     * Loads the next feed ad; once shown and used, it asks HomeActivity (2000) for another.
     */
    public void loadNativeExpressAD() {
        mNativeExpressADViewLoading = true;
        AdTxUtils.getNativeExpressAD(this, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Cleared before the list check, so an empty answer also ends the loading state
                // while keeping the previous ad.
                mNativeExpressADViewLoading = false;
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first ad of the list is used.
                mNativeExpressADView = list.get(0);
                AppApplication.xxlecpm = mNativeExpressADView.getECPM();
                // Counted per loaded ad, not per shown ad.
                MMKVUtil.addXxlTodayCount();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                // Exposure marks this ad as used up, so the event lets a subscriber start loading
                // the next one.
                EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_LOAD_NATIVEEXPRESSAD));
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                // Only takes the view out of its dialog; the static field still points at it until
                // the next load replaces it.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                mNativeExpressADViewLoading = false;
            }
        });
    }

    /**
     * Plays a reward video, within the hourly limit. HomeActivity.isReward tells onADClose
     * whether the video was watched to its reward.
     */
    public void showAd() {
        // Over the limit, nothing is loaded and onADClose is not called.
        if (!MDUtils.enableLoadAd(this)) {
            toast("视频观看次数已达上限，请稍后再试");
            return;
        }
        // Reset before every load so a reward from an earlier video cannot carry over into this
        // report.
        HomeActivity.isReward = false;
        mRewardVideoAD = new RewardVideoAD(this, Constant.TXAD_JL_ID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Shows as soon as loading finishes, with no preload step.
                mRewardVideoAD.showAD();
            }

            @Override
            public void onADShow() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onReward() {
                HomeActivity.isReward = true;
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                reportRewardVideo(HomeActivity.isReward);
                AppActivity.this.onADClose();
            }

            @Override
            public void onError(AdError error) {
                // A failed load or play skips the report but still runs the subclass hook, so
                // callers always get a close signal.
                AppActivity.this.onADClose();
            }
        });
        mRewardVideoAD.loadAD();
    }

    /**
     * Sends one "reward_video_ad" record with the outcome, play time and the ad's network and
     * eCPM.
     */
    private void reportRewardVideo(boolean complete) {
        Map<String, Object> map = new HashMap<>();
        map.put("adReward", complete ? "完成视频奖励" : "未完成视频奖励");
        map.put("adRewardComplete", complete ? 1 : 0);
        map.put("adType", 1);
        // Whole seconds since onADShow, truncated: shown at 10 000 ms and closed at 25 500 ms
        // gives 15.
        map.put("adPlayTime", (System.currentTimeMillis() - startTime) / 1000);
        map.put("adExtraInfo", mRewardVideoAD.getAdNetWorkName());
        map.put("adEcpm", mRewardVideoAD.getECPM());
        map.put("adEcpmLevel", mRewardVideoAD.getECPMLevel());
        MDUtils.saveMD(map, "reward_video_ad");
    }

    /**
     * 激励视频关闭
     */
    public void onADClose() {
    }
}
