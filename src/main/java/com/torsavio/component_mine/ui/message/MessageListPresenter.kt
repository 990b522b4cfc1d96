/*
 * Connects MessageListModel to the list screen. The model is set in init, so it exists before any
 * request, and refreshList pushes each server reply to the view as a full replacement list.
 * onresume shows the loading state and then refreshes, so the list reloads whenever that resume
 * callback fires.
 */
package com.torsavio.component_mine.ui.message

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_mine.entry.MessageCategoryEntry

class MessageListPresenter(view: MessageListConstract.View?) :
    ViewPresenter<MessageListConstract.View, MessageListConstract.Model>(view), MessageListConstract.Presenter {

    /**
     * Runs during construction, before any request method can use model.
     */
    init {
        setModel(MessageListModel())
    }

    override fun loadMore() {
        model.requestMessage()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    /**
     * Bound to ON_RESUME, so it reloads each time the screen comes back, not only on first
     * display.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onresume() {
        view.showLoading()
        refreshList()
    }

    override fun refreshList() {
        model.requestMessage()
            .subscribe(object : BizCommonObserver<ArrayList<MessageCategoryEntry>>(view, this, true) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                // A null payload becomes an empty list, so showRefresh always gets a non-null list
                // and the screen is cleared.
                override fun onResponse(data: ArrayList<MessageCategoryEntry>?) {
                    view.showRefresh(data ?: ArrayList())
                }
            })
    }
}
