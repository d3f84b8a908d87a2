package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

/**
 * 无限接机付款对象
 */
@Data
public class WireLessPurchasing {
    //无限接机id
    int wid;
    //接机价格
    int price;
}
