/*
 * Lombok generates getPrice and setPrice for this package-private int, which starts at zero.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class Donate {
     int price;
}
