/*
 * Builds the network calls for the video detail screen. Each call creates a service through
 * ServiceManager.createNew and composes RxSchedulers.io_main onto the returned observable. The
 * list requests send their parameters as a key-value map with a fixed page size of 20.
 */
package com.torsavio.component_explore.ui.exploreitem

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.entry.service.IExploreService

import io.reactivex.Observable

class ExploreVideoModel : ExploreVideoContract.Model {

    /**
     * Only the entry id is sent; the result body is untyped.
     */
    override fun scanVideo(id: Int): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java).scanVideo(id)
            .compose(RxSchedulers.io_main())
    }

    /**
     * The search keyword is sent under the "title" key, and every page requests 20 entries.
     */
    override fun requestExploreVideoList(categoryId: Int, id: Int, keyWord: String, page: Int): Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> {
        val map = HashMap<String, Any>()
        map["categoryId"] = categoryId
        map["page"] = page
        map["pageSize"] = 20
        map["id"] = id
        map["title"] = keyWord
        return ServiceManager.createNew(IExploreService::class.java).requestVideoList(map)
            .compose(RxSchedulers.io_main())
    }

    /**
     * Same parameters as the explore list except that no keyword is sent.
     */
    override fun requestFavouriteVideoList(categoryId: Int, id: Int, page: Int): Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> {
        val map = HashMap<String, Any>()
        map["categoryId"] = categoryId
        map["page"] = page
        map["pageSize"] = 20
        map["id"] = id
        return ServiceManager.createNew(IExploreService::class.java).requestFavouriteVideoList(map)
            .compose(RxSchedulers.io_main())
    }
}
