package com.jalnolin.hlgh.utils;

import com.qq.e.ads.splash.SplashAD;

/**
 * Client-side bidding report to the ad SDK: whether its ad won against the other networks.
 */
public class DemoBiddingC2SUtils {

    /** Ids of the competing ad networks. */
    public static String csjID = "2";
    public static String ksID = "3";

    /**
     * winLoss 0: the SDK's ad won and is shown; 1: it lost to the network adnId.
     */
    public static void reportBiddingWinLoss(int winLoss, SplashAD ad, String ecpmLevel, String adnId) {
        if (winLoss == 0) {
            ad.sendWinNotification(ad.getECPM());
        } else {
            ad.sendLossNotification(ad.getECPM(), 1, adnId);
        }
    }
}
