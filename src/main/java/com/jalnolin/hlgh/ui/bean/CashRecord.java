/*
 * Lombok data holder of twenty-two String fields with no other logic; each starts null, and the
 * generated equals, hashCode and toString use all of them.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class CashRecord {

    private String id;
    private String uid;
    private String nickname;
    private String type;
    private String tid;
    private String name;
    private String state;
    private String status;
    private String addtime;
    private String ptype;
    /**
     * Lombok keeps the underscore, so the accessors are getPk_number and setPk_number.
     */
    private String pk_number;
    private String victory_state;
    private String order;
    private String phone_systems;
    private String game_id_name;
    private String information;
    private String number;
    private String notes;
    private String address_state;
    private String view_state;
    private String  thumb;
    private String  head;

}
