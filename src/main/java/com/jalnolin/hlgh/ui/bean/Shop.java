/*
 * Three WareHouseItem lists by tier plus a boxed mysterious_store_time value.
 */
package com.jalnolin.hlgh.ui.bean;

import java.util.List;

import lombok.Data;

@Data
public class Shop {
    private List<WareHouseItem> myth;
    private List<WareHouseItem> legend;
    private List<WareHouseItem> epic;
    private Long mysterious_store_time;
}
