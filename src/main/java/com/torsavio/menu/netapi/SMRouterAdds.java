/*
 * Route path strings for this module's screens, kept as public constants so navigation calls and
 * route registrations share one spelling of each path, all under the /sm group.
 */
package com.torsavio.menu.netapi;

/**
 * 定义该模块内的路由key
 */
public class SMRouterAdds {

    //主页
    public static final String ROUTER_SM_MAIN = "/sm/main";
    //智能炒菜主页
    public static final String ROUTER_SM_SMMAIN = "/sm/smmain";
    public static final String ROUTER_SM_PIC_VIEW = "/sm/picview";
    public static final String ROUTER_SM_WEB = "/sm/web";
    //厨房知识
    public static final String ROUTER_SM_KITCHENKNOWLEDGE = "/sm/kitchenknowledge";
    public static final String ROUTER_SM_COMMENT = "/sm/comment";
    public static final String ROUTER_SM_REPLY = "/sm/commentreply";
    public static final String ROUTER_DEV_SMARTCOOK_CELL = "/sm/devsmartcookcell";
}
