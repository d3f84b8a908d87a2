/*
 * Locally stored sign-in tally whose today flag is derived from the saved date, not stored.
 */
package com.jalnolin.hlgh.ui.bean;

import com.jalnolin.hlgh.utils.DateUtils;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户累计签到本地存储
 */
@Data
public class UserSignLocalData implements Serializable {
    private int total_sign=0;
    private String updateDate="";

    /**
     * True only when updateDate equals the current DateUtils.getYyyyMMDd() text.
     */
    public boolean isToday_is_sign() {
        if (DateUtils.getYyyyMMDd().equals(updateDate)){
            return true;
        }else{
            return false;
        }
    }
}
