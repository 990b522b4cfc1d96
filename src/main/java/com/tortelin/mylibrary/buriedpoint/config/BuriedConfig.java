/*
 * Defines the event keys that the buried-point code can refer to, as public static final String
 * constants grouped under section headings such as App-wide, recipes, device binding and the
 * smart-appliance controls. The class has no methods and keeps no mutable state; the only code
 * that runs is the creation of INSTANCE when the class is initialized. Each value is a string
 * literal, so each field is a compile-time constant: the Java compiler copies the text into every
 * class that reads it, and such a field can also serve as a case label in a switch on String. A
 * key changed here reaches compiled callers only once they are rebuilt.
 */
package com.tortelin.mylibrary.buriedpoint.config;

/**
 * Because the class is final and its only constructor is private, no subclass can exist and no
 * object beyond INSTANCE can be made by ordinary code. Every constant is static, so callers need
 * neither an instance nor a factory to read them.
 */
public final class BuriedConfig {

    /**
     * Keeping the constructor private stops other classes from calling new on this holder.
     * INSTANCE below is therefore the only instance that ordinary code can reach, and the
     * constructor's empty body means creating it has no side effects.
     */
    private BuriedConfig() {
    }

    /**
     * Created once when the class is initialized, in the same step that sets up the string
     * constants. It holds no fields of its own, because every member is static, so reading a key
     * through INSTANCE gives the same value as reading it through the class name; the compiler
     * turns both into a static access.
     */
    public static final BuriedConfig INSTANCE = new BuriedConfig();

    /**
     * App全局
     */
    //1 登陆页被浏览
    public static final String LOGIN_PAGE_ENTER = "LOGIN_PAGE_ENTER";
    //2 首页点击banner
    public static final String BANNER_CLICK = "BANNER_CLICK";
    //3 查看消息页面
    public static final String MINE_MESSAGE = "MINE_MESSAGE";
    //4 访问消息中心首页
    public static final String TABBAR_EVENT = "TABBAR_EVENT";


    /**
     * 食谱
     */
    //1 发现联动二级缓存（联想弹出框）被点击
    public static final String INTEL_RECOMMAND_CLICK = "INTEL_RECOMMAND_CLICK";
    //1 提交 首页tab 中的搜索框的关键字
    public static final String EXPLORE_SEARCH = "EXPLORE_SEARCH";
    //3 提交 首页tab 搜索结果中浏览详情页
    public static final String EXPLORE_SEARCH_RESULT_ENTER = "EXPLORE_SEARCH_RESULT_ENTER";
    //4 首页tab 搜索热度点击
    public static final String EXPLORE_SERACH_HOT_CLICK = "EXPLORE_SERACH_HOT_CLICK";
    //5 首页tab 搜索最新点击
    public static final String EXPLORE_SERACH_NEW_CLICK = "EXPLORE_SERACH_NEW_CLICK";
    //6 首页tab 点击搜索
    public static final String EXPLORE_SERACH_CLICK = "EXPLORE_SERACH_CLICK";
    //7 首页tab 的分类菜单点击
    public static final String EXPLORE_MARS_TAB_MAIN_CLICK = "EXPLORE_MARS_TAB_MAIN_CLICK";
    //8 首页tab 轮播播放
    public static final String EXPLORE_BANNER_CLICK = "EXPLORE_BANNER_CLICK";
    //9 首页tab 查看全部--点击
    public static final String EXPLORE_ALLLOOK_MORE_CLICK = "EXPLORE_ALLLOOK_MORE_CLICK";
    //10 首页tab 查看全部--Detail点击
    public static final String EXPLORE_ALLLOOK_Detail_CLICK = "EXPLORE_ALLLOOK_Detail_CLICK";
    //11 首页tab 发现--点击 进入火星圈
    public static final String EXPLORE_MARSCIRCLE_DETAIL_CLICK = "EXPLORE_MARSCIRCLE_DETAIL_CLICK";
    //12 首页tab 发现--点击 进入菜谱详情，再点一次显示进度条
    public static final String EXPLORE_CATAGORY_CLICK = "EXPLORE_CATAGORY_CLICK";
    //13 首页tab 点击右上角收藏
    public static final String EXPLORE_MYCOLLECT_CLICK = "EXPLORE_MYCOLLECT_CLICK";
    //14 首页tab 发现--社区里面的菜谱详情（用户分享的菜谱点击）
    public static final String EXPLORE_SOCIATY_COOKDETAIL_CLICK = "EXPLORE_SOCIATY_COOKDETAIL_CLICK";
    //15 首页tab 社区--点击开始烹饪
    public static final String EXPLORE_SOCIATY_COOK_CLICK = "EXPLORE_SOCIATY_COOK_CLICK";
    //16 首页tab 顶部搜索点击tab切换
    public static final String EXPLORE_SEARCH_TAB_CLICK = "EXPLORE_SEARCH_TAB_CLICK";
    //17 首页tab 点击菜谱上传
    public static final String EXPLORE_FEED_CLICK = "EXPLORE_FEED_CLICK";
    //18 首页tab 点击菜谱上传的列表
    public static final String EXPLORE_FEED_OTHER_DETAILE = "EXPLORE_FEED_OTHER_DETAILE";
    //19 首页tab 点击菜谱上传到第N次
    public static final String EXPLORE_FEED_ENCOURAGE = "EXPLORE_FEED_ENCOURAGE";
    //20 首页tab 点击菜谱上传成功
    public static final String EXPLORE_FEED_SUCCESS = "EXPLORE_FEED_SUCCESS";
    //21 首页tab 浏览全局搜索页面
    public static final String EXPLORE_SEARCH_MENUCATEGORY = "EXPLORE_SEARCH_MENUCATEGORY";
    //22 首页tab 全局搜索页面某功能点击
    public static final String EXPLORE_SEARCH_MENUCATEGORY_CLICK = "EXPLORE_SEARCH_MENUCATEGORY_CLICK";
    //23 首页tab 菜谱编辑页发布成功之 火星圈上点击
    public static final String EXPLORE_FEED_UPLOAD_MARS_CIRCLE_CLICK = "EXPLORE_FEED_UPLOAD_MARS_CIRCLE_CLICK";
    //24 首页tab 菜谱编辑页发布成功之 菜谱上传点击
    public static final String EXPLORE_FEED_UPLOAD_MENU_CLICK = "EXPLORE_FEED_UPLOAD_MENU_CLICK";
    //25 首页tab 火星圈成长点击
    public static final String EXPLORE_MARS_ZAN_CLICK = "EXPLORE_MARS_ZAN_CLICK";
    //26 首页tab 举报菜谱点击
    public static final String EXPLORE_DETAIL_REPORT_CLICK = "EXPLORE_DETAIL_REPORT_CLICK";
    //27 首页tab 不喜欢这个菜谱点击
    public static final String EXPLORE_DETAIL_DISLIKE_CLICK = "EXPLORE_DETAIL_DISLIKE_CLICK";
    //28 首页tab 点击
    public static final String EXPLORE_TAB_CLICK = "EXPLORE_TAB_CLICK";
    /**
     * 菜谱工具
     */
    //1 菜谱列表页被浏览
    public static final String FOOD_CALENDER_PAGE_ENTER = "FOOD_CALENDER_PAGE_ENTER";


