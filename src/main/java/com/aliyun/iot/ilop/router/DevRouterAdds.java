/*
 * Holds the route path strings that the module's navigation helpers pass to
 * ARouter.getInstance().build(...) to open screens, as DevX50RouterUtil, DevX5RouterUtil and
 * DevX6RouterUtil do. Each constant is a compile-time String literal, so the Java compiler copies
 * its value into every caller, and changing a path means recompiling those callers too. A screen
 * opens only when its target is registered under exactly the same path, so a constant and its
 * matching route declaration must change together. The paths sit under a few first segments (/dev,
 * /iot, /dnplan, /qrzxing), which ARouter uses as the default route group; the class has no state
 * and no methods.
 */
package com.aliyun.iot.ilop.router;

/**
 * RouterAdds 路由信息类，主要用它来统一Module中的路由管理
 *
 */

public class DevRouterAdds {

    /**
     * ARouter expects each path to start with a slash and have at least two segments, and all of
     * these values follow that shape. A path resolves to a single target, so no two constants here
     * should share a value.
     */
    public static final String ROUTER_ALI_BLECONNECT= "/dev/alibleconnect";//阿里配网

    public static final String ROUTER_YUNMI_BLECONNECT= "/dev/yunmibleconnect";//配网

    public static final String ROUTER_APCONFIG = "/dev/apconfig";//AP模式配网

    /**
     * The unsuffixed, _BLACK and _YUNMI constants form families with distinct paths, for example
     * /dev/binddevice and /dev/binddeviceblack. Each is a separate route, so a new product variant
     * needs its own constant and target rather than a change to the base path.
     */
    public static final String ROUTER_BINDDEVICE = "/dev/binddevice";//绑定设备

    public static final String ROUTER_BINDDEVICE_BLACK = "/dev/binddeviceblack";//绑定设备入口处于黑名单的产品

    public static final String ROUTER_SETWIFI_YUNMI = "/dev/setwifiyunmi";//设置连接Wifi

    public static final String ROUTER_SETWIFI_OLD = "/dev/setwifiold";//设置连接Wifi(老部件)

    public static final String ROUTER_SETWIFI = "/dev/setwifi";//设置连接Wifi

    public static final String ROUTER_OFFLINE_HELP = "/dev/offlinehelp";//设备离线帮助

    /**
     * Paths are matched as exact, case-sensitive strings, so the capital E in deviceEntry must
     * match the target's registered path character for character.
     */
    public static final String ROUTER_DEV_MAIN = "/dev/deviceEntry";//设备主入口

    public static final String ROUTER_DEV_CAPTURE = "/dev/capture";//扫码界面

    /**
     * This value sits in the /iot group although the constants around it use /dev. The first path
     * segment, not the constant's name or where it sits in this class, decides the group.
     */
    public static final String ROUTER_DEV_QR_BIND_GUIDE = "/iot/shareConnectGuide";//扫码绑定引导

    public static final String ROUTER_DEV_SHARE = "/dev/share";//设备分享

    public static final String ROUTER_DEV_SHARE_BLACK = "/dev/shareblack";//设备分享入口处于黑名单的产品

    public static final String ROUTER_DEV_SHARE_YUNMI = "/dev/shareyunmi";//设备分享(部件层过渡)

    public static final String ROUTER_QUICK_DEV_SHARE = "/iot/quicksharedev";//设备分享(部件层快速入口)

    public static final String ROUTER_QUICK_DEV_SHARE_BLACK = "/iot/quicksharedevblack";//设备分享(部件层快速入口处于黑名单的产品)

    public static final String ROUTER_QUICK_MODIFY_DEVNAME = "/iot/quickmodifydn";//修改设备名称(部件层快速入口)

    public static final String ROUTER_QUICK_MODIFY_DEVNAME_BLACK = "/iot/quickmodifydnblack";//修改设备名称(部件层快速入口处于黑名单的产品)

    public static final String ROUTER_QUICK_MODIFY_DEVNAME_YUNMI = "/iot/quickmodifydnyunmi";//修改设备名称(部件层过渡)

    public static final String ROUTER_TMALL_LOGIN = "/dev/tmalllogin";//登陆

