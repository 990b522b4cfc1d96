/*
 * Holds the route path strings for the publishing screens and the contribution list fragment, as
 * constants on a class whose only instance is INSTANCE.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import org.jetbrains.annotations.NotNull;

/**
 *      desc  :    路由  常量
 */
public final class PublishRouterConst {

    /**
     * The private constructor leaves INSTANCE as the only object, and every constant is static
     * anyway.
     */
    private PublishRouterConst(){}

    @NotNull
    public static final PublishRouterConst INSTANCE = new PublishRouterConst();

    /**
     * 厨房作品发布 activity 路由
     */
    @NotNull
    public static final String COOKBOOK_PUBLISH_COOK = "/publish/releaseWom";

    @NotNull
    public static final String COOKBOOK_PUBLISH_PEOPLE_MADE_COOK = "/publish/peoplemadecook";

    @NotNull
    public static final String COOKBOOK_PUBLISH_PEOPLE_MADE_COOK_DETAIL = "/publish/productDetail";

    @NotNull
    public static final String COOKBOOK_PUBLISH_COOK_FINISH = "/publish/publishcookfinish";

    /**
     * 发布厨房作品 画火星 标签详情页
     */
    @NotNull
    public static final String COOKBOOK_PUBLISH_COOK_TAB = "/publish/tab";

    /**
     * 我的作品列表 fragment 路由
     */
    @NotNull
    public static final String PUBLISH_MY_CONTRIBUTE_LIST_FRG = "/community/myContributelistfrg";

}
