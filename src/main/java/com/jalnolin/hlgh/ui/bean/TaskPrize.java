/*
 * Lombok @Data bean with one package-private int, num, defaulting to zero.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class TaskPrize {
    //分享任务次数
    int num;
}
