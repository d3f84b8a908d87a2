/*
 * Holds one level entry whose price bounds and reward are all text.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class SetLevel {
    int id;
    private String name_cn;
    private String price_name;
    private String price_min;
    private String price_max;
    private String reward_name;
    private String reward;
    private String addtime;
    private String edittime;
    private String status;
    
}
