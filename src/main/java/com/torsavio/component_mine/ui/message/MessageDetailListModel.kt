/*
 * Builds the request for one page of the message list. The module and page number go into a
 * parameter map with a fixed page size of 20, and IMessageService sends it. The
 * RxSchedulers.io_main() transformer is applied before the Observable returns to the presenter,
 * which subscribes to it.
 */
package com.torsavio.component_mine.ui.message

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.MessageInfoEntry
import com.torsavio.component_mine.entry.service.IMessageService

import io.reactivex.Observable

import java.util.HashMap

class MessageDetailListModel : MessageDetailListContract.Model {
    override fun requestDetailMessage(module: Int, page: Int): Observable<ResultBean<ResultListDTO<MessageInfoEntry>>> {
        val map = HashMap<String, Any>()
        map["module"] = module
        map["page"] = page
        map["pageSize"] = 20
        return ServiceManager.createNew(IMessageService::class.java)
                .requestMessageInfoList(map)
                .compose(RxSchedulers.io_main())
    }
}
