/*
 * Serializable holder for two String values, appUserId and adRewardEcpm, each with a plain getter
 * and setter and null until set.
 */
package com.jalnolin.hlgh.ui.bean;

import java.io.Serializable;

public class TJUserRewardAdEntity implements Serializable {

    public void setAdRewardEcpm(String adRewardEcpm) {
        this.adRewardEcpm = adRewardEcpm;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAdRewardEcpm() {
        return adRewardEcpm;
    }

    private String appUserId,adRewardEcpm;
}
