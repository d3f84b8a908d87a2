/*
 * Lombok data holder whose single boxed Integer may be null.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class FerridWheelResuit {
  private Integer prize_id;
}
