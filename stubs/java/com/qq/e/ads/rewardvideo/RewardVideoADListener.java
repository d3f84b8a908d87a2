// Stand-in for the ad SDK's reward video callbacks.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {

    void onADLoad();

    void onADShow();

    void onReward();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
