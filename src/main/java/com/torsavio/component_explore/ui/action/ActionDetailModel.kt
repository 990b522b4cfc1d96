/*
 * Fetches an activity's details and submits a join request, each through a newly created
 * IActionService. Both calls compose RxSchedulers.io_main, so callers get Observables already
 * scheduled by that transformer.
 */
package com.torsavio.component_explore.ui.action

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.ActionItemEntry
import com.torsavio.component_explore.entry.JoinActivityBody
import com.torsavio.component_explore.entry.service.IActionService
import io.reactivex.Observable

class ActionDetailModel: ActionDetailContract.Model {

    override fun requestActionDetail(id: Int): Observable<ResultBean<ActionItemEntry?>> {
        return ServiceManager.createNew(IActionService::class.java)
            .requestActionDetail(id)
            .compose(RxSchedulers.io_main())
    }

    override fun joinActivity(activityId: Int): Observable<ResultBean<Any>> {
        // The raw activity id is wrapped in JoinActivityBody to form the request body.
        return ServiceManager.createNew(IActionService::class.java)
            .joinActivity(JoinActivityBody(activityId))
            .compose(RxSchedulers.io_main())
    }

}
