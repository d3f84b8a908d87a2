/*
 * Data holder pairing four string max/min values with one ZjdzSelf record; Lombok generates the
 * accessors.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class Zjdz {
    private String zjzz_pk_max;
    private String zjzz_pk_min;
    private String zjzz_pk_time_max;
    private String zjzz_pk_time_min;
    /**
     * Holds a single ZjdzSelf object, not a collection, despite its name.
     */
    private ZjdzSelf list;

}