    /**
     * The template routes here use three segments under /dev/template. The extra level is part of
     * the key, so the target must be registered with the full /dev/template/... path.
     */
    public static final String ROUTER_DEV_AUTORUN = "/dev/template/autorun";//Template Device 手动模式

    public static final String ROUTER_DEV_ONEKEYRUN = "/dev/template/onekeyrun";//Template Device 一键模式

    public static final String ROUTER_DEV_SHARE_MANAGE = "/dev/sharemanage";//设备分享管理

    public static final String ROUTER_WEB = "/dev/web";//WEB

    public static final String ROUTER_SMARTCONFIG = "/dev/smartconfig";//SmartConfig

    public static final String ROUTER_SMARTCONFIGFAILED = "/dev/smartconfigfailed";//SmartConfig配网失败

    public static final String ROUTER_PRODUCTTYPE = "/iot/prodList";//产品类型页面

    /**
     * This path extends ROUTER_PRODUCTTYPE by one segment, but ARouter matches whole paths, so
     * /iot/prodList and /iot/prodList/search are unrelated routes, and opening one never opens the
     * other.
     */
    public static final String ROUTER_PRODUCTTYPE_SEARCH = "/iot/prodList/search";//产品类型搜索

    public static final String ROUTER_BLE_LINK = "/dev/blelink";//BLE LINK

    public static final String ROUTER_BLE_SEARCH = "/dev/blesearch";//Ble扫码配网

    public static final String ROUTER_CAPTURE_ERROR = "/dev/captureerror";//Ble扫码配网错误页面

    public static final String ROUTER_BEGINNER_GUIDANCE = "/dev/beginnerguidance";//引导配网

    public static final String ROUTER_TEMPLATE_ABOUTDEVICE = "/dev/template/about";//关于产品

    public static final String ROUTER_TEMPLATE_ABOUTDEVICE_BLACK = "/dev/template/aboutblack";//关于产品(黑名单)

    public static final String ROUTER_FAMILY_DEVICE_MANAGE_BLACK = "/dev/familymanageblack";//家庭设备管理设备管理

    public static final String ROUTER_FAMILY_SETTING_BLACK = "/dev/familysettingblack";//家庭设置(黑名单)

    public static final String ROUTER_MODIFYNAME = "/dev/modifyname";//修改昵称

    public static final String ROUTER_CHANGE_FACTORY_SETTING = "/dev/service/changefactorysetting";//恢复出厂设置

    public static final String ROUTER_CHANGE_FACTORY_SETTING_EXAMPLE = "/dev/service/changefactorysettingexample";//恢复出厂设置(有设置参数)

    public static final String ROUTER_BLE_CHANGE_BIND_GUIDE= "/dev/ble/changebindguide";// 变更判断绑定

    public static final String ROUTER_OTACOMPLETE = "/dev/otacomplete";// OTA升级完成

    public static final String ROUTER_TEMPLATE_DEVICE_OTA_MANAGE = "/iot/template/otamanage";// OTA升级管理

    public static final String ROUTER_TEMPLATE_DEVICE_OTA_MANAGE_BLACK = "/iot/template/otamanageblack";// OTA升级管理（处于黑名单的设备）

    public static final String ROUTER_TEMPLATE_DEVICE_OTA_MANAGE_YUNMI = "/iot/template/yunmiotamanage";// OTA升级管理（过渡）

    public static final String ROUTER_TEMPLATE_DEVICE = "/iot/template/device";// 模板设备模块


    public static final String ROUTER_TEMPLATE_DEVICE_NEW = "/iot/template/devicenew";// 新模板设备模块
    /**
     * The Yunmi template paths mix upper and lower case (deviceYunmi, yunmiFilterStatus,
     * yunmiFlowSpeed), and matching is case-sensitive, so keep the casing exactly as written when
     * registering or calling them.
     */
    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI = "/iot/template/deviceYunmi";//无线连接界面
    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_SETTING = "/iot/template/yunmideviceSetting";// 设备设置界面

    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_SMART_SETTING = "/iot/template/yunmismartsetting";// 设备智能设置界面

    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_PIPEILINE_SETTING = "/iot/template/yunmipipeilinesetting";// 设备售后配件界面

    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_FILTER_STATUS = "/iot/template/yunmiFilterStatus";//滤芯状态

