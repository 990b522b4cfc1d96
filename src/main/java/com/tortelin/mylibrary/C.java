/*
 * Holds shared int and String constants and no behaviour. The 1001–1102 block gives each operation
 * named in the Chinese doc comments its own int code, such as login, registration or article
 * praise. 200 is the success value, and 500 and 501 sit apart from both. Values 1 to 3 mark search
 * kinds, and the String values are keys for passing data between screens and saved preferences,
 * alongside one page size. Every member is public static final, so values are read directly and
 * none can change at run time.
 */
package com.tortelin.mylibrary;

/**
 * Each field is a static final primitive or String set from a literal, so Java copies its value
 * into every class that reads it at compile time. After changing a number here, any module that
 * uses it must be rebuilt, or it keeps the old value. A new code should go above 1102, since every
 * value from 1001 to 1102 is already taken. Note that 1014 and 1015 appear in swapped order in the
 * list.
 */
public class C {

    /**设备分类*/
    public final static int EQUIPMENT_CATE = 1001;
    /** 购器售器产品类型*/
    public final static int PRODUCTTYPE = 1002;
    /** 获取产品类型型号*/
    public final static int PRODUCTMODELS = 1003;
    /** 获取手机验证码*/
    public final static int SMSCODE = 1004;
    /** 人脸识别*/
    public final static int UPLOAD = 1005;

    /** 注册*/
    public final static int REGIST = 1006;
    /** 登录首页数据*/
    public final static int INDEX = 1007;
    /** 登录*/
    public final static int LOGIN = 1008;
    /** 推荐活动*/
    public final static int RECOMMENDACTIVITY = 1009;
    /** 帮助中心获取首页地址*/
    public final static int GETADDRESS = 1010;
    /** 人脸验证*/
    public final static int VERIFY = 1011;
    /** 忘记密码*/
    public final static int FORGET = 1012;
    /** 活动列表*/
    public final static int ACTIVITYLIST = 1013;
    /** 获取用户搜索历史*/
    public final static int HISTORYHLIST = 1015;
    /** 创建用户搜索历史*/
    public final static int HISTORYHCREATE = 1014;
    /** 设备详情*/
    public final static int EQUIPMENTDETAIL = 1016;
    /** 删除用户搜索历史*/
    public final static int HISTORHDEL = 1017;
    /** 足迹获取动态类型*/
    public final static int ACTIVITYCATEGORYS = 1018;
    /**
     * No description is given for 1019. It fills the slot between the footprint activity
     * categories (1018) and the article categories (1020), so the numbering stays unbroken.
     */
    public final static int SPECIALGOODS = 1019;
    /** 足迹获取资讯类型列表*/
    public final static int ARTICLECATEGORYS = 1020;
    /** 足迹获取资讯列表*/
    public final static int ARTICLELISTS = 1021;
    /** 足迹获取资讯评论*/
    public final static int ARTICLEADDCOMMENT = 1022;
    /** 足迹获取资讯点赞*/
     public final static int ARTICLEADDPRAISE = 1023;

     /** 足迹获取资讯收藏*/
     public final static int ARTICLEADDCOLLECT = 1024;

     /** 足迹获取资讯取消收藏*/
    public final static int ARTICLECANCELCOLLECT = 1025;
    /** 足迹获取资讯取消点赞*/
    public final static int ARTICLECANCELPRAISE = 1026;
    /** 资讯详情*/
    public final static int ARTICLEDETAIL = 1027;

    /** 公益点赞发布身份类型*/
    public final static int PUBLICPRAISECATEGORYS = 1028;

    /** 上传图片*/
    public final static int UPLOADPHOTOS = 1029;
    /** 动态详情*/
    public final static int ACTIVITYDETAIL = 1030;
    /** 动态收藏*/
    public final static int ACTIVITYADDCOLLECT = 1031;
    /** 动态取消收藏*/
    public final static int ACTIVITYCANCELCOLLECT = 1032;
    /** 公益点赞发布点赞*/
    public final static int PUBLICPRAISEADD = 1033;
    /** 公益点赞点赞列表*/
    public final static int PUBLICPRAISELISTS = 1034;
    /** 公益点赞详情*/
    public final static int PUBLICPRAISEDETAIL = 1035;
    /** 公益点赞详情点赞*/
    public final static int PUBLICPRAISEADDPRAISE = 1036;

