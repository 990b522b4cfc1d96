/*
 * Gets the hot-ingredient list for the search page from IExploreService. It applies
 * RxSchedulers.io_main() to the observable, and the presenter subscribes to the returned stream as
 * is.
 */
package com.torsavio.component_explore.ui.search

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.service.IExploreService

import io.reactivex.Observable

import java.util.ArrayList

class FoodSearchModel : FoodSearchContract.Model {

    override fun getHotFoodIngredients(): Observable<ResultBean<ArrayList<String>>> {
        return ServiceManager.createNew(IExploreService::class.java)
            .hotFoodIngredients
            .compose(RxSchedulers.io_main())
    }
}
