/*
 * Builds a native express ad from the com.qq.e SDK, sized to the screen width in dp with a height
 * of -2, and starts loading it. Video settings and duration bounds come from extras on the intent
 * that started the calling activity.
 */
package com.jalnolin.hlgh.utils;

import android.app.Activity;
import android.content.Intent;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

public class AdTxUtils {

    public static NativeExpressAD getNativeExpressAD(Activity context, NativeExpressAD.NativeExpressADListener nativeExpressADListener) {
        int tx_width = CommonUtils.getScreenWidthDp(context);
        ADSize  adSize= new ADSize(tx_width,-2);
        NativeExpressAD nativeExpressAD  = new NativeExpressAD(context, adSize, "YOUR_AD_POS_ID", nativeExpressADListener);
        VideoOption videoOption = getVideoOption(context.getIntent());
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }
        nativeExpressAD.setMinVideoDuration(getMinVideoDuration(context.getIntent()));
        nativeExpressAD.setMaxVideoDuration(getMaxVideoDuration(context.getIntent()));
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        // Asks for one ad; results come back through the listener that was passed in.
        nativeExpressAD.loadAD(1);
        return nativeExpressAD;
    }


    /**
     * Non-positive values are replaced: for example, (0, 0) becomes ADSize(-1, -2), while (300,
     * 250) is kept as is.
     */
    private static ADSize getMyADSize(int width, int height) {
        if (width <= 0) {
            width = -1;
        }
        if (height <= 0) {
            height = -2;
        }
        return new ADSize(width, height);
    }

    /**
     * Returns null for a null intent or when none_option is true, and the caller then skips
     * setVideoOption. With no extras at all, the result has autoplay policy 1 and muted playback.
     */
    public static VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        boolean noneOption = intent.getBooleanExtra("none_option", false);
        if (noneOption) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        return builder.build();
    }

    /**
     * Each duration extra falls back to 0 when the intent lacks it.
     */
    private static int getMinVideoDuration(Intent intent) {
        return intent.getIntExtra("minVideoDuration", 0);
    }

    private static int getMaxVideoDuration(Intent intent) {
        return intent.getIntExtra("maxVideoDuration", 0);
    }
}
