/*
 * Route paths for ARouter, grouped by device family: shared device pages, the X5 host controller,
 * the E5Z steam oven and the Q6 range hood. RouterUtil passes these strings to
 * ARouter.getInstance().build(...), and each must equal, character for character, the path a
 * target activity registers, or navigation finds no route. ARouter takes the first path segment as
 * the route group, so all but one of these constants fall in the dev group.
 */
package com.aliyun.iot.ilop.utils;

/**
 * 扩展的路由地址,按 功能模块的方式划分并注释.
 */
public class DevRouterAdds {
    //==============================device固定的路由==================================//
    public static final String ROUTER_DEV_MAIN = "/dev/deviceEntry";
    public static final String ROUTER_TMALL_LOGIN = "/dev/tmalllogin";
    public static final String ROUTER_OTACOMPLETE = "/dev/otacomplete";
    public static final String ROUTER_DEV_SHARE = "/dev/share";
    public static final String ROUTER_DEV_SHARE_MANAGE = "/dev/sharemanage";
    public static final String ROUTER_BINDDEVICE = "/dev/binddevice";
    public static final String ROUTER_BLE_SEARCH = "/dev/blesearch";
    public static final String ROUTER_SETWIFI = "/dev/setwifi";
    public static final String ROUTER_WEB = "/dev/web";
    public static final String ROUTER_DEV_CAPTURE = "/dev/capture";
    public static final String ROUTER_CAPTURE_ERROR = "/dev/captureerror";
    /**
     * Starts with /qrzxing rather than /dev, so it belongs to a different ARouter group from every
     * other path here.
     */
    public static final String ROUTER_CAPTURE_WEB_HINT = "/qrzxing/hint";
    public static final String ROUTER_SMARTCONFIG = "/dev/smartconfig";
    public static final String ROUTER_SMARTCONFIGFAILED = "/dev/smartconfigfailed";
    /**
     * Generic rename route; X5 and Q6 each have their own rename path below, and RouterUtil has a
     * separate helper for each of the three.
     */
    public static final String ROUTER_MODIFYNAME = "/dev/modifyname";
    public static final String ROUTER_OFFLINE_HELP = "/dev/offlinehelp";
    public static final String ROUTER_COUNTTIME = "/dev/counttime";//倒计时
    /**
     * Shared voice-settings route; the Q6 uses its own path under /dev/q6
     * (ROUTER_Q6_VOCAL_SETTING), so the two are not interchangeable.
     */
    public static final String ROUTER_VOCALSETTING = "/dev/vocalsetting";//语音设置
    public static final String ROUTER_BLE_LINK = "/dev/blelink";//蓝牙配网
    public static final String ROUTER_BLE_GUIDE = "/dev/bleguide";//蓝牙配网指南
    public static final String ROUTER_APCONFIG = "/dev/apconfig";//ap配网
    public static final String ROUTER_PRODUCTTYPE = "/dev/producttype";

    //==============================x5主机控制器==================================//
    public static final String ROUTER_X5_MAIN = "/dev/x5/main";//主页面入口
    public static final String ROUTER_X5_COOK = "/dev/x5/cook";//烹饪页面
    public static final String ROUTER_X5_DEVICESETTING = "/dev/x5/devicesetting";//设置页面
    public static final String ROUTER_X5_MODIFYNAME = "/dev/x5/modifyname";//修改昵称
    public static final String ROUTER_X5_BIND_GUIDE = "/dev/x5/bindguide";//绑定向导
    public static final String ROUTER_X5_MULTI_STEP = "/dev/x5/multistep";//多步烹饪活动
    /**
     * Declared in the X5 block under the x5 prefix and spelled with an underscore, unlike the
     * other paths; it must still match the registered route exactly.
     */
    public static final String ROUTER_CUSTOMED_CONFIG = "/dev/x5/customed_config";//定制 菜谱页面

    //==============================蒸汽烤箱==================================//
    public static final String ROUTER_E5Z_DEVICESETTING = "/dev/e5z/devicesetting";//设置页面
    public static final String ROUTER_E5Z_MAIN = "/dev/e5z/main";//主页面入口
    public static final String ROUTER_E5Z_STEAM = "/dev/e5z/steam";//蒸汽页面

    //==============================q6油烟机==================================//
    public static final String ROUTER_Q6_DEVICESETTING = "/dev/q6/devicesetting";//设置页面
    public static final String ROUTER_Q6_MAIN = "/dev/q6/main";//主页面入口
    public static final String ROUTER_Q6_OILBOXCLEAR = "/dev/q6/oilboxclear";//集油盒清洗
    public static final String ROUTER_Q6_RADIOVIP = "/dev/q6/radiovip";//radio会员课程
    public static final String ROUTER_Q6_STEAM = "/dev/q6/steam";//蒸汽页面
    public static final String ROUTER_Q6_ROAST = "/dev/q6/roast";//烧烤页面
    /**
     * The DIY, collection and hood-delay routes in this Q6 block sit directly under /dev with no
     * q6 segment, so their path does not show the device family.
     */
    public static final String ROUTER_Q6_DIY_COOK = "/dev/diycook";//diy活动页
    public static final String ROUTER_Q6_DIY_COOK_ADD = "/dev/diycook/add";//diy添加菜谱页
    public static final String ROUTER_Q6_MODIFY_DIY = "/dev/diycook/modify";//diy修改菜谱页
    public static final String ROUTER_Q6_MODIFYNAME = "/dev/q6/modifyname";//修改昵称
    public static final String ROUTER_Q6_MODIFY_COLLECTION = "/dev/modifycollection";//修改收藏名称的页面
    public static final String ROUTER_Q6_COLLECTION = "/dev/collection";//收藏
    public static final String ROUTER_Q6_ASSIST = "/dev/q6/assist";//盲区助手设置页面
    public static final String ROUTER_Q6_HOOD_DELAY_TIME_SETTING = "/dev/hooddelaytimesetting";//延时关机时间
    public static final String ROUTER_Q6_VOCAL_SETTING = "/dev/q6/vocalsetting";//语音设置
    public static final String ROUTER_Q6_ABOUT = "/dev/q6/about";//关于
}
