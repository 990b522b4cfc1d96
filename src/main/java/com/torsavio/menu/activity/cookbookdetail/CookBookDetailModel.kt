/*
 * Builds the request parameters for the cookbook detail screen's network calls and passes each set
 * to a service interface obtained from ServiceManager. Each method fills a new map with the menu
 * id plus whatever user, paging or device fields its endpoint takes. It then calls one endpoint
 * method and returns the resulting Observable composed with an RxSchedulers transformer. Most
 * calls go through createCookBook and cook_io_main and yield CookBookResultBean; only the feed
 * list uses createNew, io_main and ResultBean. The class holds no fields, so calls may come in any
 * order, and device values are read from SelectDevHelper at call time.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.text.TextUtils
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookDetailDeviceEntity
import com.torsavio.menu.data.CookParamsEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.service.ICookBookFeedService
import com.torsavio.menu.data.service.ICookbookDetailService
import com.torsavio.menu.dialog.SelectDevHelper
import io.reactivex.Observable

class CookBookDetailModel : CookBookDetailContract.Model {
    /**
     * Like, dislike and both basket calls always send userId, read at call time with no login
     * check, unlike requestCookbookInfo.
     */
    override fun sendMenuLike(menuId: Int): Observable<CookBookResultBean<Any>> {
        val params: HashMap<String, Any> = HashMap()
        params["menuId"] = menuId
        params["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .sendMenuLike(params)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun sendMenuDislike(menuId: Int): Observable<CookBookResultBean<Any>> {
        val params: HashMap<String, Any> = HashMap()
        params["menuId"] = menuId
        params["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .sendMenuDislike(params)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Sends the same menuId/userId pair as addMenuToBasket, but to the delete endpoint.
     */
    override fun removeMenuFromBasket(menuId: Int): Observable<CookBookResultBean<Any>> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["menuId"] = menuId
        queryMap["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .deleteOneMenuFromFoodBasket(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Starts from the map returned by getDefaultUserParam and adds a fixed first page of ten
     * items, filtered by forKitchenElectric.
     */
    override fun getRecommendList(forKitchenElectric: String): Observable<CookBookResultBean<ArrayList<MenuEntity>>> {
        val queryMap = CookBookQueryMapHelper.getDefaultUserParam()
        queryMap["page"] = 1
        queryMap["pageSize"] = 10
        queryMap["forKitchenElectric"] = forKitchenElectric
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookRecommendList(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun addMenuToBasket(menuId: Int): Observable<CookBookResultBean<Any>> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["menuId"] = menuId
        queryMap["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .addOneMenuToFoodBasket(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestCookbookInfo(menuId: Int): Observable<CookBookResultBean<CookBookDetailMenuEntity>> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["menuId"] = menuId
        // userId is added only for a logged-in user, so a guest's request carries menuId alone.
        if (UserLocalDataUtil.isLogin()) {
            queryMap["userId"] = UserLocalDataUtil.getUserId()
        }
        return ServiceManager.createCookBook(ICookbookDetailService::class.java).requestCookbookDetail(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Only menuId is sent, with no device or user field.
     */
    override fun requestNoDeviceCookParams(menuId: Int): Observable<CookBookResultBean<CookParamsEntity>> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["menuId"] = menuId
        return ServiceManager.createCookBook(ICookbookDetailService::class.java).getMenuParameterNoDeviceType(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Sends one type under the deviceType key, whereas requestCookParams2 sends a comma-joined
     * list under deviceTypes to another endpoint with a different result type.
     */
    override fun requestCookParams(selectType: String, menuId: Int): Observable<CookBookResultBean<CookParamsEntity>> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["menuId"] = menuId
        queryMap["deviceType"] = selectType
        return ServiceManager.createCookBook(ICookbookDetailService::class.java).requestParamsByDeviceAndMenu(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestCookDevices(
        menuId: Int,
        deviceType: String?
    ): Observable<CookBookResultBean<ArrayList<CookDetailDeviceEntity>>> {
        val defaultUserParam = CookBookQueryMapHelper.getDefaultUserParam()
        defaultUserParam["menuId"] = menuId
        // TextUtils.isEmpty is true for null as well as for an empty string, so the !! is reached
        // only with a non-empty deviceType; otherwise the device currently selected in
        // SelectDevHelper is used.
        defaultUserParam["checkDeviceType"] =
            if (TextUtils.isEmpty(deviceType)) SelectDevHelper.get().selectDevForCookbook else deviceType!!

        // 添加deviceTypes字段
        val deviceTypes = SelectDevHelper.get().bindDeviceTypes
        // Joins the bound device types with commas and adds none after the last item: [A, B, C]
        // gives "A,B,C", and a single A gives "A".
        val deviceTypesBuilder = StringBuilder()
        deviceTypes.forEachIndexed { index, type ->
            deviceTypesBuilder.append(type)
            // 添加逗号分隔符，不在最后一项添加逗号
            if (index < deviceTypes.size - 1) {
                deviceTypesBuilder.append(",")
            }
        }
        
        // An empty bound list yields an empty string, and then deviceTypes is left out of the
        // request instead of being sent empty.
        if (!TextUtils.isEmpty(deviceTypesBuilder.toString())) {
            defaultUserParam["deviceTypes"] = deviceTypesBuilder.toString()
        }

        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookbookConnDevices(defaultUserParam)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Requests the first five feed entries for this menu, ordered by update_time with the newest
     * first.
     */
    override fun getFeedList(menuId: Int): Observable<ResultBean<ResultListDTO<FeedItemEntity>>> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["page"] = 1
        queryMap["pageSize"] = 5
        queryMap["menuId"] = menuId
        queryMap["sort"] = "DESC"
        queryMap["type"] = 1
        queryMap["orderBy"] = "update_time"
        return ServiceManager.createNew(ICookBookFeedService::class.java).getFeedList(queryMap)
            .compose(RxSchedulers.io_main())
    }

    override fun requestCookParams2(deviceTypes: String,menuId: Int): Observable<CookBookResultBean<CookbookParamByDeviceEntity>> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["menuId"] = menuId
        queryMap["deviceTypes"] = deviceTypes
        return ServiceManager.createCookBook(ICookbookDetailService::class.java).requestSmartDeviceParams(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

}
