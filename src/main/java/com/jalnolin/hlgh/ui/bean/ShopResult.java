/*
 * Carries a single boxed countdown that stays null when unset.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class ShopResult {
    private Long countdown;//神秘商店倒计时
}