    /**
     * The model-specific S70 screen is its own route next to
     * ROUTER_TEMPLATE_DEVICE_YUNMI_FILTER_STATUS. Callers must pick this path themselves, because
     * nothing here maps a model to a path.
     */
    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_FILTER_STATUS_S70 = "/iot/template/yunmiFilterStatusS70";//S70滤芯状态

    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_FLOW_SPEED = "/iot/template/yunmiFlowSpeed";//流速设置

    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_SCHEDULE_HEATING = "/iot/template/yunmiScheduleHeating";//预约加热

    /**
     * The modifier order "final static" is equivalent to "static final", so this is a compile-time
     * constant like the others.
     */
    public final static String ROUTER_TEMPLATE_DEVICE_WATERCLEANER_FILTER_STATUS = "/iot/template/watercleanerFilterStatus";//龙头式厨房净水器滤芯寿命查看

    public static final String ROUTER_TEMPLATE_MULTI_TAB_DEVICE = "/iot/template/multiTabDevice";//模板双Tab模型产品  如灶具

    public static final String ROUTER_TEMPLATE_DEVICE_WATER = "/iot/template/deviceWater";// 模板设备（净水机）模块

    public static final String ROUTER_BLE_GUIDE = "/iot/bleguide";//引导配网-预配网

    public static final String ROUTER_MULTI_GUIDE = "/dev/multibleguide";//多连接的引导配网

    public static final String ROUTER_NFC_SETTING_CONFIG = "/dev/nfc/settingconfig";//Nfc权限配置页面

    public static final String ROUTER_ALI_GUIDE = "/dev/alibleguide";//阿里配网

    public static final String ROUTER_CAPTURE_WEB_HINT = "/qrzxing/hint";//Hint Web

    /**
     * From here on, each model's screens share a /dev/<model>/ prefix, for example /dev/d50/ and
     * /dev/e5z/. All of them still fall in the single /dev group.
     */
    public static final String ROUTER_D50_MAIN = "/dev/d50/main";//D50主界面

    public static final String ROUTER_D50_BIND_GUIDE = "/dev/d50/bindguide";//D50绑定引导

    public static final String ROUTER_D50_SELECT_WASH = "/dev/d50/selectwash";//D50选择的洗衣种类大类

    public static final String ROUTER_D50_MODIFYNAME = "/dev/d50/modifyname";//修改昵称大屏版本

    public static final String ROUTER_D50_APPOINTMENT_DIALOG = "/dev/d50/appointmentdialog";//预约对话框

    public static final String ROUTER_D50_SMART_SETTING = "/dev/d50/smartsetting";//智能设置

    public static final String ROUTER_D50_DEVICESETTING = "/dev/d50/devicesetting";//D50设备设置页面

    public static final String ROUTER_E5Z_MAIN = "/dev/e5z/main";//E5Z主界面

    public static final String ROUTER_E5Z_DEVICESETTING = "/dev/e5z/devicesetting";//E5Z设备设置页面

    public static final String ROUTER_E5Z_STEAM = "/dev/e5z/steam";//E5Z蒸汽界面

    public static final String ROUTER_E5Z_COUNTTIME = "/dev/e5z/counttime";//E5Z预约/定时界面

    public static final String ROUTER_E5Z_VOCALSETTING = "/dev/e5z/vocalsetting";//E5Z语音设置界面

    public static final String ROUTER_Q6_MAIN = "/dev/q6/main";//Q6主界面

    public static final String ROUTER_Q6_VOCAL_SETTING = "/dev/q6/vocalsetting";//Q6语音设置界面

    public static final String ROUTER_Q6_DEVICESETTING = "/dev/q6/devicesetting";//Q6设备设置页面

    public static final String ROUTER_Q6_STEAM = "/dev/q6/steam";//Q6蒸汽界面

    public static final String ROUTER_Q6_OILBOXCLEAR = "/dev/q6/oilboxclear";//Q6接油盒清理界面

    public static final String ROUTER_Q6_ASSIST = "/dev/q6/assist";//Q6助煎助烤界面

