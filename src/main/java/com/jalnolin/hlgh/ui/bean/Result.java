/*
 * Generic wrapper: a userInfo payload of type T plus purchase settings.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class Result<T> {
    private T userInfo;//用户信息
    private int unlimited_purchase_time;//无限购间隔时间
    private int unlimited_purchase_price;   //无限购金额
}
