/*
 * Warehouse item record with Lombok-generated accessors; every field is text except two boxed
 * Longs.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

/**
 * 仓库物品对象
 */
@Data
public class WareHouseItem {
    private String id;
    private String uid;
    private String status;
    private String addtime;
    private String oid;
    private String cid;
    private String name_cn;
    private String thumb;
    private String price;
    private String type;
    /**
     * Boxed, so it stays null when unset and unboxing it then throws.
     */
    private Long countdown;
    private Long purchase_time;
    private String state;
    private String ptype;
}
