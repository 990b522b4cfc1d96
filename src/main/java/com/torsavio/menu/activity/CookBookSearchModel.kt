/*
 * Fetches the search recommendations by creating the cook-book search service through
 * ServiceManager, sending its recommend request and applying RxSchedulers.cook_io_main, then hands
 * the Observable to the presenter to subscribe to.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.SearchRecommendEntity
import com.torsavio.menu.data.service.ICookBookSearchService

import io.reactivex.Observable

import java.util.ArrayList

class CookBookSearchModel : CookBookSearchContract.Model{
    override fun requestRecommend(): Observable<CookBookResultBean<ArrayList<SearchRecommendEntity>>> {
        return ServiceManager.createCookBook(ICookBookSearchService::class.java)
            .requestSearchRecommend()
            .compose(RxSchedulers.cook_io_main())
    }
}
