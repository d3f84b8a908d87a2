/*
 * Holds app-wide constants as static final fields. These are web page and server addresses, key
 * names for options and for the stored token, ad slot identifiers, event-reporting tags, and
 * integer codes posted on an event bus. Nothing is computed at run time, and other classes read
 * these values directly. Changing a value changes every place that reads it, so a key or code must
 * keep the same text or number wherever it is written and read.
 */
package com.jalnolin.hlgh.constant;

public class Constant {

    /**
     * Ends with a slash, while most relative paths in ConstantUrlApi start without one, so the two
     * read as one address when placed together.
     */
    public static final String BASE_URL = "https://www.app.example/";//base_url
    public static final String YINSIZENGCE = "https://www.app.example/yinsizengce.html";//隐私赠测
    public static final String YONGHUXIEYI = "https://www.app.example/yonghuxieyi.html";//用户协议
    public static final String DUIHUANXUZHI = "https://www.app.example/duihuanxuzhi.html";//兑换须知
    /**
     * A separate host from BASE_URL, used for event reporting (埋点) and reached over plain HTTP on
     * its own port.
     */
    public static final String MD_URL = "http://203.0.113.1:8082/";//埋点url
    /**
     * Each string from here to ENABLE_USER_CONTROL is a key name, not a value, so code that stores
     * and reads under one of them must use this exact text.
     */
    public static final String NEED_PROGRESS = "need_progress";
    public static final String MAX_VIDEO_DURATION = "maxVideoDuration";
    public static final String MIN_VIDEO_DURATION = "minVideoDuration";
    public static final String NEED_COVER = "need_cover";
    public static final String PLAY_MUTE = "mute";
    public static final String PLAY_NETWORK = "network";
    public static final String NONE_OPTION = "none_option";
    public static final String ENABLE_USER_CONTROL = "enable_user_control";


    /**
     * Key name for the login token; the key text is spelled the same as the constant.
     */
    public static final String APP_TOKEN = "APP_TOKEN";


    //===================================================
    //====广点通信息
    public static final String TXAD_APP_ID = "YOUR_TXAD_APP_ID";//广点通APPID
    /**
     * TXAD_CP_ID to TXAD_JL_ID each name one ad slot (interstitial, splash, native template,
     * rewarded), separate from the app-level TXAD_APP_ID above.
     */
    public static final String TXAD_CP_ID = "YOUR_TXAD_CP_ID";//插屏广告
    public static final String TXAD_KPGG_ID = "YOUR_TXAD_KPGG_ID";//开屏广告
    public static final String TXAD_YS_ID = "YOUR_TXAD_YS_ID";//原生模板广告
    public static final String TXAD_JL_ID = "YOUR_TXAD_JL_ID";//激励广告

    // 埋点标识
    public static final String MD_CLICK = "hlgh_md_click";//用统一标识的action区分上报的事件
    /**
     * Each of the following tags names one reported event; three of them carry an md_error_ prefix
     * in their text that their constant names do not show.
     */
    public static final String MD_START_APP = "start_app";//app启动
    public static final String MD_HLGH_REWARD_ENTRY = "hlgh_reward_entry";//activity埋点
    public static final String MD_REWARD_VIDEO_AD = "reward_video_ad";//广点通激励视频广告用户埋点
    public static final String MD_CSJ_REWARD_AD = "md_error_csj_reward_ad";//穿山甲激励视频广告埋点
    public static final String MD_CSJ_XXL_AD = "md_error_csj_xxl_ad";//穿山甲信息流广告埋点

