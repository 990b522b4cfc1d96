/*
 * Collects relative endpoint paths as compile-time string constants that HttpApi's Retrofit
 * annotations reference, since annotation values must be constant expressions and these static
 * final literals are. Because javac inlines such constants into the classes that use them,
 * changing a value here takes effect only once those classes are recompiled. None of the paths
 * begins with a slash, so Retrofit resolves each one under the base URL's own path rather than
 * from the host root. Some routes are also spelled as literals inside HttpApi, and those do not
 * follow edits made here.
 */
package com.tortelin.mylibrary.netutils.netapi;

public class URLConstant {
    /**
     * Read by HttpApi.uploadFile, which sends it as a multipart POST.
     */
    public final static String UPLOAD_FILE = "menu/uploadFile";//上传图片
    public final static String UPDATE_MENU = "menu/updateMenu";//发布菜谱
    /**
     * Same text as the literal path on HttpApi.addMenu.
     */
    public final static String ADD_MENU = "menu/addMenu";//草稿菜谱
    /**
     * Read by HttpApi.getBannerData, a GET with no parameters.
     */
    public final static String BANNER_URL = "menu-anon/findViewPager";//查询banner轮播
    //查询菜谱栏目列表
    public final static String FIND_CALLLIST = "menu-anon/findCallList";//查询CallList
    /**
     * Read by HttpApi.findMenulist with keyword, page and pageSize.
     */
    public final static String FIND_MENU_LIST = "menu-anon/findMenuList";//查询monuList

    /**
     * Read by HttpApi.deleteMenu, sent with DELETE and a String menuId.
     */
    public static final String  DELETE_MENU = "menu/deleteMenu";

    //发现页
    public final static String FIND_APP_MENU_COLUMN_NEW_TOP = "menu-anon/findMenuColumnNewTop";//获取发现页热门排行
    /**
     * Read by HttpApi.findAppMenuCurrentVersion, whose only query is deviceType.
     */
    public final static String FIND_APP_MENU_CURRENT_VERSION = "menu/findAppMenuCurrentVersion";//获取app的下载链接和最新版本号
    /**
     * Read by HttpApi.getMenuDetail with an int menuId.
     */
    public final static String GET_MENU_DETAIL = "menu-anon/getMenuDetail";//获取菜单详情
    public static final String REQUEST_FIND_MENU_COLUMN = "menu-anon/findMenuColumn";
    //收藏
    public static final String REQUEST_GET_COLLECTION_LIST = "menu/bookmark";
    //退订
    public static final String REQUEST_MOVE_TO_DEFAULT = "menu/moveToDefault";
    //订阅所有默认栏目
    public static final String REQUEST_SUBSCRIBE_DEFAULT_MENU = "menu/subscribeDefaultMenu";
    //可订阅的栏目个数
    public static final String REQUEST_GET_SUBSCRIBE_INFO = "menu/getSubscribeInfo";
    //日历
    public static final String REQUEST_GET_FOOD_CALENDAR = "menu-anon/menuCalendarGetCalendar";
    //查询菜谱排行
    public static final String REQUEST_FIND_MENU_RANK = "menu-anon/findMenuRank";
    //菜公开列表
    public static final String REQUEST_COOK_LIST = "menu-anon/findCheckMenuListForApp";
    //浏览历史
    public static final String REQUEST_BROWSE_HISTORY = "menu/findBrowseHistoryForApp";
    //添加收藏夹
    public static final String ADD_BOOKMARK = "menu/addBookmark";
    //修改收藏夹
    public static final String UPDATE_BOOKMARK = "menu/updateBookmark";
    //删除收藏夹
    public static final String DELETE_BOOKMARK = "menu/deleteBookmark";
    //菜谱-查询收藏列表
    public static final String FIND_BOOKMARK = "menu/findBookmark";
    //添加设备查询收藏栏列表
    public static final String FIND_BOOKMARK_LIST = "menu/findBookmarkList";
    //查询群组内的设备列表
    public static final String FIND_MENUS_IN_DEVICE_BOOKMARK = "menu/findMenusInDeviceBookmark";
    //查询群组内设备关联的收藏栏
    public static final String FIND_DEVICE_BOOKMARK = "menu/findDeviceBookmark";
    //更新群组名称
    public static final String UPDATE_DEVICE_BOOKMARK = "menu/updateDeviceBookMark";

    //查询设备绑定在哪些收藏栏
    public static final String FIND_DEVICE_AND_APP_BOOKMARK = "menu/findDeviceAndAppBookmark";
    //查询设备绑定菜谱
    public static final String FIND_MENU_DEFAULT_ARITHMETIC = "menu/findMenuDefaultArithmetic";
    //查询未添加该菜谱的收藏栏
    public static final String FIND_MENU_NO_IN_DEVICE_BOOKMARK = "menu/findMenuNoInDeviceBookmark";
    //查询群组内所有设备
    public static final String FIND_MENUS_IN_BOOKMARK = "menu/findMenusInBookmark";
    // 查询阿拉丁重量参数
    public static final String FIND_WEIGHT_PATTERN = "menu/findWeightPattern";
    //查询菜谱算法
    public static final String FIND_MENU_ARITHMETIC = "menu/findMenuArithmetic";
    // 查询菜谱参数
    public static final String FIND_MENU_PARAMETER = "menu/findMenuParameter";
    // 查询自定义菜谱
    public static final String FIND_Q6_DIY = "menu/findQSixDiy";
    // 添加自定义菜谱
    public static final String ADD_Q6_DIY = "menu/addQSixDiy";
    // 修改自定义菜谱
    public static final String UPDATE_Q6_DIY = "menu/updateQSixDiy";
    // 删除自定义菜谱
    public static final String DELETE_Q6_DIY = "menu/deleteQSixDiy";

    // 获取可订阅父栏目列表
    public static final String FIND_DIFFERENT_MENU_IDS = "menu-anon/findDifferentMenuIds";
    // 查询所有订阅信息
    public static final String FIND_ALL_SUBSCRIBE = "menu/findAllSubscribe";
    // 订阅子菜单到收藏栏
    public static final String SUBSCRIBE_MENU = "menu/subscribeMenu";

    //评论开始
    public static final String ADD_COMMENT = "menu/addComment";
    /**
     * This and the next four comment paths match literals written directly in HttpApi, which does
     * not read these constants, so a path change must be made in both places.
     */
    public static final String FIND_COMMENT_LIST = "menu-anon/findCommentList";
    public static final String SUPPORT_COMMENT = "menu/supportComment";
    public static final String CANCEL_SUPPORT_COMMNET = "menu/cancelSupportComment";
    public static final String FIND_COMMENT_REVERT_LIST = "menu-anon/findCommentRevertList";
    public static final String DELETE_COMMENT = "menu/deleteComment";

    //搜索
    public static final String ADD_SEARCH_HISTORY = "menu/addSearchHistory";
    /**
     * Like the comment paths, the search-history paths are repeated as literals in HttpApi rather
     * than read from here.
     */
    public static final String FIND_SEARCH_HISTORY = "menu/findSearchHistory";
    public static final String DELETE_SEARCH_HISTORY = "menu/deleteSearchHistory";

    //点赞
    public static final String SUPPORT_MENU = "menu/supportMenu";

    //推荐
    public static final String HOT_RECOMMEND = "menu-anon/hotRecommend";

    /**
     * The only path in this class outside the menu/ and menu-anon/ prefixes.
     * HttpApi.upgradeRadioUserVip posts a RadioVipRequest body to it.
     */
    public static final String RADIO_USER_VIP = "application/dragonfly/add";
}
