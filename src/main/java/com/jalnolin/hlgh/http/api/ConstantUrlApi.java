/*
 * Collects server endpoint paths as string constants, grouped by feature area: index, capsule toys
 * and wheel, mysterious store, shop, address, tasks and user. Request classes return one of these
 * from getApi; for example, LoginApi returns LoginUrl and AddAddressApi picks add_address or
 * edit_address. The paths carry no host, and BASE_URL in Constant ends with a slash.
 */
package com.jalnolin.hlgh.http.api;

public class ConstantUrlApi {

    /**
     * getApi returns these strings unchanged, so letter case and any leading slash written here
     * are exactly what the request uses.
     */
    public  static final String xinshouyindao = "Index/xinshouyindao";//新手引导
    public  static final String add_warehousing = "Index/add_warehousing";//入库
    public  static final String set_level = "Index/set_level";//增加等级
    public  static final String clock_in_and_collect_money = "Index/clock_in_and_collect_money";//签到
    public  static final String wireless_purchasing = "Index/wireless_purchasing";//无限购物
    public  static final String playing_method_donate = "Index/playing_method_donate";//捐款玩法规则
    /**
     * Begins with a slash and a lower-case segment, unlike the Index/ paths around it; keep the
     * spelling as written.
     */
    public  static final String play_rule= "/index/play_rule";//游戏规则
    public  static final String donate = "Index/donate";//捐款
    public  static final String contribution = "Index/contribution";//等级对应捐款数
    public  static final String playing_method_page = "Index/playing_method_page";//游戏规则页面

    /**
     * Turn/ and Thebigwheel/ paths serve the capsule toy and lucky wheel features.
     * capsule_toys_draw_a_lottery_or_raffle and draw_a_lottery_or_raffle are separate endpoints
     * despite their similar names.
     */
    public  static final String synthesis_video_page = "Turn/synthesis_video_page";//合成视频页面
    public  static final String capsule_toys_list = "Turn/capsule_toys_list";//扭蛋面板
    public  static final String capsule_toys_number_of_times = "Turn/capsule_toys_number_of_times";//扭蛋次数
    public  static final String capsule_toys_draw_a_lottery_or_raffle = "Turn/capsule_toys_draw_a_lottery_or_raffle";//抽奖抽奖
    public  static final String capsule_toys_exchange = "Turn/capsule_toys_exchange";//胶囊兑换
    public  static final String  thebigwheel_index= "Thebigwheel/index";//幸运转盘首页
    public  static final String  draw_a_lottery_or_raffle= "Thebigwheel/draw_a_lottery_or_raffle";//抽奖


    /**
     * Mysteriousstore/ paths cover the list, refresh, unlocking, payment, warehouse and three
     * countdown queries.
     */
    public  static final String  mysterious_product_list = "Mysteriousstore/mysterious_product_list";//神秘商店首页
    public  static final String  refresh_mysterious_store = "Mysteriousstore/refresh_mysterious_store";//神秘商店首页刷新
    public  static final String  deposit = "Mysteriousstore/deposit";//神秘商店解锁仓库
    public  static final String  payment = "Mysteriousstore/payment";//神秘商店兑换
    public  static final String  warehouse = "Mysteriousstore/warehouse";//神秘商店仓库
    public  static final String  warehouse_unlocking= "Mysteriousstore/warehouse_unlocking";//神秘商店查看秘密解锁 时间
    public  static final String  payment_countdown= "Mysteriousstore/payment_countdown";//购买神秘商品的 时间
    public  static final String  produce_countdown= "Mysteriousstore/produce_countdown";//生成商品时最后兑换时间

    public  static final String  exchange_list= "Index/exchange_list";//兑换记录

    public  static final String  get_exp_reduce_coin = "user/get_exp_reduce_coin";//升级以及对应的秒杀金币数
    /**
     * Shop/ paths. ExchangeInformationApi sends to exchange_Information_confirmation, while
     * ProductApi and ProductSearchApi return product_list and product_search_list.
     */
    public  static final String  product_exchange = "Shop/product_exchange";//兑换
    public  static final String  view_state = "Shop/view_state";//兑换查看（无限购查看）

    public  static final String  pk_fraction = "Shop/pk_fraction";//PK列表
    public  static final String pk_list = "Shop/pk_list";//pk榜单 各级前10列表

    public  static final String  product_type_list= "Shop/product_type_list";//商品商店分类列表
    public  static final String  product_list= "Shop/product_list";//商品商店商品列表
    public  static final String  product_search_list = "Shop/product_search_list";//搜索商品列表
    public  static final String  exchange_Information_confirmation = "Shop/exchange_Information_confirmation";//兑换信息

    public  static final String  index = "index/index";//首页
    public  static final String  del_address = "Address/del_address";//地址删除
    public  static final String  LoginUrl = "Login/doLogin";//登陆
    public  static final String  address_list = "Address/address_list";//地址列表
    public  static final String  add_address = "Address/add_address";//添加地址
    public  static final String  edit_address = "Address/edit_address";//编辑地址
    public  static final String  add_message = "Index/add_message";//添加信息

    /**
     * daily_tasks_prize is the path TaskPrizeApi returns.
     */
    public  static final String  obtain_daily_tasks= "Task/obtain_daily_tasks";//每日任务
    public  static final String  daily_tasks_prize= "Task/daily_tasks_prize";//每日任务奖励

    /**
     * Every path in this last block starts with a slash. reduceCoins and get_exp_reduce_coin share
     * a comment but point to different paths.
     */
    public  static final String  reduceCoins= "/user/reduceCoins";//升级以及对应的秒杀金币数
    public  static final String  signDeductGold= "/user/signDeductGold";//签到扣金币
    public  static final String  userSignData = "/user/userSignData";//用户签到
    public  static final String  addExperience = "/user/addExperience";//增加经验
    public  static final String  watching_videos = "/Index/watching_videos";//看视频
    public  static final String  participate_clock_in_and_collect_money = "/Index/participate_clock_in_and_collect_money";//每日福利领取





}