    //====
    public static final int EVENTBUS_SHOW_SELF = 1000;//显示我的页面
    public static final int EVENTBUS_HOME_DUIHUAN = 1001;//首页兑换
    public static final int EVENTBUS_INDEX_USERINFO = 1002;//首页-获取用户信息
    public static final int EVENTBUS_LOAD_NATIVEEXPRESSAD= 2000;//加载
    public static final int EVENTBUS_SHOW_UNLIMITEDPURCHASE_KSHH_REWARD= 2001;//显示快速回本奖励
    public static final int EVENTBUS_SHOW_UNLIMITEDPURCHASE_JB_REWARD= 2002;//显示金币奖励
    public static final int EVENTBUS_SHOW_FERRISWHEEL_REWARD= 2003;//显示转盘奖励
    public static final int EVENTBUS_SHOW_SHOP_REFRESH_REWARD= 2004;//显示刷新奖励--神密商店
    public static final int EVENTBUS_SHOW_SHOP_JS1_REWARD= 2005;//显示解锁仓库--神密商店
    public static final int EVENTBUS_SHOW_SHOP_JS2_REWARD= 2006;//显示二次解锁--神密商店
    public static final int EVENTBUS_SHOW_WAREHOUSE_REWARD= 2007;//显示仓库奖励
    public static final int EVENTBUS_SHOW_HOME_QD_REWARD= 2008;//显示签到双倍
    public static final int EVENTBUS_SHOW_PRIVILEGE_BTN1= 2009;//显示特权按钮1
    public static final int EVENTBUS_SHOW_PRIVILEGE_BTN2= 2010;//显示特权按钮2
    public static final int EVENTBUS_SHOW_PRIVILEGE_BTN3= 2011;//显示特权按钮3
    public static final int EVENTBUS_SHOW_PRIVILEGE_BTN4= 2012;//显示特权按钮4
    public static final int EVENTBUS_SHOW_SHIPING= 2013;//显示激励视频广告
    public static final int EVENTBUS_SHOW_SHIPING_FREEISWHEEL= 2014;//显示幸运转盘-多领
    public static final int EVENTBUS_SHOW_SHIPING_UNLIMITEDPURCHASE= 2015;//显示无限消费-多领

    /**
     * 3001 to 3011 and 30010 to 30014 report how a reward view ended, either completed or
     * replayed. Every int code in this class differs from all the others, so a receiver that
     * compares by value can tell each event apart.
     */
    public static final int EVENTBUS_BACK_UNLIMITEDPURCHASE_KSHH_REWARD_COMPLETE= 3001;//快速回本奖励-点击完成
    public static final int EVENTBUS_BACK_UNLIMITEDPURCHASE_KSHH_REWARD_UNCOMPLETE= 3002;//快速回本奖励-点击重播
    public static final int EVENTBUS_BACK_UNLIMITEDPURCHASE_JB_REWARD_COMPLETE= 3003;//金币奖励-点击完成
    public static final int EVENTBUS_BACK_FERRISWHEEL_REWARD_COMPLETE= 3004;//转盘奖励-点击完成
    public static final int EVENTBUS_BACK_FERRISWHEEL_REWARD_UNCOMPLETE= 3005;//转盘奖励-重播
    public static final int EVENTBUS_BACK_SHOP_REFRESH_REWARD_COMPLETE= 3006;//刷新-点击完成
    public static final int EVENTBUS_BACK_SHOP_REFRESH_REWARD_UNCOMPLETE= 3007;//刷新-点击重播
    public static final int EVENTBUS_BACK_SHOP_JS1_REWARD_COMPLETE= 3008;//解锁1-点击完成
    public static final int EVENTBUS_BACK_SHOP_JS2_REWARD_COMPLETE= 3009;//解锁2-点击完成
    public static final int EVENTBUS_BACK_WAREHOUSE_REWARD_COMPLETE= 30010;//仓库双倍-点击完成
    public static final int EVENTBUS_BACK_PRIVILEGE_BTN1_COMPLETE= 30011;//特权按钮1-点击完成
    public static final int EVENTBUS_BACK_PRIVILEGE_BTN2_COMPLETE= 30012;//特权按钮2-点击完成
    public static final int EVENTBUS_BACK_PRIVILEGE_BTN3_COMPLETE= 30013;//特权按钮3-点击完成
    public static final int EVENTBUS_BACK_PRIVILEGE_BTN4_COMPLETE= 30014;//特权按钮4-点击完成
    public static final int EVENTBUS_BACK_SHIPING_FREEISWHEEL_REWARD_COMPLETE= 3010;//点击完观看-幸运转盘-多领
    public static final int EVENTBUS_BACK_SHIPING_UNLIMITEDPURCHASE_REWARD_COMPLETE= 3011;//无限购-多领

}
