/*
 * Lombok data holder with a single String field, null until set.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public  class ChouJiang {

    private String prize_id;

}