    /**
     * 菜谱详情页
     */
    //0 菜谱详情页被浏览
    public static final String SMARTCOOK_LIST_DETAIL_ENTER = "SMARTCOOK_LIST_DETAIL_ENTER";
    //1 排行榜菜谱点击
    public static final String SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST = "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST";
    //2 菜谱栏目菜谱列表点击
    public static final String SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST = "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST";
    //3 搜索菜谱点击
    public static final String SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT = "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT";
    //4 设备订阅页菜谱点击
    public static final String SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE = "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE";
    //5 日历订阅点击
    public static final String SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR = "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR";
    //6 点击复制连接
    public static final String MENU_DETAIL_COPY_LINK = "MENU_DETAIL_COPY_LINK";
    //7 点击举报菜谱
    public static final String MENU_DETAIL_REPORT_MENU = "MENU_DETAIL_REPORT_MENU";
    //8 点击交给厨房机操作
    public static final String MENU_DETAIL_START_COOK_CLICK = "MENU_DETAIL_START_COOK_CLICK";
    //9 交给厨房机成功
    public static final String MENU_DETAIL_START_COOK_SUCCESS = "MENU_DETAIL_START_COOK_SUCCESS";
    //10 点击分享朋友圈
    public static final String MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS = "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS";
    //11 点击分享微信好友
    public static final String MENU_DETAIL_SHARE_FRIEND_SUCCESS = "MENU_DETAIL_SHARE_FRIEND_SUCCESS";
    //12 点击菜谱详情页视频预览
    public static final String MENU_DETAIL_COOK_PREVIEW = "MENU_DETAIL_COOK_PREVIEW";
    //13 详情页参数点击
    public static final String MENU_DETAIL_COOKPARAM_CLICK = "MENU_DETAIL_COOKPARAM_CLICK";
    //14 进入菜谱分源页面
    public static final String MENU_DETAIL_PUBLISH_ENTER = "MENU_DETAIL_PUBLISH_ENTER";
    //15 发布菜谱成功回调--产生积分
    public static final String MENU_DETAIL_PUBLISH_SUCCESS = "MENU_DETAIL_PUBLISH_SUCCESS";
    //16 菜谱详情点击分享微信好友回调--产生积分
    public static final String MENU_DETAIL_FOODLIST_SHARE_FRIEND_SUCCESS = "MENU_DETAIL_FOODLIST_SHARE_FRIEND_SUCCESS";
    //17 菜谱详情点击分享到微信好友点击
    public static final String MENU_DETAIL_FOODLIST_SHARE = "MENU_DETAIL_FOODLIST_SHARE";
    //18 菜谱详情点击分享好友回调
    public static final String MENU_DETAIL_POSTER_SHARE_FRIEND_SUCCESS = "MENU_DETAIL_POSTER_SHARE_FRIEND_SUCCESS";
    //19 菜谱详情点击分享微信朋友圈回调
    public static final String MENU_DETAIL_POSTER_SHARE_FRIEND_CIRCLE_SUCCESS = "MENU_DETAIL_POSTER_SHARE_FRIEND_CIRCLE_SUCCESS";
    //20 菜谱详情 点赞成功
    public static final String MENU_DETAIL_COOK_ZAN = "MENU_DETAIL_COOK_ZAN";
    //21 菜谱详情 点击保存生成菜谱海报
    public static final String MENU_DETAIL_SAVE_POSTER = "MENU_DETAIL_SAVE_POSTER";
    //22 菜谱详情 点击不喜欢这个菜谱
    public static final String MENU_DETAIL_DISLIKE_MENU = "MENU_DETAIL_DISLIKE_MENU";
    //23 食谱详情 菜谱收藏成功
    public static final String MENU_COLLECT_SUCCESS = "MENU_COLLECT_SUCCESS";
    //24 食谱详情 菜谱取消收藏成功
    public static final String MENU_UNCOLLECT_SUCCESS = "MENU_UNCOLLECT_SUCCESS";
    //25 食谱详情 预做清单进入菜谱详情页，点击购买来源标记
    public static final String SMARTCOOK_LIST_DETAIL_ENTER_FROM_PREWORK_BUY_CLICK = "SMARTCOOK_LIST_DETAIL_ENTER_FROM_PREWORK_BUY_CLICK";


