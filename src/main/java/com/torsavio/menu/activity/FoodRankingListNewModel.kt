/*
 * Requests one page of the food ranking for the current user from the ranking service.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuRankDTO
import com.torsavio.menu.data.service.IFoodRankingListService
import io.reactivex.Observable
import java.util.HashMap

/**
 * 美食榜单
 */
class FoodRankingListNewModel : FoodRankingListNewContract.Model {
    override fun findMenuRank(page: Int): Observable<CookBookResultBean<MenuRankDTO<MenuEntity>>> {
        val map = HashMap<String,Any>()
        map["page"] = page
        // The page size is fixed at 10 here, so the caller only supplies the page number, for
        // example page 2 with 10 entries per page.
        map["pageSize"] = 10
        map["userId"] = UserLocalDataUtil.getUserId()
        return ServiceManager.createCookBook(IFoodRankingListService::class.java).findMenuRank(map)
            .compose(RxSchedulers.cook_io_main())
    }
}
