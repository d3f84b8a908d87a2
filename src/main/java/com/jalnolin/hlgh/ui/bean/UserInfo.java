package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

/**
 * 用户详细信息实体对象
 */
@Data
public class UserInfo {
    //用户ID
    private String user_id;
    //头像
    private String head;
    //昵称
    private String nickname;
    //代币数
    private String species;
    //贡献值数量
    private String contribution_num;
    //金币数量
    private String scatter_money_num;
    //扭蛋数量
    private String capsule_toys_num;
    //打卡时间
    private String clock_in_time;
    //打卡状态
    private String clock_in_state;
    //昵称修改状态
    private String nickname_state;
    //用户注销状态
    private String log_off_state;
    //金币单价
    private String scatter_money_price;
    //最大贡献值
    private String contribution_price_max;
    //用户等级
    private int user_levels;
    //用户当前等级
    private int current_levels;
    //经验值
    private String experience;
    //级别数量
    private int levels_number;
    //等级设置
    private SetLevel set_level;

    /**
     * 只取整数部分
     */
    public String getSpecies() {
        // Truncates toward zero, e.g. "12.9" gives "12" and "-3.7" gives "-3"; an unset value
        // stays null and non-numeric text throws NumberFormatException.
        return species == null ? null : String.valueOf((int)Float.parseFloat(species));
    }
}