    public static final String ROUTER_Q6_RADIOVIP = "/dev/q6/radiovip";//Q6设备权限界面

    /**
     * This constant and the five after it carry Q6 in their names, but their values lie directly
     * under /dev (/dev/diycook, /dev/diycook/add, /dev/collection and so on). A search for /dev/q6
     * will not find them; ROUTER_Q6_ROAST returns to the /dev/q6/ prefix.
     */
    public static final String ROUTER_Q6_DIY_COOK = "/dev/diycook";//Q6自写菜谱界面

    public static final String ROUTER_Q6_DIY_COOK_ADD = "/dev/diycook/add";//Q6添加自写菜谱界面

    public static final String ROUTER_Q6_HOOD_DELAY_TIME_SETTING = "/dev/hooddelaytimesetting";//Q6 油烟机定时关闭界面

    public static final String ROUTER_Q6_MODIFY_DIY="/dev/diycook/modify";  //修改菜谱

    public static final String ROUTER_Q6_COLLECTION = "/dev/collection"; //所有收藏界面

    public static final String ROUTER_Q6_MODIFY_COLLECTION = "/dev/modifycollection";

    public static final String ROUTER_Q6_ROAST = "/dev/q6/roast";//Q6膛内操作界面(助煎/助烤)



    public static final String ROUTER_Q6_ABOUT = "/dev/q6/about";// Q6关于

    /**
     * DevX5RouterUtil opens X5DevMainActivity with an explicit Intent, not with this path, so
     * changing this value does not change how that helper reaches the main screen.
     */
    public static final String ROUTER_X5_MAIN = "/dev/x5/main";//X5主界面

    /**
     * DevX5RouterUtil.goToX5MultiStepActivity builds this route with "iotId" and "CookMode" extras
     * and opens it with its shared request code.
     */
    public static final String ROUTER_X5_MULTI_STEP = "/dev/x5/multistep";//X5三叉灶多步进(X5回调到X5定制菜谱)

    public static final String ROUTER_DEV_NFC = "/dev/nfc";//NFC设备模块界面

    /**
     * ROUTER_X5_CUSTOMED_CONFIG, ROUTER_X5_DEVICESETTING and ROUTER_X5_COOK are opened through
     * DevX5RouterUtil, always with an "iotId" extra and DevX5RouterUtil.RequestCode.
     */
    public static final String ROUTER_X5_CUSTOMED_CONFIG = "/dev/x5/customed_config";//X5定制菜谱设置界面

    public static final String ROUTER_X5_DEVICESETTING = "/dev/x5/devicesetting";// X5设备配置界面

    public static final String ROUTER_X5_COOK = "/dev/x5/cook";//X5灶具烹饪界面

    /**
     * As with X5, DevX6RouterUtil starts X6DevMainActivity by its class and does not use this
     * path.
     */
    public static final String ROUTER_X6_MAIN = "/dev/x6/main";//X6主界面
    /**
     * DevX6RouterUtil opens this route and ROUTER_X6_CUSTOMED_CONFIG and ROUTER_X6_COOK with
     * RequestCode 96. It opens ROUTER_X6_ABOUT with request code 1 and an extra "devType" string.
     */
    public static final String ROUTER_X6_DEVICESETTING = "/dev/x6/devicesetting";// X6设备配置界面

    public static final String ROUTER_X6_BIND_GUIDE = "/dev/x6/bindguide";// X6扫码配网

    public static final String ROUTER_X6_CUSTOMED_CONFIG = "/dev/x6/customed_config";//X6定制菜谱设置界面

    public static final String ROUTER_X6_COOK = "/dev/x6/cook";//X6灶具烹饪界面

    public static final String ROUTER_X6_ABOUT = "/dev/x6/about";// X6关于


    /**
     * DevX50RouterUtil uses the four routes from here through ROUTER_X50_MULTI_STEP except
     * ROUTER_X50_SMARTSETTING and ROUTER_X50_SMARTCOOKDETAIL. The detail route receives a
     * serialized CookHistoryProp under the key "CookHistoryProp".
     */
    public static final String ROUTER_X50_COOK_HISTORY = "/dev/x50/cookhistory";// X50烹饪历史

