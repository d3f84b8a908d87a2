/*
 * Lombok data holder of four String fields, each null until set.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class CheckDayItem {

    private String  id;
    private String name_cn;
    private String price;
    private String complete;
}