    /**
     * 发布
     */
    //发布列表页被浏览
    public static final String PUBLISH_LIST_ENTER = "PUBLISH_LIST_ENTER";
    //发布详情页被浏览
    public static final String PUBLISH_DETAIL_ENTER = "PUBLISH_DETAIL_ENTER";
    //发布详情 举报
    public static final String PUBLISH_DETAIL_REPORT = "PUBLISH_DETAIL_REPORT";
    //发布详情 不喜欢
    public static final String PUBLISH_DETAIL_DISLIKE = "PUBLISH_DETAIL_DISLIKE";
    //发布成功 鼓励点击
    public static final String PUBLISH_SUCCESS_ENCOURAGE_CLICK = "PUBLISH_SUCCESS_ENCOURAGE_CLICK";
    //发布成功 进入其他页面
    public static final String PUBLISH_SUCCESS_OTHER_ENTER = "PUBLISH_SUCCESS_OTHER_ENTER";


    /**
     * 智能馆
     */
    //1 用户点击搜索框后的点击ispec
    public static final String SMARTCOOK_SEARCH_CLICK = "SMARTCOOK_SEARCH_CLICK";
    //2 搜索菜谱跳转
    public static final String SMARTCOOK_SEARCH_MENU_CLICK = "SMARTCOOK_SEARCH_MENU_CLICK";
    //3 搜索火星圈跳转
    public static final String SMARTCOOK_SEARCH_MENU = "SMARTCOOK_SEARCH_MENU";
    //4 搜索使用说明的跳转
    public static final String SMARTCOOK_SEARCH_FAST_ENTER_CLICK = "SMARTCOOK_SEARCH_FAST_ENTER_CLICK";
    //5 菜谱界面话题点击
    public static final String SMARTCOOK_FOOD_TOPIC_CLICK = "SMARTCOOK_FOOD_TOPIC_CLICK";
    //6 话题详情被浏览
    public static final String SMARTCOOK_TOPIC_DETAIL_ENTER = "SMARTCOOK_TOPIC_DETAIL_ENTER";
    //7 其他热门菜谱更多被点击
    public static final String SMARTCOOK_TOPIC_MORE_CLICK = "SMARTCOOK_TOPIC_MORE_CLICK";
    //8 猜你喜欢的更多被点击
    public static final String HOME_SMARTCOOK_MORE_CLICK = "HOME_SMARTCOOK_MORE_CLICK";
    //9 厨房机器选择人
    public static final String SMARTCOOK_DEVICETYPE_SELECT = "SMARTCOOK_DEVICETYPE_SELECT";
    //10 收藏夹新建被点击
    public static final String SMARTCOOK_FAVORITES_CREATE = "SMARTCOOK_FAVORITES_CREATE";
    //11 智能馆点击话题后的话题合集页
    public static final String SMARTCOOK_TOPIC = "SMARTCOOK_TOPIC";
    //12 菜谱馆首页被浏览
    public static final String SMARTCOOK_FRAGMENT_ENTER = " SMARTCOOK_FRAGMENT_ENTER";
    //13 拍照获取食材按钮点击
    public static final String SMARTCOOK_TAKEPHOTOOFMATERIALS = "SMARTCOOK_TAKEPHOTOOFMATERIALS";


