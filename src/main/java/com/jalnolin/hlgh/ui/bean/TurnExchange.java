/*
 * Plain data holder whose every field is a String, with Lombok @Data generating getters, setters,
 * equals, hashCode and toString for all of them.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class TurnExchange {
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
     * Lombok keeps the underscore in accessor names, so this becomes getPk_number and
     * setPk_number.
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
}
