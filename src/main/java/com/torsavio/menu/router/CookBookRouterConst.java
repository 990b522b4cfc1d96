/*
 * Route path strings for the cookbook screens, exposed as public static constants so navigation
 * calls and route registrations use the same text. Each value is a slash-led path whose first
 * segment acts as a group. Most paths sit under /menu, but two use /sm (the search result and the
 * empty dialog host) and one uses /publish. Changing a path here changes where every caller
 * navigates, so it must stay equal to the path the target screen registers. No state is kept and
 * nothing is computed.
 */
package com.torsavio.menu.router;

import org.jetbrains.annotations.NotNull;

/**
 * Final and with a private constructor, so it can be neither subclassed nor created from outside;
 * the constants are static, so callers reach them through the class itself.
 */
public final class CookBookRouterConst {
    /**
     * Private, so the INSTANCE field below is the only object of this class that can exist.
     */
    private CookBookRouterConst() {
    }

    /**
     * Single shared instance created when the class loads. None of the constants need it, since
     * they are all static; it only gives callers an object reference to this holder.
     */
    @NotNull
    public static final CookBookRouterConst INSTANCE = new CookBookRouterConst();

    //主页
    @NotNull
    public static final String MAIN = "/menu/main";
    //逛逛菜谱
    @NotNull
    public static final String COOKBOOK_MAINFRAGMENT = "/menu/mainfragment";
    //热点搜索
    @NotNull
    public static final String COOKBOOK_SEARCH = "/menu/cookBookSearch";
    //热点搜索结果
    @NotNull
    public static final String COOKBOOK_SEARCH_RESULT = "/sm/searchResult";
    //菜谱详情
    @NotNull
    public static final String COOKBOOK_DETAIL = "/menu/detail";
    //所有分类
    @NotNull
    public static final String COOKBOOK_CATEGORY_ALL = "/menu/category";
    //具体某个分类
    @NotNull
    public static final String COOKBOOK_CATEGORY_DETAIL = "/menu/menuCategoryItemDetail";
    //所有专题
    @NotNull
    public static final String COOKBOOK_TOPIC = "/menu/topic";
    //具体某个专题详情
    @NotNull
    public static final String COOKBOOK_TOPIC_DETAIL = "/menu/topic/detail";
    //收藏榜单（今日最火，人气最佳）
    @NotNull
    public static final String COOKBOOK_COLLECT_DETAIL = "/menu/collect/detail";

    //省钱美食天天m计划 - "每日新菜"全部美食
    @NotNull
    public static final String COOKBOOK_FOOD_BASKET = "/menu/basket";
    //省钱美食天天m计划 - 新版 "每日新菜"全部美食 - 精品榜
    @NotNull
    public static final String COOKBOOK_FOOD_RANKING_LIST_NEW = "/menu/foodRankingListnew";
    //省钱美食天天m计划 - "每日新菜"全部美食 - 精品榜
    @NotNull
    public static final String COOKBOOK_FOOD_RANKING_LIST = "/menu/foodRankingList";
    //省钱美食天天m计划 - "美食日历"  -月历
    @NotNull
    public static final String COOKBOOK_FOOD_CALENDAR = "/menu/foodCalendar";

    //  盲盒菜谱替换材料界面
    @NotNull
    public static final String COOKBOOK_BLINDBOX_GUIDE = "/menu/blindbox/guide";
    //  盲盒菜谱详情
    @NotNull
    public static final String COOKBOOK_BLINDBOX_DETAIL = "/menu/blindbox/detail";
   //  空界面
    @NotNull
    public static final String COOKBOOK_EMPTY_ACT_FOR_DIALOG = "/sm/emptyact";

    //  发布菜谱
    @NotNull
    public static final String COOKBOOK_PUBLISH_COOK = "/publish/releaseWom";
    //  顶部tab栏 - 预菜
    @NotNull
    public static final String COOKBOOK_PRE_MENU = "/menu/preWorkCookVC";
    //  顶部tab栏 - 为您做菜
    @NotNull
    public static final String COOKBOOK_FOR_USER = "/menu/cookForUser";
    //  ocr识别两次材料的页面
    @NotNull
    public static final String COOKBOOK_OCR_MATERIAL = "/menu/ocrMaterial";
    //  ocr识别两次材料的页面
    @NotNull
    public static final String COOKBOOK_OCR_MATERIAL_FOR_NFC = "/menu/ocrMaterialForNfc";
    //  ocr识别两次材料的页面, 新包含側切換
    @NotNull
    public static final String COOKBOOK_OCR_MATERIAL_FOR_NFC_NEW = "/menu/ocrMaterialForNfcNew";
    //  收藏和浏览记录
    @NotNull
    public static final String COOKBOOK_COLLECTION_AND_HISTORY = "/menu/collectionList";
    //  我的收藏
    @NotNull
    public static final String COOKBOOK_MY_COLLECTION = "/menu/mycollectionList";
    //  美食大赛弹框
    @NotNull
    public static final String COOKBOOK_COMPETITION = "/menu/competition";
    //  美食大赛结果
    @NotNull
    public static final String COOKBOOK_COMPETITION_RESULT = "/menu/competitionresult";
    //  用户上传cook
    @NotNull
    public static final String COOKBOOK_UPLOAD_ADD_COOKBOOK = "/menu/userupload/main";

    //  输入用户上传菜谱的名称
    @NotNull
    public static final String COOKBOOK_UPLOAD_ADD_COOKBOOK_NAME = "/menu/upload/cookbookname";

    //  用户上传的菜谱详情
    @NotNull
    public static final String COOKBOOK_DETAIL_USER_UPLOADED_COOKBOOK_DETAIL = "/menu/myDetail";

    //  用户上传的菜谱列表
    @NotNull
    public static final String COOKBOOK_USER_UPLOADED_MENU_LIST_FRG = "/menu/useruploadedfrg";

    //  用户上传的菜谱详情, 修改分步的图片
    @NotNull
    public static final String COOKBOOK_USER_MODIFY_UPLOAD_STEP = "/menu/upload/modifystep";

    //  用户贡献菜谱预览
    @NotNull
    public static final String COOKBOOK_DETAIL_CONTRIBUTE_PREVIEW = "/menu/contribute/preview";

    //  用户贡献拍照拍菜式 图片预览
    @NotNull
    public static final String COOKBOOK_IMG_OCR_FOR_AI = "/menu/imgOcrForAi";

}