    public static final String ROUTER_X50_COOK_HISTORY_DETAIL = "/dev/x50/cookhistorydetail";// X50烹饪历史详情

    public static final String ROUTER_X50_SMARTSETTING = "/dev/x50/smartsetting";// X50智能设置

    public static final String ROUTER_X50_SMARTCOOKDETAIL= "/dev/x50/smartcookdetail";//X50 智能菜谱详情

    /**
     * DevX50RouterUtil opens the side-cavity route without a request code, while the multi-step
     * route is opened for a result. The two take the same "iotId" and "side" extras.
     */
    public static final String ROUTER_X50_SIDE_CAVITY= "/dev/x50/sidecavity";//X50侧腔

    public static final String ROUTER_X50_MULTI_STEP= "/dev/x50/multistep";//X50多步进

    /**
     * This route has no model segment, so it is shared by name only; any model-specific data has
     * to travel in the extras the caller puts in its Bundle.
     */
    public static final String ROUTER_COOK_MODE_LIST_ACT= "/dev/cookmodelistact";//烹饪全部模式界面

    public static final String ROUTER_X7_MAIN= "/dev/x7/main";// X7主界面

    public static final String ROUTER_X7_NFC_CONFIG = "/dev/x7/nfcconfig";// X7NFC配置界面

    public static final String ROUTER_X7_ABOUT= "/dev/x7/about";// X7关于界面

    public static final String ROUTER_X7_DEVICESETTING = "/dev/x7/devicesetting";// X7设备配置界面

    public static final String ROUTER_X7_COOK= "/dev/x7/cook";//X7灶具烹饪界面

    public static final String ROUTER_X7_MULTI_STEP = "/dev/x7/multistep";// X7灶具多步进界面
    public static final String ROUTER_X7_CUSTOMED_CONFIG= "/dev/x7/customed_config";//X7定制菜谱设置界面

    public static final String ROUTER_X7_BIND_GUIDE= "/dev/x7/bindguide";//X7绑定

    /**
     * The integrated-stove routes live under /iot/integratedstove/, a different group from the
     * per-model /dev/x5, /dev/x6 and /dev/x7 cooking screens.
     */
    public static final String ROUTER_TEMPLATE_STOVE_COOKMODE = "/iot/integratedstove/cookmode";//集成灶多步进界面

    public static final String ROUTER_TEMPLATE_STOVE_DYNAMIC_COOKMODE = "/iot/integratedstove/dynamiccookmode";//可配置动态协议灶多步进界面

    public static final String ROUTER_TEMPLATE_MULTI_COOKMODE = "/iot/integratedstove/multicook";//集成灶多步骤多腔

    public static final String ROUTER_TEMPLATE_FAST_COOKMODE= "/iot/integratedstove/fastcook";// 集成灶快速多步进

    public static final String ROUTER_TEMPLATE_FAST_COOKMODE_INFO= "/iot/integratedstove/fastcookinfo";//集成灶快速智能设置

    public static final String ROUTER_TEMPLATE_DEVICE_COOKHISTORY= "/iot/template/cookhistory";//集成灶烹饪历史

    public static final String ROUTER_TEMPLATE_WASHER_HISTORY_LIST= "/dev/washer/historylist";//滚筒洗衣机使用次数

    /**
     * The "2" suffix makes this path distinct from /dev/washer/historylist; the two are separate
     * routes with separate targets.
     */
    public static final String ROUTER_TEMPLATE_WASHER_HISTORY_LIST2= "/dev/washer/historylist2";// 洗衣机使用次数

    public static final String ROUTER_TEMPLATE_WASHER_MAIN_SOFTWARE= "/dev/washer/mainsoftware";// 洗干一体机主软件

    public static final String ROUTER_TEMPLATE_WASHER_MAIN_SOFTWARE_VIEW= "/dev/washer/mainsoftwareview";// 洗干一体机主软件2

    public static final String ROUTER_TEMPLATE_WASHER_SMART_SETTING= "/dev/washer/smartsetting";// 洗干一体机智能设置

