/*
 * Lombok data holder of six string fields; each defaults to null until set.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class PlayRule {
  private String egg_twisting_machine;
  private String the_big_wheel;
  private String pay_play_rule;
  private String mysterious_shop_rule;
  private String unlimited_shopping_rule;
  private String daily_benefits_rule;
}
