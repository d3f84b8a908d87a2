package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

/**
 * @description: 任务明细
 **/
@Data
public class TaskDay {

    //任务唯一值
    private Integer thread_id;

    //名称--- 1.每日签到  2.新人任务  3.点击转动幸运转盘0-3次 4.参与扭蛋0-2次 5.参与转动彩蛋0-3次 6.成功邀请好友注册0-5次
    private String name_cn;

    //   0:未完成 ，1：未领取，2有领取 ，3:不可领取-例如：点击参与转动暴涨扭蛋超过一次就不能参与第二次，此时前端就是灰色按钮，不可操作
    private String status;

    //   name_cn 名称。 0.每日签到 1.新人任务 2.点击转动幸运转盘 3.参与扭蛋 4.转动彩蛋 5.邀请好友注册 type_num  次数
    private String type;

    //   任务已完成的数量
    private String type_num;

    //   任务完成后会获取的奖励   type_num*reward 可计算总额
    private String reward;

    //   什么时间添加的
    private String addtime;

    //   什么时候修改的
    private String edittime;

    //   完成数量
    private String completed_num;

    //   完成状态   0未开始，1进行中 2已完成
    private String complete;

}
