/*
 * Builds the network requests for the notification list, the unread count and deleting one
 * notification. Each method creates a fresh IMessageService through ServiceManager.createNew,
 * makes one call and applies the shared RxSchedulers.io_main transformer. Each method returns the
 * Observable without subscribing, so the caller decides when the request runs.
 */
package com.tortelin.zalbezo.ui.home.notification

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.NotificationListItemEntry
import com.torsavio.component_mine.entry.UnreadMessageCountDTO
import com.torsavio.component_mine.entry.service.IMessageService

import io.reactivex.Observable

import java.util.HashMap

class NotificationListModel : NotificationListConstract.Model {

    override fun getUnreadMessageCount(): Observable<ResultBean<UnreadMessageCountDTO>> {
        return ServiceManager.createNew(IMessageService::class.java)
            .getUnreadMessageCount()
            .compose(RxSchedulers.io_main())
    }

    override fun requestNotificationInfoList(page: Int): Observable<ResultBean<ResultListDTO<NotificationListItemEntry>>> {

        // The query sends isDeviceModules fixed at 1, the caller's page and a fixed pageSize of
        // 20, so page 3 asks the server for the third batch of up to 20 items.
        val queryMap = HashMap<String, Any>()
        queryMap["isDeviceModules"] = 1
        queryMap["page"] = page
        queryMap["pageSize"] = 20

        return ServiceManager.createNew(IMessageService::class.java)
            .requestNotificationInfoList(queryMap)
            .compose(RxSchedulers.io_main())
    }

    /**
     * The id goes to the service unchanged, and the ResultBean<Any> result carries no typed
     * payload.
     */
    override fun deleteSingleNotification(messageId: Int): Observable<ResultBean<Any>> {

        return ServiceManager.createNew(IMessageService::class.java).deleteSingleNotification(messageId)
            .compose(RxSchedulers.io_main())
    }
}
