/*
 * Fetches the user's collection folders by sending a CollectRequestBody to ICollectService. Apart
 * from the schedulers, it adds nothing to the request or the response and keeps no state. The
 * caller fills in the body and handles the unwrapped result.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.collection.bean.CollectionFileEntity
import com.torsavio.menu.collection.bean.CollectionFileItemEntity
import com.torsavio.menu.collection.inter.CollectRequestBody
import com.torsavio.menu.collection.inter.ICollectService

import io.reactivex.Observable

import java.util.ArrayList

public class CookBookFileListModel : CookBookFileListContract.Model {
    override fun getCollectionList(body: CollectRequestBody): Observable<CookBookResultBean<ArrayList<CollectionFileEntity<CollectionFileItemEntity>>>> {
        // This is built through createCookBook, so the response comes wrapped in
        // CookBookResultBean. cook_io_main delivers it on the main thread.
        return ServiceManager.createCookBook(ICollectService::class.java).getCollectionList(body)
            .compose(
                RxSchedulers.cook_io_main()
            )
    }
}
