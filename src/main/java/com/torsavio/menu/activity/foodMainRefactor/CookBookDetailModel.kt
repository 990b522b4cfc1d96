/*
 * Builds the requests for the cookbook detail screen: recipe info, recommendations, feed posts,
 * device cooking parameters, connectable devices, likes, and the food basket. Most methods get
 * their service from ServiceManager.createCookBook, apply cook_io_main and return a
 * CookBookResultBean. getFeedList is the exception: it uses createNew with io_main and returns a
 * ResultBean. Each call builds its own parameter map. User ids come from UserLocalDataUtil, and
 * requestCookDevices also reads the selected and bound device types from SelectDevHelper. The
 * model holds no fields, so calls can be made in any order.
 */
package com.torsavio.menu.activity.foodMainRefactor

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
     * Adds to the default user parameters and always asks for the first page of 10 recommendations
     * for the given device filter.
     */
    override fun getRecommendList(forKitchenElectric: String): Observable<CookBookResultBean<ArrayList<MenuEntity>>> {
        val param = CookBookQueryMapHelper.getDefaultUserParam()
        param["page"] = 1
        param["pageSize"] = 10
        param["forKitchenElectric"] = forKitchenElectric
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookRecommendList(param)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * userId is sent whether or not the user is logged in. requestCookbookInfo, by contrast, adds
     * it only when logged in.
     */
    override fun sendMenuLike(menuId: Int): Observable<CookBookResultBean<Any>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        param["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .sendMenuLike(param)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Sends the same parameters as sendMenuLike to the dislike endpoint.
     */
    override fun sendMenuDislike(menuId: Int): Observable<CookBookResultBean<Any>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        param["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .sendMenuDislike(param)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Always fetches the first page of 5 posts, of type 1, sorted by update_time in descending
     * order. No user id is sent.
     */
    override fun getFeedList(menuId: Int): Observable<ResultBean<ResultListDTO<FeedItemEntity>>> {
        val param = hashMapOf<String, Any>()
        param["page"] = 1
        param["pageSize"] = 5
        param["menuId"] = menuId
        param["sort"] = "DESC"
        param["type"] = 1
        param["orderBy"] = "update_time"

        return ServiceManager.createNew(ICookBookFeedService::class.java)
                .getFeedList(param)
                .compose(RxSchedulers.io_main())
    }


    override fun requestCookbookInfo(
        menuId: Int,
    ): Observable<CookBookResultBean<CookBookDetailMenuEntity>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        // Guests send only menuId, so the request still works for a user who has not logged in.
        if (UserLocalDataUtil.isLogin()) {
            param["userId"] = UserLocalDataUtil.getUserId()
        }
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookbookDetail(param)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Sends one device type under "deviceType". requestCookParams2 instead sends a "deviceTypes"
     * string to a different endpoint and returns a different entity.
     */
    override fun requestCookParams(
        selectType: String,
        menuId: Int,
    ): Observable<CookBookResultBean<CookParamsEntity>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        param["deviceType"] = selectType
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestParamsByDeviceAndMenu(param)
            .compose(RxSchedulers.cook_io_main())
    }


    /**
     * 获取菜谱与设备的参数
     */
    override fun requestCookParams2(
        deviceTypes: String,
        menuId: Int,
    ): Observable<CookBookResultBean<CookbookParamByDeviceEntity>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        param["deviceTypes"] = deviceTypes
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
                .requestSmartDeviceParams(param)
                .compose(RxSchedulers.cook_io_main())
    }



    /**
     * Sends only the menu id, with no device field, for recipes cooked without a chosen device.
     */
    override fun requestNoDeviceCookParams(
        menuId: Int,
    ): Observable<CookBookResultBean<CookParamsEntity>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .getMenuParameterNoDeviceType(param)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Mirrors removeMenuFromBasket: the same menuId and userId go to the add endpoint.
     */
    override fun addMenuToBasket(menuId: Int): Observable<CookBookResultBean<Any>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        param["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .addOneMenuToFoodBasket(param)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Uses the same parameters as addMenuToBasket, sent to the delete endpoint.
     */
    override fun removeMenuFromBasket(menuId: Int): Observable<CookBookResultBean<Any>> {
        val param = hashMapOf<String, Any>()
        param["menuId"] = menuId
        param["userId"] = UserLocalDataUtil.getUserId()

        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .deleteOneMenuFromFoodBasket(param)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestCookDevices(
        menuId: Int,
        deviceType: String?,
    ): Observable<CookBookResultBean<ArrayList<CookDetailDeviceEntity>>> {
        val param = CookBookQueryMapHelper.getDefaultUserParam()
        param["menuId"] = menuId
        // TextUtils.isEmpty is true for null as well as for "", so the !! below only runs on a
        // non-empty value. An empty argument falls back to the device currently selected for
        // cookbooks.
        val checkDevice = if (TextUtils.isEmpty(deviceType)) {
            SelectDevHelper.get().selectDevForCookbook
        } else {
            deviceType!!
        }
        param["checkDeviceType"] = checkDevice
        val bindDevices = SelectDevHelper.get().bindDeviceTypes
        val sb = StringBuilder()
        // Joins the bound types with commas and no trailing separator. For example, ["A", "B",
        // "C"] becomes "A,B,C".
        bindDevices.forEachIndexed { index, type ->
            sb.append(type)
            if (index < bindDevices.size - 1) {
                sb.append(",")
            }
        }
        // When no devices are bound, the "deviceTypes" key is left out entirely rather than sent
        // as an empty string.
        if (!TextUtils.isEmpty(sb.toString())) {
            param["deviceTypes"] = sb.toString()
        }
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookbookConnDevices(param)
            .compose(RxSchedulers.cook_io_main())
    }
}
