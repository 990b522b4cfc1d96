/*
 * Fetches the message categories by creating the IMessageService through ServiceManager on every
 * call and composing the request with RxSchedulers.io_main() before returning it.
 */
package com.torsavio.component_mine.ui.message

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.MessageCategoryEntry
import com.torsavio.component_mine.entry.service.IMessageService
import io.reactivex.Observable

class MessageListModel : MessageListConstract.Model {

    override fun requestMessage(): Observable<ResultBean<ArrayList<MessageCategoryEntry>>> {
        return ServiceManager.createNew(IMessageService::class.java).requestMessageNew().compose(RxSchedulers.io_main())
    }

}
