/*
 * Declares the HTTP endpoints as a Retrofit service interface. Each method maps to a verb, a
 * relative path, and its query, body or multipart arguments, and returns an RxJava 2 Observable of
 * the raw ResponseBody, so the caller parses the reply. Paths come either from URLConstant
 * constants or from string literals written here, and both resolve against the base URL of the
 * Retrofit instance that creates the interface. Because the return type is
 * io.reactivex.Observable, that Retrofit instance needs an RxJava 2 call adapter. The methods
 * taking @Body objects need a converter able to serialize those bean types.
 */
package com.tortelin.mylibrary.netutils.netapi;

import com.tortelin.mylibrary.dev.diy.DiyParamData;
import com.tortelin.mylibrary.dev.diy.qSixDiy;
import com.tortelin.mylibrary.dev.netprop.ModifyDeviceNameBean;
import com.tortelin.mylibrary.dev.netprop.RadioVipRequest;
import com.tortelin.mylibrary.netutils.constant.AddCommentBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit.create(HttpApi.class) supplies the implementation. Calling a method only builds a cold
 * Observable, and the HTTP request is sent when that Observable is subscribed, once per
 * subscription.
 */
public interface HttpApi {

    /**
     * Posts the AddCommentBean as the request body through the configured converter. The path is a
     * literal equal to URLConstant.ADD_COMMENT, so changing that constant does not move this
     * route.
     */
    @POST("menu/addComment")
    Observable<ResponseBody> addComment(@Body AddCommentBean addCommentBean);

    /**
     * Every argument goes into the URL query in declaration order, e.g. findCommentList(5, 1, 10,
     * "u1") requests menu-anon/findCommentList?menuId=5&page=1&pageSize=10&userId=u1. Retrofit
     * leaves out a query parameter whose value is null, so a null userId sends only the first
     * three.
     */
    @GET("menu-anon/findCommentList")
    Observable<ResponseBody> findCommentList(@Query("menuId") int menuId, @Query("page") int page,
                                             @Query("pageSize") int pageSize,@Query("userId") String userId);

    /**
     * A POST with no body argument: the ids travel in the query string and Retrofit sends an empty
     * request body.
     */
    @POST("menu/supportComment")
    Observable<ResponseBody> supportComment(@Query("commentId") int commentId, @Query("menuId") int menuId,
                                            @Query("userId") String userId);

    /**
     * Takes the same three query ids as supportComment but sends them with DELETE to its own path.
     */
    @DELETE("menu/cancelSupportComment")
    Observable<ResponseBody> cancelSupportComment(@Query("commentId") int commentId, @Query("menuId") int menuId,
                                                  @Query("userId") String userId);

    /**
     * Paged like findCommentList but keyed by commentId instead of menuId. The int page and
     * pageSize sit side by side, so swapping them still compiles.
     */
    @GET("menu-anon/findCommentRevertList")
    Observable<ResponseBody> findCommentRevertList(@Query("commentId") int commentId, @Query("page") int page,
                                                   @Query("pageSize") int pageSize,@Query("userId") String userId);

    /**
     * Sends only the comment id; no user id is part of this request.
     */
    @DELETE("menu/deleteComment")
    Observable<ResponseBody> deleteComment(@Query("commentId") int commentId);

    /**
     * Retrofit URL-encodes query values, so a keyword with spaces or non-ASCII characters is
     * percent-encoded before sending.
     */
    @POST("menu/addSearchHistory")
    Observable<ResponseBody> addSearchHistory(@Query("userId") String userId, @Query("keyword") String keyword);


    /**
     * Keyed only by userId, the same single parameter that deleteSearchHistory sends.
     */
    @GET("menu/findSearchHistory")
    Observable<ResponseBody> findSearchHistory(@Query("userId") String userId);

    /**
     * Uses DELETE with the same userId, and unlike addSearchHistory it passes no keyword.
     */
    @DELETE("menu/deleteSearchHistory")
    Observable<ResponseBody> deleteSearchHistory(@Query("userId") String userId);

    /**
     * Same shape as supportComment without the comment id: menuId and userId are query parameters
     * of a bodyless POST.
     */
    @POST("menu/supportMenu")
    Observable<ResponseBody> supportMenu(@Query("menuId") int menuId,
                                         @Query("userId") String userId);

