/*
 * Supplies the two network calls behind the contribute screen. Each call creates an
 * IMarsCycleService through ServiceManager and applies RxSchedulers.io_main, which runs the
 * request off the main thread and delivers results on the main thread.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.CategoryItemEntry
import com.torsavio.component_explore.entry.MarsContributeBody
import com.torsavio.component_explore.entry.service.IMarsCycleService
import io.reactivex.Observable
import java.util.HashMap

class ContributeModel : ContributeContract.Model {
    override fun requestCategory(): Observable<ResultBean<ResultListDTO<CategoryItemEntry>>> {
        val map: HashMap<String, Any> = HashMap()
        // The category request is sent with only this single "type" entry.
        map["type"] = 2
        return ServiceManager.createNew(IMarsCycleService::class.java).requestCategorys(map).compose(RxSchedulers.io_main())
    }

    override fun submitContribute(body: MarsContributeBody):
            Observable<ResultBean<Any>> {
        // Sends the body as built by the caller and returns the untyped result wrapper.
        return ServiceManager.createNew(IMarsCycleService::class.java)
            .submitContribute(body)
            .compose(RxSchedulers.io_main())
    }


}
