/*
 * Mutable Lombok data holder with two time fields and two counters, starting empty or zero.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class AdControl {

    private String jltime="";
    private long xxltime=0;
    private Integer xxlIndex=0;
    private Integer jlIndex=0;

}
