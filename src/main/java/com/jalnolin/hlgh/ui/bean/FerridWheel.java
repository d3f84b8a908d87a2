/*
 * Lombok data holder pairing one string with a list of items.
 */
package com.jalnolin.hlgh.ui.bean;

import java.util.List;

import lombok.Data;

@Data
public class FerridWheel {
  private String the_big_wheel;
  private List<FerridWheelItem> list;
}
