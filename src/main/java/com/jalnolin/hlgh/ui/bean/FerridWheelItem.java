/*
 * Lombok data holder of five string fields, price included as text.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class FerridWheelItem {
  private String id;
  private String name_cn;
  private String thumb;
  private String price;
  private String pType;
}
