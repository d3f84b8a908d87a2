package com.jalnolin.hlgh.ui.bean;

import java.util.List;

import lombok.Data;

/**
 * @description: 频道转盘
 **/
@Data
public class Turn {

    /**
     * capsule_toys_num : 扭蛋机当前怪兽数量
     * egg_twisting_machine : 扭蛋机当前任务进度完成度 已完成/总数
     * exchange : 兑换列表
     * list : 怪兽列表
     */

    private int capsule_toys_num;
    private String egg_twisting_machine;
    /**
     * Both lists stay null until set, so check before iterating.
     */
    private List<TurnExchange> exchange;
    private List<TurnList> list;

}
