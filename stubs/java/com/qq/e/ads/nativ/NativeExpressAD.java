// Stand-in for the ad SDK's native express ad loader (no ad service): hands out placeholder views.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches nothing: after a main-thread post it hands out exactly count placeholder views, or
 * onNoAD when GDTAdSdk.hasFill is false; the position id is ignored.
 */
public class NativeExpressAD {

    private final Activity mActivity;
    private final ADSize mSize;
    private final NativeExpressADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        mActivity = activity;
        mSize = size;
        mListener = listener;
    }

    /**
     * No video is played by the stand-in; the options are accepted and not used.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD(int count) {
        mHandler.post(() -> {
            if (!GDTAdSdk.hasFill()) {
                mListener.onNoAD(new AdError());
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(mActivity, mSize, mListener));
            }
            mListener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onNoAD(AdError error);
    }
}
