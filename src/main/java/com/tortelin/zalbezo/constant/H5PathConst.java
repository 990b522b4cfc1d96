/*
 * Collects the web page URLs the app opens. Member pages such as credit, card, commission, task
 * center, level and logout are built on the current server host. Privacy, agreement, permission
 * and sharing links come from the account component or from fixed addresses.
 */
package com.tortelin.zalbezo.constant;

import com.tortelin.mylibrary.net.ServerUrlManager;
import com.torsavio.component_account.constant.AccountPathConst;

/**
 * The host-based fields are static and non-final, and each is computed once when the class loads.
 * They keep the host ServerUrlManager gave at that moment. A later host change, such as the debug
 * switch clearing ServerUrlManager, does not reach them unless they are reassigned.
 */
public class H5PathConst {

    /**
     * 历史积分调整记录“我的积分”页面
     */
    public static String MY_INTERGRAL_PATH = ServerUrlManager.getHost() + "web/pages/myCredit.html";

    /**
     * 彩钞回收-我的彩钞卡页面
     */
    public static String MY_CARD_PATH = ServerUrlManager.getHost() + "web/pages/myCard.html";

    /**
     * 代言赚钱 我的佣金 页面
     */
    public static String MY_COMMISSION_PATH = ServerUrlManager.getHost() + "web/pages/myCommission.html";

    /**
     * 历史积分调整记录配置的任务中心页面
     */
    public static String INTERGRAL_TASK = ServerUrlManager.getHost() + "web/pages/taskCenter.html";

    /**
     * 代言赚钱任务中心页面
     */
    public static String COMMISSION_TASK = ServerUrlManager.getHost() + "web/pages/commissionEarn.html";

    /**
     * 会员等级页面
     */
    public static String VIP_LEVEL = ServerUrlManager.getHost() + "web/pages/myLevel.html";

    /**
     * 注销登录页面
     */
    public static String LOGINOUT = ServerUrlManager.getHost() + "web/pages/cancelLogin.html";

    /**
     * 《隐私政策》url地址
     */
    public static String PRIVACY_PATH = AccountPathConst.PRIVACY_PATH;

    /**
     * 《隐私政策摘要》url地址
     */
    public static String PRIVACY_BRIEF_PATH = "https://club.example/web/pages/instructions/commonManage.html?type=8";

    /**
     * 《用户协议》url地址
     */
    public static String USER_PRIVACY_PATH = AccountPathConst.USER_PRIVACY_PATH;

    /**
     * 《应用权限说明》url地址
     */
    public static String APP_PERMISSION_PATH = AccountPathConst.APP_PERMISSION_PATH;

    /**
     * 《隐私政策》url文件
     */
    public static String PRIVACY_DOWNLOAD_PATH = "https://club.example/assets/pdf/privacy.pdf";

    /**
     * 《用户协议》url文件
     */
    public static String USER_PRIVACY_DOWNLOAD_PATH = "https://club.example/assets/pdf/user.pdf";

    /**
     * 第三方共享列表url地址
     */
    public static String THIRD_SHARE_LIST_PATH = "https://club.example/web/pages/instructions/commonManage.html?type=7";

    /**
     * 个人信息列表url地址
     */
    public static String PERSONAL_INFO_LIST_PATH = "https://club.example/web/pages/instructions/sharedList.html";

}
