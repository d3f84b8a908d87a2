// Stand-in for the ad SDK's splash ad (no ad service): a coloured placeholder box that counts down 5 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Shows a blue box counting down five seconds instead of a fetched ad, then removes it and calls
 * onADDismissed; the position id and fetch delay are ignored.
 */
public class SplashAD {

    private static final int SHOW_SECONDS = 5;

    private final Activity mActivity;
    private final SplashADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mListener = listener;
    }

    public void fetchFullScreenAdOnly() {
        mHandler.postDelayed(() -> {
            if (GDTAdSdk.hasFill()) {
                mListener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            } else {
                mListener.onNoAD(new AdError());
            }
        }, 200);
    }

    public void showFullScreenAd(ViewGroup container) {
        TextView box = new TextView(mActivity);
        box.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        box.setTextColor(Color.WHITE);
        box.setTextSize(28);
        box.setGravity(Gravity.CENTER);
        container.addView(box, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tick(container, box, SHOW_SECONDS);
    }

    /**
     * onADPresent, onADExposure and onADTick are never called here, unlike the SDK's splash ad.
     */
    private void tick(ViewGroup container, TextView box, int secondsLeft) {
        if (secondsLeft == 0) {
            container.removeView(box);
            mListener.onADDismissed();
            return;
        }
        box.setText("开屏广告\n" + secondsLeft);
        mHandler.postDelayed(() -> tick(container, box, secondsLeft - 1), 1000);
    }

    public String getAdNetWorkName() {
        return "优量汇";
    }

    public int getECPM() {
        return 100;
    }

    public String getECPMLevel() {
        return "100";
    }

    /** Bidding result: this ad won at the given price; the stand-in only logs it. */
    public void sendWinNotification(int price) {
        Log.i("SplashAD", "bidding won at " + price);
    }

    /** Bidding result: this ad lost to the network adnId; the stand-in only logs it. */
    public void sendLossNotification(int price, int reason, String adnId) {
        Log.i("SplashAD", "bidding lost at " + price + " to " + adnId + ", reason " + reason);
    }
}
