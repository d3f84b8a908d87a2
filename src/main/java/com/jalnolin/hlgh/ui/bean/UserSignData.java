/*
 * Lombok-generated accessors expose the total sign-in count and today's sign-in flag.
 */
package com.jalnolin.hlgh.ui.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户累计签到
 */
@Data
public class UserSignData implements Serializable {
    private int total_sign;
    private boolean today_is_sign;
}
