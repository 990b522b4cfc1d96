package com.torsavio.menu.collection.inter;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.dev.CookBookCollectInfo;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp;
import com.tortelin.mylibrary.dev.netprop.CollectionRequestDataProp;
import com.torsavio.menu.bean.response.SubscribeBean;
import com.torsavio.menu.collection.bean.CollectionFileEntity;
import com.torsavio.menu.collection.bean.CollectionFileItemEntity;
import com.torsavio.menu.data.MenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints. Nothing is sent until the returned Observable is subscribed. Array query
 * values are expanded into repeated parameters: deviceMacList {a, b} becomes
 * deviceMacList=a&deviceMacList=b. A null or empty array sends no parameter, and a null String
 * query value is also dropped. A null key or null value in the QueryMap throws
 * IllegalArgumentException instead of being skipped. menuId is a primitive int, so it is always
 * sent. Paths have no leading slash so they resolve under the base URL's path. Most POSTs put
 * their data in the query string; only getCollectionList sends a body.
 */
public interface ICollectService {


    /**
     * 添加设备普通用户或app用户一级收藏夹
     *
     * @param userId userId
     * @param name   收藏夹名称
     * @return 数据回调
     */
    @POST("menu/addBookmark")
    Observable<CookBookResultBean<AppBookmarkProp>> addBookMark(@Query("userId") String userId,
                                                                @Query("name") String name);

    /**
     * 查询用户
     * 当前设备mac数组 当为空查询当前账户下有没有设备id
     * 以及一级收藏列表返回菜谱是否收藏
     *
     * @param userId        用户id
     * @param menuId        菜谱id
     * @param deviceMacList deviceMacList
     * @return 数据回调
     */
    @GET("menu/findBookmarkList")
    Observable<CookBookResultBean<CollectionRequestDataProp>> findBookmarkList(@Query("userId") String userId, @Query("menuId") int menuId, @Query("deviceMacList") String[] deviceMacList);


    /**
     * 查询浏览历史
     *
     * @param hashMap       查询参数
     * @param deviceMacList 当前设备mac数组 当为空查询当前账户下有没有设备id
     * @return 数据回调
     */
    @GET("menu/findBrowseHistoryForApp")
    Observable<CookBookResultBean<MenuListEntity>> findBrowseHistoryForApp(@QueryMap HashMap<String, Object> hashMap, @Query("deviceMacList") String[] deviceMacList);

    /**
     * 只有app默认有此次收藏，有此记录就显示取消收藏
     * 没有只显示收藏按钮
     * 设备有一级和二级유무收藏都显示收藏标示
     *
     * @param deviceMacList deviceMacList
     * @param menuId        menuId
     * @return 数据回调
     */
    @GET("menu/findMenuNoInDeviceBookmark")
    Observable<CookBookResultBean<ArrayList<CookBookDeleteCollectInfo>>> findMenuNoInDeviceBookmark(@Query("deviceMacList") String[] deviceMacList, @Query("menuId") int menuId);

    /**
     * 查询当前用户APP默认收藏算法
     *
     * @param userId userId
     * @param menuId menuId
     * @return 数据回调
     */
    @GET("menu/findMenuDefaultArithmetic")
    Observable<CookBookResultBean<CookBookCollectInfo>> findMenuDefaultArithmetic(@Query("userId") String userId, @Query("menuId") int menuId);


    /**
     * 查询设备以及app所有收藏目录至少包含now-默认 得到有此次分类就取消
     *
     * @param userId        用户id
     * @param menuId        菜谱id
     * @param deviceMacList 设备mac集合
     * @return 数据回调
     */
    @GET("menu/findDeviceAndAppBookmark")
    Observable<CookBookResultBean<CollectionRequestDataProp>> findDeviceAndAppBookmark(@Query("userId") String userId, @Query("menuId") int menuId, @Query("deviceMacList") String[] deviceMacList);


    /**
     * 道具或者app用于收藏菜谱
     *
     * @param userId    客户id
     * @param menuId    菜单id
     * @param parentIds 父集合
     * @return 数据回调
     */
    @POST("menu/subscribeMenu")
    Observable<CookBookResultBean<SubscribeBean>> subscribeMenu(@Query("userId") String userId, @Query("menuId") int menuId, @Query("parentIds") int[] parentIds);

    /**
     * 收藏默认目录
     *
     * @param userId userId
     * @param menuId menuId
     * @return 数据回调
     */
    @POST("menu/subscribeDefaultMenu")
    Observable<CookBookResultBean<SubscribeBean>> subscribeDefaultMenu(@Query("userId") String userId, @Query("menuId") int menuId);


    /**
     * 获取收藏列表
     *
     * @param body 需要的参数
     * @return 数据回调
     */
    @POST("menu/bookmark")
    Observable<CookBookResultBean<ArrayList<CollectionFileEntity<CollectionFileItemEntity>>>> getCollectionList(@Body CollectRequestBody body);


}
