/*
 * Builds the network requests for the message switch settings: setMessageSwitchState sends one
 * module's state and getMessageSwitchState fetches the list of states. Both create an
 * IMessageService through ServiceManager.createNew and apply the io_main transformer before
 * returning the Observable.
 */
package com.tortelin.zalbezo.ui.home.notification

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO
import com.torsavio.component_mine.entry.service.IMessageService

import io.reactivex.Observable

import java.util.HashMap

class NotificationSettingModel : NotificationSettingContract.Model {

    override fun setMessageSwitchState(dto: CreateMessageSwitchWebDTO): Observable<ResultBean<Any>> {

        return ServiceManager.createNew(IMessageService::class.java).setMessageSwitchState(dto)
            .compose(RxSchedulers.io_main())
    }

    override fun getMessageSwitchState(): Observable<ResultBean<ArrayList<CreateMessageSwitchWebDTO>>> {
        val queryMap = HashMap<String, Any>()
        // The query always sends type 1, and the reply is a list of the same DTO type that the
        // settings screen applies one switch at a time.
        queryMap["type"] = 1
        return ServiceManager.createNew(IMessageService::class.java)
            .getMessageSwitchState(queryMap)
            .compose(RxSchedulers.io_main())
    }
}
