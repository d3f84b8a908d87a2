/*
 * Lombok data holder: two Strings plus a CheckDayItem list, null until set.
 */
package com.jalnolin.hlgh.ui.bean;

import java.util.List;

import lombok.Data;

@Data
public class CheckDay {

    private String clock_in_end_time;
    private String clock_in_state;
    private List<CheckDayItem> list;

}