    /**
     * 成长 +
     */
    // 1 成长+页积分任务签到点击
    public static final String HOME_SCORE_TASK_SIGNIN_CLICK = "HOME_SCORE_TASK_SIGNIN_CLICK";
    //2 成长+页积分任务火星圈任务点击跳转
    public static final String HOME_SCORE_TASK_MARS_CIRCLE_CLICK = "HOME_SCORE_TASK_MARS_CIRCLE_CLICK";
    //3 成长+页热销爆款点击成功
    public static final String HOME_HOT_SALES_PRODUCT_CLICK = "HOME_HOT_SALES_PRODUCT_CLICK";
    //4 成长+小铁皮 默认添加铁皮点击
    public static final String HOME_BIND_SMART_DEVICE_CLICK = "HOME_BIND_SMART_DEVICE_CLICK";
    //5 成长+扫描添加智能设备
    public static final String HOME_SCAN_BIND_SMART_DEVICE = "HOME_SCAN_BIND_SMART_DEVICE";
    //6 成长+播放添加智能设备
    public static final String HOME_PLUS_BIND_SMART_DEVICE_CLICK = "HOME_PLUS_BIND_SMART_DEVICE_CLICK";

    /**
     * 产品电器
     */
    //1 产品中心现售详情点击
    public static final String PRODUCT_CENTER_IN_STORE_CLICK = "PRODUCT_CENTER_IN_STORE_CLICK";

    //2 产品中心选购了解更多>被点击
    public static final String PRODUCT_CENTER_KNOW_PRODUCT_CLICK = "PRODUCT_CENTER_KNOW_PRODUCT_CLICK";
    //3 产品中心报价单申请被点击
    public static final String PRODUCT_CENTER_APPOINTMENT_REQUEST_CLICK = "PRODUCT_CENTER_APPOINTMENT_REQUEST_CLICK";
    //4 产品中心门店和预约点击
    public static final String PRODUCT_CENTER_APPOINTMENT_CLICK = "PRODUCT_CENTER_APPOINTMENT_CLICK";
    //5 产品中心查看门店点击
    public static final String PRODUCT_CENTER_SHOPLIST_IN_STORE_CLICK = "PRODUCT_CENTER_SHOPLIST_IN_STORE_CLICK";
    //6 产品中心查看门店拨号点击
    public static final String PRODUCT_CENTER_SHOPLIST_IN_STORE_PHONECALL_CLICK = "PRODUCT_CENTER_SHOPLIST_IN_STORE_PHONECALL_CLICK";
    //7 产品中心查看门店导航点击
    public static final String PRODUCT_CENTER_SHOPLIST_IN_STORE_NAV_CLICK = "PRODUCT_CENTER_SHOPLIST_IN_STORE_NAV_CLICK";
    //8 产品中心服务攻略专栏更多点击
    public static final String PRODUCT_CENTER_STRATEGY_COLOMN_CLICK = "PRODUCT_CENTER_STRATEGY_COLOMN_CLICK";
    //9 产品中心专享权益点击
    public static final String PRODUCT_CENTER_YOUR_RIGHT_CLICK = "PRODUCT_CENTER_YOUR_RIGHT_CLICK";
    //10 产品中心服务攻略更多例子点击
    public static final String PRODUCT_CENTER_MORE_EXAMPLE_CLICK = "PRODUCT_CENTER_MORE_EXAMPLE_CLICK";
    //11 产品中心更多门店卡片点击
    public static final String PRODUCT_CENTER_MORE_STORES_CLICK = "PRODUCT_CENTER_MORE_STORES_CLICK";
    //12 产品中心电话服务点击
    public static final String PHONE_SERVICE_CLICK = "PHONE_SERVICE_CLICK";
    //13 产品中心在线客服点击
    public static final String ONLINE_SERVICE_CLICK = "ONLINE_SERVICE_CLICK";
    //14 产品中心新增智能设备点击
    public static final String PRODUCT_CENTER_ADD_DEVICE_CLICK = "PRODUCT_CENTER_ADD_DEVICE_CLICK";
    //15 产品中心电话申请
    public static final String PRODUCT_CENTER_PHONECALL_CLICK = "PRODUCT_CENTER_PHONECALL_CLICK";

