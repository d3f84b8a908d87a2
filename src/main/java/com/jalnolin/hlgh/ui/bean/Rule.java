package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

/**
 * One page of the beginner guide: name is the address of its image.
 */
@Data
public class Rule {
    private String name;
}
