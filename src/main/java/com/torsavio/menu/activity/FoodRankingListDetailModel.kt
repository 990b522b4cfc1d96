/*
 * Builds the query for one page of a food ranking column and returns the service call with the
 * cook scheduler applied. The call runs only when the caller subscribes to it.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.MenuDataList
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.service.IFoodRankingListService
import com.torsavio.menu.dialog.SelectDevHelper
import io.reactivex.Observable

/**
 * 美食榜单详情
 */
class FoodRankingListDetailModel : FoodRankingListDetailContract.Model {
    override fun findMenuColumn(
        codeId: Int,
        page: Int
    ): Observable<CookBookResultBean<MenuDataList<MenuEntity>>> {
        // The default paged parameters get the column's codeId. The bound device MAC list from
        // SelectDevHelper is passed as a separate argument, not inside the map.
        val map = CookBookQueryMapHelper.getDefaultDevUserPageParam(page)
        map["codeId"] = codeId
        val devices = SelectDevHelper.get().bindDevicesMac
        return ServiceManager.createCookBook(IFoodRankingListService::class.java)
            .findMenuColumn(map, devices).compose(RxSchedulers.cook_io_main())
    }
}
