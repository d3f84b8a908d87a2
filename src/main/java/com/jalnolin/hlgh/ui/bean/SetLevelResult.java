/*
 * Pairs the user's info with the list of SetLevel entries.
 */
package com.jalnolin.hlgh.ui.bean;

import java.util.List;

import lombok.Data;

@Data
public class SetLevelResult {
    private UserInfo userInfo;
    private List<SetLevel> list;
}