    /**
     * 商城 +
     */
    //1  商城 + 左上顶部搜索(跳转至ispec)
    public static final String SALE_SEARCH = "SALE_SEARCH";
    //2 商城首页广告位点击,针对跳转固定功能的广告位统计重要程度较低，仅按广告位统计，不对具体跳向做统计
    public static final String SALE_CLICK = "SALE_CLICK";
    //3  商城首页产品自检  ，
    //查询产品自检结果
    public static final String SALE_SELFERRORCHECK_DETAIL_CLICK = "SALE_SELFERRORCHECK_DETAIL_CLICK";

    /**
     * 桌面绑定设备
     */
    //1 插铁皮开始
    //2 插铁皮第一次绑定结束
    public static final String BIND_NON_SMART_DEVICE_ENTER = "BIND_NON_SMART_DEVICE_ENTER";

    //3 扫描页面出来
    public static final String BIND_NON_SMART_SCAN_TIME = "BIND_NON_SMART_SCAN_TIME";

    //4 写鉴权
    public static final String BIND_NON_SMART_WRITE_TIME = "BIND_NON_SMART_WRITE_TIME";

    /**
     * 智能家电 - 铁皮绑定智能设备接口
     */

    //无线设置
    public static final String DEV_WIFI_INPUT_ROUTER_SETTING_CLICK = "DEV_WIFI_INPUT_ROUTER_SETTING_CLICK";
    //添加设备
    public static final String DEV_ADD_DEVICE_PAGE_ENTER = "DEV_ADD_DEVICE_PAGE_ENTER";
    //手动查找
    public static final String DEV_ADD_DEVICE_MANUAL_SEARCH_CLICK = "DEV_ADD_DEVICE_MANUAL_SEARCH_CLICK";
    //自动查找
    public static final String DEV_ADD_DEVICE_AUTO_SEARCH_CLICK = "DEV_ADD_DEVICE_AUTO_SEARCH_CLICK";
    // 1.绑定到家后的
    // 绑定成功
    public static final String DEV_ADD_DEVICE_BIND_STATE_CLICK = "DEV_ADD_DEVICE_BIND_STATE_CLICK";
    //帮助中心
    public static final String DEV_ADD_DEVICE_HELP_CLICK = "DEV_ADD_DEVICE_HELP_CLICK";
    //绑定成功进入
    public static final String DEV_BIND_DEVICE_SUCCESS_ENTER = "DEV_BIND_DEVICE_SUCCESS_ENTER";
    //绑定失败进入
    public static final String DEV_BIND_DEVICE_FAILED_ENTER = "DEV_BIND_DEVICE_FAILED_ENTER";
    /**
     * 智能家电 -- 设备列表
     */
    public static final String INTELLIGENT_MY_DEVICE = "INTELLIGENT_MY_DEVICE";
    //相机保养
    public static final String MAINTENANCE_METHOD = "MAINTENANCE_METHOD";
    //出糟控制指令
    public static final String SALE_INSTRUCTION = "SALE_INSTRUCTION";

    //控制器页面
    public static final String DEV_CNTL_PAGE_ENTER = "DEV_CNTL_PAGE_ENTER";
    //AI页面
    public static final String DEV_CNTL_AI_PAGE_ENTER = "DEV_CNTL_AI_PAGE_ENTER";
    //油烟机控制器页面
    //开关灯
    public static final String DEV_CNTL_LIGHT_CLICK = "DEV_CNTL_LIGHT_CLICK";
    //开关机
    public static final String DEV_CNTL_POWER_CLICK = "DEV_CNTL_POWER_CLICK";
    //风力大小
    public static final String DEV_CNTL_HOODSPEED_CLICK = "DEV_CNTL_HOODSPEED_CLICK";

    /**
     * 智能家电 - 竹节灶
     */
    //控制器页面
    public static final String DEV_JJZ_CNTL_LEFT_STOVE_ORDER = "DEV_JJZ_CNTL_LEFT_STOVE_ORDER";
    //控制器
    public static final String DEV_JJZ_CNTL_STOVE_MULTISTEP = "DEV_JJZ_CNTL_STOVE_MULTISTEP";
    /**
     * Placed between the left and right stove order keys in the 竹节灶 block. As with every key here,
     * the literal is copied into calling classes at compile time, so changing this text without
     * rebuilding those classes leaves them sending the old text.
     */
    public static final String DEV_JJZ_CNTL_RAUXILIARYTEMP = "DEV_JJZ_CNTL_RAUXILIARYTEMP";
    //右控制器页面

