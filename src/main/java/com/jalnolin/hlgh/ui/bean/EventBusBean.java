/*
 * Generic message that pairs an int type code with an optional payload; data stays null when none
 * is given.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class EventBusBean<T> {

    private int type;

    private T data;

    public EventBusBean() {
    }

    public EventBusBean(int type) {
        this.type = type;
    }

    public EventBusBean(int type, T data) {
        this.type = type;
        this.data = data;
    }

}