    /** 公益点赞详情取消点赞*/
    public final static int PUBLICPRAISECANCELPRAISE = 1037;
    /** 获取邀请验证码和邀请规则*/
    public final static int REFERRALREFERRALRULES = 1038;

    /** 是否开启人脸识别*/
    public final static int REFERRALISAUTH = 1039;

    /** 我要邀请*/
    public final static int REFERRALADDEQUIPMENT = 1040;

    /** 我要评估*/
    public final static int REFERRALADDREFERRAL = 1041;

    /** 更新设备*/
    public final static int EQUIPMENTUPDATEINFO = 1042;
    /** 用户信息*/
    public final static int USERINFO = 1043;
    /** 修改密码*/
    public final static int USERSEDITPWD = 1044;
    /** 修改昵称*/
    public final static int USERSEDITNICKNAME = 1045;
    /** 修改头像*/
    public final static int USERSEDITPHOTO = 1046;
    /** 注册绑定重复手机号*/
    public final static int REGISTBINDREPEAT = 1047;
    /** 用户修改性别*/
    public final static int USERSEDITSEX = 1048;
    /** 我的器件*/
    public final static int USERSMYEQUIPMENTS = 1049;
    /** 获取器件过期时间*/
    public final static int EQUIPMENTGETEXPIRE_TIME = 1050;
    /** 完善设备信息*/
    public final static int EQUIPMENTIMPROVEINFO = 1051;
    /** 器件添加*/
    public final static int EQUIPMENTADD = 1052;

    /** 我的积分*/
    public final static int USERSMYSCORES = 1053;
    /** 我的报名*/
    public final static int USERSMYENLIST = 1054;

    /** 我的点赞*/
    public final static int USERSMYPPRAISES = 1055;
    /** 我的邀请*/
    public final static int USERSMYREFERRALS = 1056;
    /** 帮助中心添加投诉*/
    public final static int HELPCENTERADDCOMPLAIN = 1057;
    /** 帮助中心投诉列表*/
    public final static int HELPCENTERCOMPLAINLISTS = 1058;
    /** 用户报名详情*/
    public final static int USERSENLISTDETAIL = 1059;
    /** 取消活动报名*/
    public final static int ACTIVITYCANCELENLIST = 1060;
    /** 处理二维码*/
    public final static int ACTIVITYDEALQRCODE = 1061;
    /** 我的收藏*/
    public final static int USERSMYCOLLECTS = 1062;
    /** 删除我的收藏*/
    public final static int USERSDELCOLLECT = 1063;
    /** 我的活动报名*/
    public final static int USERSSIGNUP = 1064;
    /** 获取分享活动内容链接*/
    public final static int WELCOMEGETSHAREURL = 1065;
    /** 添加活动报名*/
    public final static int ACTIVITYADDENLIST = 1066;
    /** 获取app下载链接*/
    public final static int WELCOMEGETAPPURL = 1067;
    /** 用电清单列表*/
    public final static int DAILYUSELISTS = 1068;
    /** 帮助中心历史投诉列表*/
    public final static int HELPCENTERCLEANINGLISTS = 1069;
    /** 获取客服在线地址*/
    public final static int WELCOMEGETONLINEURL = 1070;
    /** 获取商城地址*/
    public final static int WELCOMEGETSHOPURL = 1071;

    /** 是否授权过*/
    public final static int LOGINISAUTH = 1072;
    /** 获取h5的分享图链接*/
    public final static int WELCOMEGETSHAREURLH5 = 1073;
    /** 大师列表*/
    public final static int MASTERLISTS = 1074;
    /** 我的优惠券*/
    public final static int COUPONS = 1075;
    /** 规则列表*/
    public final static int SCORE_RULES = 1076;
    /** 服务类型*/
    public final static int SERVICE_TYPE = 1077;
    /** 新增维修服务*/
    public final static int ADDSERVICE = 1078;
    /** 动态点赞*/
    public final static int ACTIVITYADDPRAISE = 1079;
    /** 动态取消点赞*/
    public final static int ACTIVITYCANCLEPRAISE = 1080;
    /** 获取服务订单列表*/
    public final static int SERVICE_ORDER_LIST = 1081;
    /** 获取服务订单详情*/
    public final static int SERVICE_ORDER_DETAIL = 1082;
    /** 服务订单完成*/
    public final static int SERVICE_ORDER_COMPLETE = 1083;
    /** 取消服务订单*/
    public final static int SERVICE_ORDER_CANCLE = 1084;
    /** 订单评价*/
    public final static int SERVICE_ORDER_EVA = 1085;
    /** 服务收费标准*/
    public final static int SERVICE_CHARGE_STANDARD = 1086;
    /** 修改服务信息*/
    public final static int UPDATE_SERVICE = 1087;