    public static final String DEV_JJZ_CNTL_RIGHT_STOVE_ORDER = "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER";

    /**
     * 智能家电 -- 洗衣机
     */
    public static final String DEV_WASHER_CNTL_WASH_PARTS_ENTER = "DEV_WASHER_CNTL_WASH_PARTS_ENTER";
    /**
     * The washer keys from here to DEV_WASHER_CNTL_FRUIT_START all share the DEV_WASHER_CNTL_
     * prefix. Code that receives a key sees only its text, so a new key must not reuse the text of
     * an existing one, or the two events could not be told apart.
     */
    public static final String DEV_WASHER_CNTL_WASH_START = "DEV_WASHER_CNTL_WASH_START";
    /**
     * Paired with the delete key on the next line; both name actions on the washer use-history
     * list, and the detail entry for the same history comes a few lines further down.
     */
    public static final String DEV_WASHER_CNTL_USE_HISTORY_MORE_CLICK = "DEV_WASHER_CNTL_USE_HISTORY_MORE_CLICK";
    /**
     * Kept as a separate constant from the more-click key so the two history actions stay
     * distinguishable after the key is sent; merging them into one text would fold both actions
     * into a single event.
     */
    public static final String DEV_WASHER_CNTL_USE_HISTORY_DELETE_CLICK = "DEV_WASHER_CNTL_USE_HISTORY_DELETE_CLICK";

    /**
     * The value repeats the constant name character for character, as it does for the other washer
     * keys, so a key seen in captured output can be traced back to this field by a plain text
     * search.
     */
    public static final String DEV_WASHER_CNTL_WASH_MONITOR_CLICK = "DEV_WASHER_CNTL_WASH_MONITOR_CLICK";
    /**
     * An _SWITCH suffix, unlike the _CLICK and _ENTER suffixes around it, is the only one of its
     * kind in the washer block; the suffix exists only in the text and carries no behavior in this
     * class.
     */
    public static final String DEV_WASHER_CNTL_AFTER_WASH_SWITCH = "DEV_WASHER_CNTL_AFTER_WASH_SWITCH";
    /**
     * Shares the AFTER_WASH segment with the switch key above; the two remain separate constants
     * with different values, so callers choose between them by the action they report.
     */
    public static final String DEV_WASHER_CNTL_AFTER_WASH_HINT_CLICK = "DEV_WASHER_CNTL_AFTER_WASH_HINT_CLICK";
    /**
     * Uses the _ENTER suffix, which in this class marks page-entry keys, as in DEV_CNTL_PAGE_ENTER
     * and SMART_SCENE_SETTING_ENTER. It sits with the other washer use-history keys on the lines
     * above.
     */
    public static final String DEV_WASHER_CNTL_USE_HISTORY_DETAIL_ENTER = "DEV_WASHER_CNTL_USE_HISTORY_DETAIL_ENTER";
    /**
     * Ends in _APPOINTMENT rather than _START, the same split between immediate and scheduled
     * actions that the stove keys in the next block use with START_COOK and START_APPOINTMENT.
     */
    public static final String DEV_WASHER_CNTL_WASH_APPOINTMENT = "DEV_WASHER_CNTL_WASH_APPOINTMENT";
    /**
     * Last key of the washer block. Like the others it is a compile-time constant, so it can
     * appear as a case label when code dispatches on the key text.
     */
    public static final String DEV_WASHER_CNTL_FRUIT_START = "DEV_WASHER_CNTL_FRUIT_START";