    /**
     * Argument order here is userId, page, pageSize, unlike findCommentList, where page and
     * pageSize come before userId.
     */
    @GET("menu-anon/hotRecommend")
    Observable<ResponseBody> getHotRecommend(@Query("userId") String userId,
                                             @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Takes no arguments, so the POST carries only an empty body. Its literal path equals
     * URLConstant.ADD_MENU.
     */
    @POST("menu/addMenu")
    Observable<ResponseBody> addMenu();

    /**
     * 删除菜谱
     *
     * @param menuId
     */
    @DELETE(URLConstant.DELETE_MENU)
    Observable<ResponseBody> deleteMenu(@Query("menuId") String menuId);

    /**
     * pageSize is the first parameter and page the second, the reverse of findCommentList and
     * getHotRecommend. Both are int, so a swapped call compiles and requests the wrong page.
     */
    @GET("menu/findBrowseHistoryForApp")
    Observable<ResponseBody> requestBrowseHistory(@Query("pageSize") int pageSize,
                                                  @Query("page") int page,
                                                  @Query("userId") String userId);
    //菜公开列表
    @GET("menu-anon/findCheckMenuListForApp")
    Observable<ResponseBody> requestCookList(@Query("pageSize") int pageSize,
                                             @Query("page") int page);

    //获取驱蚊专辑和雷达波Q6
    @GET("menu-anon/findMenuColumnNewTop")
    Observable<ResponseBody> findMenuColumnNewTop(@Query("deviceMacList") String deviceMacList,
                                                  @Query("codeId") int codeId,
                                                  @Query("userId") String userId,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("page") int page);

    /**
     * Shares its path with findMenuColumnNewTop but sends a different query set: codeId,
     * selectType, deviceType, pageSize and page. Retrofit allows several methods on one path.
     */
    @GET("menu-anon/findMenuColumnNewTop")
    Observable<ResponseBody> findMenuColumnNewTop2(@Query("codeId") int codeId,
                                                   @Query("selectType") int selectType,
                                                   @Query("deviceType") String deviceType,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("page") int page);

    /**
     * Each map entry becomes one form-data part named by its key, with content and media type
     * taken from its RequestBody. A null map, key or value makes Retrofit throw, and an empty map
     * fails because OkHttp refuses a multipart body with no parts.
     */
    @Multipart
    @POST(URLConstant.UPLOAD_FILE)
    Observable<ResponseBody> uploadFile(@PartMap Map<String, RequestBody> jsonFile);

    /**
     * 菜谱获取banner
     */
    @GET(URLConstant.BANNER_URL)
    Observable<ResponseBody> getBannerData();

    /**
     * @param deviceType
     */
    @GET(URLConstant.FIND_APP_MENU_CURRENT_VERSION)
    Observable<ResponseBody> findAppMenuCurrentVersion(@Query("deviceType") String deviceType);


    /**
     * 获取省市区信息
     */
    @GET(URLConstant.FIND_CALLLIST)
    Observable<ResponseBody> findCalllist(@Query("callWord") String callWord);

    /**
     * 搜索
     */
    @GET(URLConstant.FIND_MENU_LIST)
    Observable<ResponseBody> findMenulist(@Query("keyword") String keyword,
                                          @Query("page") int page,
                                          @Query("pageSize") int pageSize);

    /**
     * menuId is an int here, while deleteMenu sends its menuId as a String; in both cases it
     * reaches the query as text.
     */
    @GET(URLConstant.GET_MENU_DETAIL)
    Observable<ResponseBody> getMenuDetail(@Query("menuId") int menuId);
    /**
     * 获取系统时间
     */
    @GET("getSysTime.do")
    Observable<ResponseBody> getCurrentNetTime();

    @POST(URLConstant.RADIO_USER_VIP)
    Observable<ResponseBody> upgradeRadioUserVip(@Body RadioVipRequest request);

    @GET("api3.do?api=mtop.common.getTimestamp")
    Observable<ResponseBody> getCurrentNetTimeNew();

    /**
     * 查询收藏列表
     *
     * @param userId
     * @param parentMenuId
     */
    @GET(URLConstant.FIND_MENUS_IN_BOOKMARK)
    Observable<ResponseBody> findMenusInBookmark(@Query("userId") String userId, @Query("parentId") String parentMenuId);

    /**
     * 查询群组内设备列表
     *
     * @param groupId
     */
    @GET(URLConstant.FIND_MENUS_IN_DEVICE_BOOKMARK)
    Observable<ResponseBody> findMenusInDeviceBookmark(@Query("deviceMac") String groupId);

    /**
     * 创建收藏夹
     *
     * @param userId
     * @param bookmarkName
     */
    @POST(URLConstant.ADD_BOOKMARK)
    Observable<ResponseBody> addBookMark(@Query("userId") String userId,
                                         @Query("name") String bookmarkName
    );

    /**
     * 更新收藏夹
     *
     * @param userId
     * @param folderID
     * @param parentID
     * @param bookmarkName
     * @param oldName
     */
    @POST(URLConstant.UPDATE_BOOKMARK)
    Observable<ResponseBody> updateBookMark(@Query("userId") String userId,
                                            @Query("groupId") String folderID,
                                            @Query("parentId") String parentID,
                                            @Query("name") String bookmarkName,
                                            @Query("oldName") String oldName);
    /**
     * 更新群组名称
     *
     * @param request
     */
    @POST(URLConstant.UPDATE_DEVICE_BOOKMARK)
    Observable<ResponseBody> updateDeviceBookMark(@Body ModifyDeviceNameBean request);
    /**
     * 删除收藏夹
     *
     * @param userId
     * @param groupId
     * @param parentId
     * @param menuName
     */
    @DELETE(URLConstant.DELETE_BOOKMARK)
    Observable<ResponseBody> deleteBookmark(@Query("userId") String userId,
                                            @Query("groupId") String groupId,
                                            @Query("parentId") String parentId,
                                            @Query("name") String menuName);

    /**
     * 查询收藏栏
     *
     * @param userId
     * @param menuId
     */
    @GET(URLConstant.FIND_BOOKMARK)
    Observable<ResponseBody> findBookMark(@Query("userId") String userId, @Query("menuId") int menuId);

    /**
     * 查询设备绑定在哪些收藏栏下
     *
     * @param deviceMacList
     */
    @GET(URLConstant.FIND_DEVICE_BOOKMARK)
    Observable<ResponseBody> findDeviceBookmark(@Query("deviceMacList") String[] deviceMacList);

    /**
     * 查询设备绑定在哪些收藏栏下
     *
     * @param menuId
     * @param userId
     */
    @GET(URLConstant.FIND_DEVICE_AND_APP_BOOKMARK)
    Observable<ResponseBody> findDeviceAndAppBookmark(@Query("menuId") int menuId, @Query("userId") String userId);

    /**
     * 查询设备绑定在哪些收藏栏下
     *
     * @param menuId
     * @param userId
     * @param deviceMacList
     */
    @GET(URLConstant.FIND_DEVICE_AND_APP_BOOKMARK)
    Observable<ResponseBody> findDeviceAndAppBookmark(@Query("menuId") int menuId, @Query("userId") String userId, @Query("deviceMacList")String[] deviceMacList);

    /**
     * 查询菜谱关联的设备
     *
     * @param menuId
     * @param userId
     */
    @GET(URLConstant.FIND_MENU_DEFAULT_ARITHMETIC)
    Observable<ResponseBody> findMenuDefaultArithmetic(@Query("menuId") int menuId, @Query("userId") String userId);

    /**
     * 查询未添加该菜谱的收藏栏列表
     *
     * @param deviceMacList
     * @param menuId
     */
    @GET(URLConstant.FIND_MENU_NO_IN_DEVICE_BOOKMARK)
    Observable<ResponseBody> findMenuNoInDeviceBookmark(@Query("deviceMacList") String[] deviceMacList, @Query("menuId") int menuId);

    /**
     * Q6重量参数
     *
     * @param menuId
     */
    @GET(URLConstant.FIND_WEIGHT_PATTERN)
    Observable<ResponseBody> findWeightPattern(@Query("menuId") int menuId);

    /**
     * 菜谱算法
     *
     * @param parameterId
     */
    @GET(URLConstant.FIND_MENU_ARITHMETIC)
    Observable<ResponseBody> findMenuArithmetic(@Query("parameterId") int parameterId);

    /**
     * 菜谱参数
     *
     * @param deviceType
     * @param menuTrueId
     */
    @GET(URLConstant.FIND_MENU_PARAMETER)
    Observable<ResponseBody> findMenuParameter(@Query("deviceType") String deviceType, @Query("menuId") int menuTrueId);

    /**
     * 自定义菜谱查询
     *
     * @param MenuId
     * @param userId
     */
    @GET(URLConstant.FIND_Q6_DIY)
    Observable<ResponseBody> findQSixDiy(@Query("deviceMac") String MenuId, @Query("userId") String userId);

    /**
     * 添加自定义量化
     *
     * @param diyQuantizationBean
     */
    @POST(URLConstant.ADD_Q6_DIY)
    Observable<ResponseBody> addQSixDiy(@Body qSixDiy diyQuantizationBean);

    /**
     * 修改自定义量化
     *
     * @param diyParamData
     */
    @POST(URLConstant.UPDATE_Q6_DIY)
    Observable<ResponseBody> updateQSixDiy(@Body DiyParamData diyParamData);

    /**
     * 删除自定义量化
     *
     * @param diyId
     */
    @DELETE(URLConstant.DELETE_Q6_DIY)
    Observable<ResponseBody> deleteQSixDiy(@Query("diyId") int diyId);

    /**
     * 获取获取可订阅的父栏目ID列表
     */
    @GET(URLConstant.FIND_DIFFERENT_MENU_IDS)
    Observable<ResponseBody> findDifferentMenuIds(@Query("deviceType") String deviceType);

    /**
     * 查询所有订阅信息(首页)
     */
    @GET(URLConstant.FIND_ALL_SUBSCRIBE)
    Observable<ResponseBody> findAllSubscribe(@Query("userId") String userId);

    /**
     * 订阅子菜单到收藏栏
     */
    @POST(URLConstant.SUBSCRIBE_MENU)
    Observable<ResponseBody> subscribeMenu(@Query("userId") String userId,
                                           @Query("menuId") int menuId,
                                           @Query("parentIds") int[] parentIds);
}
