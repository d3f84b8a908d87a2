/*
 * Two package-private values, species and multiple, with Lombok-generated accessors.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class SignDeductGold {
    int species;
    boolean multiple;
}
