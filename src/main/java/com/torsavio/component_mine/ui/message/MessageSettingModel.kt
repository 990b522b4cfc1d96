/*
 * Wraps the two switch-state calls on IMessageService, reading both switches and writing one. Each
 * call creates the service through ServiceManager and composes the request with
 * RxSchedulers.io_main() before handing it to MessageSettingPresenter.
 */
package com.torsavio.component_mine.ui.message

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO
import com.torsavio.component_mine.entry.service.IMessageService
import io.reactivex.Observable

class MessageSettingModel : MessageSettingContract.Model {
    override fun getMessageSwitchState(): Observable<ResultBean<ArrayList<CreateMessageSwitchWebDTO>>> {
        // The read request is sent with an empty parameter map.
        val stringObjectHashMap: HashMap<String, Any> = HashMap<String, Any>()
        return ServiceManager.createNew(IMessageService::class.java).getMessageSwitchState(stringObjectHashMap)
            .compose(RxSchedulers.io_main())
    }

    /**
     * The DTO is passed unchanged, and the reply is typed as Any because the presenter only needs
     * to know that it arrived.
     */
    override fun setMessageSwitchState(dto: CreateMessageSwitchWebDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IMessageService::class.java).setMessageSwitchState(dto).compose(RxSchedulers.io_main())

    }

}