    /** 获取电价订单列表*/
    public final static int MARKET_ORDER_LIST = 1088;
    /** 获取类型*/
    public final static int MARKET_ORDER_TYPES = 1089;
    /** 获取我的电价详情*/
    public final static int MARKET_ORDER_DETAIL = 1090;
    /** 取消我的电价购买*/
    public final static int MARKET_ORDER_CANCLE = 1091;

    /** 提醒我的电价购买*/
    public final static int MARKET_ORDER_REMID = 1092;
    /** 完成我的电价购买*/
    public final static int MARKET_ORDER_COMPLETE = 1093;
    /** 上传视频*/
    public final static int UPLOAD_VIDEO = 1094;
    /** 关于我们*/
    public final static int ABOUT_US = 1095;
    /** 判断是否签到*/
    public final static int IS_SIGN = 1096;

    /** 获取分享信息*/
    public final static int GET_SHARE_INFO = 1097;
    /** 获取购买电价时段列表*/
    public final static int GET_TIME_SLOT = 1098;
    /** 保存电价标准*/
    public final static int SAVE_COMPLETE_INFO = 1099;
    /** 获取弹窗信息*/
    public final static int GET_POPUP_INFO = 1100;
    /** 获取主页索引*/
    public final static int GET_HOME_INDEX = 1101;
    /** 真实姓名*/
    public final static int USERSEDITREALNAME = 1102;


    /**
     * 200 lies outside every other int range here (1–3, 10, 500–501, 1001–1102), so it cannot be
     * confused with an operation code, search kind or result code when compared against them.
     */
    public final static int SUCCESS_CODE = 200;

    /**
     * FILTER_RESULT and EDIT use 500 and 501, clear of the 1001–1102 block and of SUCCESS_CODE, so
     * a value read back matches exactly one constant in this class.
     */
    public static final int FILTER_RESULT = 500;
    public static final int EDIT = 501;


    /**
     * This is a String key, not an int. Writer and reader must both use this constant, because a
     * retyped literal that differs by one character silently finds nothing.
     */
    public static final String CURRENT_INDEX = "current_index";
    /**
     * The page size is 10 items. A caller that counts pages from 1 would start page 3 at item (3 −
     * 1) × 10 + 1 = 21 and end it at item 30.
     */
    public static final int PAGE_COUNT = 10;

    /**商品类别搜索*/
    public static final int SEARCH_ACT = 1;
    /**发布咨询搜索*/
    public static final int SEARCH_CONSULT = 2;
    /**点赞历史搜索*/
    public static final int SEARCH_REPOUTATION = 3;
    /** 器材id*/
    public static final String EQUIPMENT_ID = "equipment_id";
    /** 过滤筛选结果*/
    public static final String FITER_REPOUTATION = "fiter_repoutation";
    /** 是否第一次使用*/
    public static final String IS_FIRST_USE = "is_first_use";
    /** sp保存的用户信息名*/
    public static final String SP_USERINFO = "sp_userinfo";

    /** intent传值*/
    public static final String DATA = "data";
    /** 传递token*/
    public static final String EQUIPMENT_TOKEN = "equipment_token";
    /** 登录传账号*/
    public static final String LOGIN_ACCOUT = "login_accout";
    /** 登录传验证码*/
    public static final String LOGIN_CODE = "login_code";
    /**
     * This key has no doc comment. Like every other String key in this class, its value is the
     * lowercase form of the constant name.
     */
    public static final String PATH = "path";

    /**
     * Unlike the other identifiers, this one is a String holding digits. It must be compared with
     * equals, or parsed with Integer.parseInt to get 16, before it can be used as a number.
     */
    public static final String MENEID = "16";
}
