/*
 * Holds the list of warehouse items, with Lombok-generated accessors.
 */
package com.jalnolin.hlgh.ui.bean;

import java.util.List;

import lombok.Data;

@Data
public class WareHouse {
    private List<WareHouseItem> warehouse;
}