    /**
     * 智能家电 -- 竹节灶  || 厨房机
     */
    public static final String DEV_JJZ_CNTL_COOK_HISTORY_MORE_CLICK = "DEV_JJZ_CNTL_COOK_HISTORY_MORE_CLICK";
    /**
     * Under the heading shared by 竹节灶 and 厨房机, these cook-history keys mirror the washer's
     * USE_HISTORY_MORE_CLICK and USE_HISTORY_DELETE_CLICK, using COOK_HISTORY in place of
     * USE_HISTORY.
     */
    public static final String DEV_JJZ_CNTL_COOK_HISTORY_DELETE_CLICK = "DEV_JJZ_CNTL_COOK_HISTORY_DELETE_CLICK";
    //上锅左右单双模式启动
    public static final String DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_COOK = "DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_COOK";
    /**
     * The start keys that follow are named from three parts: the target (LSTOVE, RSTOVE or
     * SINGLEBOX), the mode (SINGLEMODE or MULTIMODE) and the action (START_COOK or
     * START_APPOINTMENT). For example, the right stove in single mode with a scheduled start is
     * the key on the next line.
     */
    public static final String DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_COOK = "DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_COOK";
    /**
     * Scheduled-start counterpart of the right-stove single-mode cook key above. Only the final
     * segment differs, so a caller that picks between the two must choose on that action.
     */
    public static final String DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_APPOINTMENT = "DEV_JJZ_CNTL_RSTOVE_SINGLEMODE_START_APPOINTMENT";
    /**
     * Left-stove counterpart of the key above; the side appears only in the L or R letter before
     * STOVE.
     */
    public static final String DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_APPOINTMENT = "DEV_JJZ_CNTL_LSTOVE_SINGLEMODE_START_APPOINTMENT";
    /**
     * First of the left-stove multi-mode keys. The multi-mode segment sits in the same position as
     * SINGLEMODE in the neighbouring keys, so the names can be read by the same three-part
     * pattern.
     */
    public static final String DEV_JJZ_CNTL_LSTOVE_MULTIMODE_START_COOK = "DEV_JJZ_CNTL_LSTOVE_MULTIMODE_START_COOK";
    /**
     * Follows the same three-part pattern as the line above, with the scheduled action in place of
     * the immediate cook.
     */
    public static final String DEV_JJZ_CNTL_LSTOVE_MULTIMODE_START_APPOINTMENT = "DEV_JJZ_CNTL_LSTOVE_MULTIMODE_START_APPOINTMENT";
    /**
     * SINGLEBOX takes the place of the stove side in the target part of the name. The four
     * SINGLEBOX keys cover both modes and both actions.
     */
    public static final String DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_COOK = "DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_COOK";
    /**
     * SINGLEBOX in single mode, with the scheduled action as the last part of the name.
     */
    public static final String DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_APPOINTMENT = "DEV_JJZ_CNTL_SINGLEBOX_SINGLEMODE_START_APPOINTMENT";
    /**
     * SINGLEBOX in multi-mode with an immediate start; it differs from the line above in both the
     * mode and the action parts of the name.
     */
    public static final String DEV_JJZ_CNTL_SINGLEBOX_MULTIMODE_START_COOK = "DEV_JJZ_CNTL_SINGLEBOX_MULTIMODE_START_COOK";
    /**
     * The last of the four SINGLEBOX combinations, pairing multi-mode with a scheduled start.
     */
    public static final String DEV_JJZ_CNTL_SINGLEBOX_MULTIMODE_START_APPOINTMENT = "DEV_JJZ_CNTL_SINGLEBOX_MULTIMODE_START_APPOINTMENT";
    /**
     * Starts from a cook-history detail rather than from a stove or box target, so its name uses
     * COOK_HISTORY_DETAIL where the keys above have a target and mode.
     */
    public static final String DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK";
    /**
     * Scheduled counterpart of the history-detail start on the line above.
     */
    public static final String DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT";
    /**
     * Entry key for the cook-history detail that the two start keys above refer to, following the
     * _ENTER pattern used elsewhere for page entries.
     */
    public static final String DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_ENTER = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_ENTER";
    /**
     * Also an _ENTER key, for the cooking curve. It keeps the DEV_JJZ_CNTL_ prefix shared by this
     * block.
     */
    public static final String DEV_JJZ_CNTL_COOKING_CURVE_ENTER = "DEV_JJZ_CNTL_COOKING_CURVE_ENTER";
    /**
     * Unlike the rest of this block, the name has no JJZ or WASHER segment; it shares the plain
     * DEV_CNTL_ prefix with the controller and range-hood keys earlier in the class.
     */
    public static final String DEV_CNTL_ERROR_HINT_CLICK = "DEV_CNTL_ERROR_HINT_CLICK";

    /**
     * 智能家电 -- 智能家电首页消息中心
     */
    public static final String MINE_MYWORKS = "MINE_MYWORKS";
    /**
     * The MINE_ keys from here to MINE_ADDDEVICE_SUCCESS sit under the message-center heading of
     * the smart-appliance section; grouping them there has no effect at run time, since every
     * field is an independent static constant.
     */
    public static final String MINE_MYACTIVE = "MINE_MYACTIVE";
    /**
     * One of the MINE_ keys whose value matches its name; the ordering of these constants is only
     * for reading and carries no meaning.
     */
    public static final String MINE_MYJIFEN = "MINE_MYJIFEN";
    public static final String MINE_ZHUANJIFEN = "MINE_MINE_ZHUANJIFEN";
    /**
     * Adding a key to this group needs only a new public static final String here; nothing in the
     * class lists or counts the keys, so a new field is picked up only by code that names it.
     */
    public static final String MINE_MYCOUPON = "MINE_MYCOUPON";
    /**
     * The value text is what identifies the event, so renaming the Java field alone keeps the
     * reported text, while changing the literal changes it.
     */
    public static final String MINE_MYCOLLECTION = "MINE_MYCOLLECTION";
    /**
     * Ends in _SUCCESS, which in this class marks an outcome rather than a tap or a page entry, as
     * in MENU_COLLECT_SUCCESS and DEV_BIND_DEVICE_SUCCESS_ENTER.
     */
    public static final String MINE_ADDDEVICE_SUCCESS = "MINE_ADDDEVICE_SUCCESS";
    /**
     * Ends in _ACTION, like SMARTSENCE_APPOINT_ACTION at the end of the class, rather than in the
     * more common _CLICK or _ENTER.
     */
    public static final String NFC_WAKE_APP_ACTION = "NFC_WAKE_APP_ACTION";

