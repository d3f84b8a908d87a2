/*
 * Lombok data holder for four string fields with generated accessors.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class ExpReduceCoin {
  private String one_coin;
  private String two_coin;
  private String three_coin;
  private String four_coin;
}
