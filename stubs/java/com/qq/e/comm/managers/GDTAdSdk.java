// Stand-in for the ad SDK's initialisation (no ad service): until init is called, and with -Dgdt.nofill=true, no ad fills.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {

    private static volatile boolean sInitialized;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        sInitialized = true;
    }

    /**
     * Stand-in only: whether a load gets an ad.
     */
    public static boolean hasFill() {
        return sInitialized && !Boolean.getBoolean("gdt.nofill");
    }
}
