/*
 * Wraps two cookbook service requests for the presenter. Each one creates the service through
 * ServiceManager and applies the RxSchedulers.cook_io_main transformer before returning the
 * Observable. The presenter subscribes to the result directly.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookClassifyEntity
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.service.ICookbookCategoryService

import io.reactivex.Observable

class MenuBlindDetailModel : MenuBlindDetailContract.Model{
    /**
     * The presenter passes an empty map in random mode and adds pid and id in scene mode. The map
     * is forwarded unchanged.
     */
    override fun chooseRandom(map: java.util.HashMap<String, Any>): Observable<CookBookResultBean<CookBookDetailMenuEntity>> {
        return ServiceManager.createCookBook(ICookbookCategoryService::class.java)
                .requestRandomMenu(map)
                .compose(RxSchedulers.cook_io_main());
    }

    override fun requestScenes(map: java.util.HashMap<String, Any>): Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> {
        return ServiceManager.createCookBook(ICookbookCategoryService::class.java)
                .requestCookbookTree(map)
                .compose(RxSchedulers.cook_io_main());
    }
}
