package com.tortelin.zalbezo.ui.home.notification

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.component_mine.entry.NotificationListItemEntry
import com.torsavio.component_mine.entry.UnreadMessageCountDTO

class NotificationListPresenter(view: NotificationListConstract.View?) :
    ViewPresenter<NotificationListConstract.View, NotificationListConstract.Model>(view),
    NotificationListConstract.Presenter {

    /**
     * Next page to request; refreshList resets it to 1 and loadMore raises it by one.
     */
    var page = 1

    init {
        setModel(NotificationListModel())
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // When logged out, neither the count nor the list is requested here, because refreshList
        // is only started from getUnreadMessageCount.
        if (UserLocalDataUtil.isLogin()) {
            getUnreadMessageCount()
        }

    }

    override fun refreshList() {
        page = 1
        model.requestNotificationInfoList(page)
            .subscribe(object : BizCommonObserver<ResultListDTO<NotificationListItemEntry>>(
                view,
                this,
                false
            ) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onResponse(t: ResultListDTO<NotificationListItemEntry>?) {
                    view.showRefresh(t?.data)
                }
            })
    }

    override fun getUnreadMessageCount() {
        model.getUnreadMessageCount()
            .subscribe(object : BizCommonObserver<UnreadMessageCountDTO>(
                view,
                this,
                false
            ) {
                // The list still loads when the count request fails, so a count error does not
                // leave the list empty.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    refreshList()
                }

                override fun onResponse(t: UnreadMessageCountDTO?) {

                    // A null body is shown as zero unread.
                    var unreadMessageCount = 0
                    if (t != null) {
                        unreadMessageCount = t.count
                    }
                    view.showUnreadMessageCount(unreadMessageCount)
                    // The list refresh runs after the count arrives, on success and on error
                    // alike.
                    refreshList()
                }
            })
    }


    override fun loadMore() {
        page++
        model.requestNotificationInfoList(page)
            .subscribe(object : BizCommonObserver<ResultListDTO<NotificationListItemEntry>>(view, this, false) {
                override fun onResponse(t: ResultListDTO<NotificationListItemEntry>?) {
                    view.showLoadMore(t?.data)
                }
            })
    }

    /**
     * position is the row in the view's list; it is removed only after the server confirms, and an
     * error leaves the row in place.
     */
    override fun deleteSingleNotification(notificationId: Int, position: Int) {
        model.deleteSingleNotification(notificationId)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onError(e: Throwable) {
                    super.onError(e)

                }

                override fun onResponse(t: Any?) {
                    view.updateRemoveData(position)
                }
            })
    }
}