    public static final String ROUTER_TEMPLATE_WASHER_SMART_SETTING_DETAIL= "/dev/washer/smartsetting/detail";// 洗干一体机智能设置间额详情

    public static final String ROUTER_TEMPLATE_DEVICE_OIL_CLEAR= "/iot/template/oilclear";// 集成灶清理界面全自动

    public static final String ROUTER_TEMPLATE_DEVICE_OIL_CLEAR_BLACK= "/iot/template/oilclearblack";// 集成灶清理界面全自动（黑名单界面）

    public static final String ROUTER_TEMPLATE_DEVICE_SETTING= "/iot/template/deviceSetting";// 模板产品设置主界面

    public static final String ROUTER_TEMPLATE_DEVICE_SETTING_PLAT= "/iot/template/platdeviceSetting";// 平台部件模板产品设置主界面

    public static final String ROUTER_TEMPLATE_SCREEN_DIALOG_ACT= "/iot/template/screen/dialogact";// 标准灶定制菜谱SC界面（有分类）

    public static final String ROUTER_TEMPLATE_SCREEN_DIALOG_ACT_WASHER = "/iot/template/screen/dialogactwasher";//洗衣机定制菜谱界面

    public static final String ROUTER_TEMPLATE_SCREEN_DIALOG_ACT_NEW = "/iot/template/screen/dialogactnew";//标准灶定制菜谱界面

    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_ABOUT= "/iot/template/yunmiAbout";//设备关于界面

    public static final String ROUTER_TEMPLATE_DEVICE_YUNMI_WATER_PURIFIER_GUIDE= "/iot/template/yunmiWaterPurifierGuide";//e110净水器teach界面

    /**
     * The diet-plan routes form their own /dnplan group, apart from the device routes above.
     */
    public static final String ROUTER_CREATE_DIET = "/dnplan/create"; // 饮食计划创建主界面

    public static final String ROUTER_HEALTH_REPORT = "/dnplan/healthreport"; // 一周健康报告界面

    public static final String ROUTER_TODAY_HEALTH_STATUS="/dnplan/todayhealthstatus"; //今日营养摄入情况界面

    public static final String ROUTER_TEMPLATE_DEVICE_NFC_AI_SETTING = "/iot/template/nfcsetting_ai";// NFC_AI版支持的模板产品设置主界面

    /**
     * Unlike the other _BLACK constants, this value has no "black" in its path. Go by the string
     * /iot/template/smartventilationconfig when matching it to its target.
     */
    public static final String ROUTER_TEMPLATE_SMART_VENTILATION_BLACK="/iot/template/smartventilationconfig"; //通风屏设置


    /**
     * These two constants carry TEMPLATE in their names but resolve under /dev, not /iot/template.
     */
    public static final String ROUTER_TEMPLATE_VIDEO_RECORD="/dev/videorecord"; //视频录制原生

    public static final String ROUTER_TEMPLATE_HUM_MOVE_LINK_MANAGE="/dev/smartsetting/hunmovelink"; //点亮联动

    public static final String ROUTER_TEMPLATE_DEVICE_HXR_OTA_MANAGE_BLACK="/iot/template/hxrotamanageblack"; // 黑名单OTA升级管理

    public static final String ROUTER_TEMPLATE_DEVICE_BIRTHDAY_MANAGE="/iot/template/birthdaymanage"; // 防糊权限页面

    public static final String ROUTER_TEMPLATE_DEVICE_TEMPLATE_SMART_SETTING = "/iot/template/templatesmartsetting";// 模板产品通用智能设置主界面

    public static final String ROUTER_TEMPLATE_DEVICE_TEMPLATE_SMART_SETTING_PLAT = "/iot/template/plattemplatesmartsetting";//平台部件模板产品智能设置界面

    public static final String ROUTER_TEMPLATE_DEVICE_STOVE_SMART_SETTING = "/iot/template/stovesmartsetting";// 平台烟灶联动智能设置主界面

    /**
     * The /iot/template/ routes here still use all-lowercase paths. Like every path in this class,
     * the target must be registered with the same string.
     */
    public static final String ROUTER_TEMPLATE_DEVICE_TEMP_CONTROL = "/iot/template/tempcontrol";//养生锅温度控制界面

}
