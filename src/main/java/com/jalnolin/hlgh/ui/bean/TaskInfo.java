package com.jalnolin.hlgh.ui.bean;

import lombok.Data;

@Data
public class TaskInfo {
    /**
     * mtl_lingqu : 今日领取的明天礼奖励
     * mtl_cishu : 参与转动幸运转盘次数
     * wxg_lingqu : 参与彩蛋领取奖励次数
     * wxg_cishu : 参与彩蛋0-3
     * sdgm_lingqu : 参与扭蛋幸运领取次数
     * sdgm_cishu : 参与扭蛋操作0-2次数
     * ndj_lingqu : 暴涨扭蛋幸运领取次数
     * ndj_cishu : 转动彩蛋操作0-3次数
     */

    private int mtl_lingqu;
    private int mtl_cishu;
    private int wxg_lingqu;
    private int wxg_cishu;
    private int sdgm_lingqu;
    private int sdgm_cishu;
    private int ndj_lingqu;
    private int ndj_cishu;
}