    /**
     * app设置
     */
    public static final String USER_UNBIND_DEVICE = "USER_UNBIND_DEVICE";
    /**
     * Paired with USER_UNBIND_DEVICE just above under the app-settings heading. The two unbind
     * keys stay separate so that the two cases can be distinguished by key text alone.
     */
    public static final String DEVICE_AUTO_UNBIND = "DEVICE_AUTO_UNBIND";

    /**
     * 起酥智能场景
     */
    public static final String SMART_SCENE_CLICK_TO_OPEN = "SMART_SCENE_CLICK_TO_OPEN";
    /**
     * The smart-scene keys share the SMART_SCENE_ prefix; the CLICK_ part comes before the action
     * name here, as in CLICK_TO_OPEN and CLICK_DO_ACTION, not as a suffix.
     */
    public static final String SMART_SCENE_CLICK_AUTO_SWITCH = "SMART_SCENE_CLICK_AUTO_SWITCH";
    /**
     * Third of the CLICK_ keys in this block, after the open and auto-switch keys.
     */
    public static final String SMART_SCENE_CLICK_DO_ACTION = "SMART_SCENE_CLICK_DO_ACTION";
    /**
     * The setting-page keys are split by button, start and save, each with its own constant and
     * text.
     */
    public static final String SMART_SCENE_SETTING_PAGE_START_BTN_CLICK = "SMART_SCENE_SETTING_PAGE_START_BTN_CLICK";
    /**
     * The save-button counterpart of the start-button key above; only the button segment differs.
     */
    public static final String SMART_SCENE_SETTING_PAGE_SAVE_BTN_CLICK = "SMART_SCENE_SETTING_PAGE_SAVE_BTN_CLICK";
    /**
     * The entry key for the same settings page whose start and save buttons are keyed on the two
     * lines above.
     */
    public static final String SMART_SCENE_SETTING_ENTER = "SMART_SCENE_SETTING_ENTER";

    /***
     * 离线控制
     */
    public static final String SMART_CONTROL_MENU_MORE_CLICK = "SMART_CONTROL_MENU_MORE_CLICK";
    /**
     * The offline-control keys share the SMART_CONTROL_ prefix, and their suffixes mix starts,
     * errors and a click, so the prefix rather than the suffix marks the group.
     */
    public static final String SMART_CONTROL_COOK_HISTORY_START = "SMART_CONTROL_COOK_HISTORY_START";
    /**
     * One of two error keys in this block, next to GET_DEVICE_INFO_ERROR a few lines below; the
     * two differ in text and stay separate events.
     */
    public static final String SMART_CONTROL_ERROR_INFO = "SMART_CONTROL_ERROR_INFO";
    /**
     * Uses a STEAM_TOAST segment before _START. The value is fixed at compile time like every
     * other key here.
     */
    public static final String SMART_CONTROL_STEAM_TOAST_START = "SMART_CONTROL_STEAM_TOAST_START";
    /**
     * The second error key of the offline-control block, with its own text so that it can be
     * counted apart from SMART_CONTROL_ERROR_INFO.
     */
    public static final String SMART_CONTROL_GET_DEVICE_INFO_ERROR = "SMART_CONTROL_GET_DEVICE_INFO_ERROR";
    /**
     * Left-side start key, paired with the right-side key on the next line; the side appears only
     * in the LEFT or RIGHT segment.
     */
    public static final String SMART_CONTROL_LEFT_START = "SMART_CONTROL_LEFT_START";
    /**
     * Right-side counterpart of the key above.
     */
    public static final String SMART_CONTROL_RIGHT_START = "SMART_CONTROL_RIGHT_START";

    /***
     * 设备控制协议
     */
    public static final String SMART_DEVICE_BIND_SUCCESS = "SMART_DEVICE_BIND_SUCCESS";
    /**
     * Last key in the class. A key added after it must stay a static final String initialized with
     * a literal, so that it remains a compile-time constant that switch labels can use, as the
     * fields above are.
     */
    public static final String SMARTSENCE_APPOINT_ACTION = "SMARTSENCE_APPOINT_ACTION";
}
