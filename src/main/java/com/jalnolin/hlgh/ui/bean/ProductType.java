/*
 * Product category holder; boxed isSelect starts null rather than false.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductType {
    private Integer id;
    private String name_cn;
    private String thumb;
    private Boolean isSelect;
}
