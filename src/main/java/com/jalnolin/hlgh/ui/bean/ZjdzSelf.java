/*
 * Flat data record with Lombok-generated accessors, equals, hashCode and toString; fields come as
 * matching u-prefixed and p-prefixed sets (id, fraction, nickname, head) plus end time and state
 * values.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class ZjdzSelf {

    private int id;
    private String uid;
    private String ue_id;
    private String u_fraction;
    private String tid;
    private String pid;
    private String pe_id;
    private String p_fraction;
    /**
     * Kept as a long, unlike the string-typed fraction fields.
     */
    private long end_time;
    private int state;
    private String view_state;
    private String winner;
    private String u_nickname;
    private String u_head;
    private String thumb;
    private String p_nickname;
    private String p_head;
    private String e_state;
}
