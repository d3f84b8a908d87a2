/*
 * Lombok data holder with generated getters, setters, equals, hashCode and toString.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class GmAccount {
  /**
   * Boxed Integer fields default to null, not zero.
   */
  private Integer id;
  private Integer category_id;
  private String uid;
  private String nickanem;
  private String mobile;
  private String address;
  private String details;
  private String addtime;
  private String service;
  private String addressType;
}
