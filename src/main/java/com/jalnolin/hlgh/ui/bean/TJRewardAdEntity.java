/*
 * Serializable holder for a list of TJUserRewardAdEntity and one TJRewardAdHourEntity, each
 * exposed through a plain getter and setter.
 */
package com.jalnolin.hlgh.ui.bean;

import java.io.Serializable;
import java.util.List;

public class TJRewardAdEntity implements Serializable {
    private List<TJUserRewardAdEntity> userReward;
    private TJRewardAdHourEntity rewardByHourMap;

    public void setRewardByHourMap(TJRewardAdHourEntity rewardByHourMap) {
        this.rewardByHourMap = rewardByHourMap;
    }

    public void setUserReward(List<TJUserRewardAdEntity> userReward) {
        this.userReward = userReward;
    }

    /**
     * Returns the stored list reference itself, so caller changes affect this object.
     */
    public List<TJUserRewardAdEntity> getUserReward() {
        return userReward;
    }

    public TJRewardAdHourEntity getRewardByHourMap() {
        return rewardByHourMap;
    }
}
