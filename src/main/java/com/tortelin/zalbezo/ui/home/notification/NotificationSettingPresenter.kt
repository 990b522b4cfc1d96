/*
 * Presenter for the notification settings screen. It creates its own NotificationSettingModel and
 * loads the message switch list as soon as the view is created. It then writes single switch
 * changes back through the model. Both requests report through a BizCommonObserver built with the
 * view and this presenter, and only onResponse forwards anything to the view.
 */
package com.tortelin.zalbezo.ui.home.notification

import android.os.Bundle

import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO

class NotificationSettingPresenter(view: NotificationSettingContract.View) :
    ViewPresenter<NotificationSettingContract.View, NotificationSettingContract.Model>(view),
    NotificationSettingContract.Presenter {



    init {
        model = NotificationSettingModel()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        getMessageSwitchState()
    }

    override fun getMessageSwitchState() {
        model.getMessageSwitchState().subscribe(object :
            BizCommonObserver<ArrayList<CreateMessageSwitchWebDTO>>(view, this, false) {
            override fun onResponse(t: ArrayList<CreateMessageSwitchWebDTO>?) {
                view.showMessageSwitchState(t)
            }
        })
    }

    /**
     * The view is updated with the same dto that was sent, not with the server reply, because the
     * response is typed Any and ignored.
     */
    override fun setMessageSwitchState(dto: CreateMessageSwitchWebDTO) {
        model.setMessageSwitchState(dto).subscribe(object : BizCommonObserver<Any>(view, this, false){
            override fun onResponse(t: Any?) {
                view.updateSwitchState(dto)
            }
        })
    }
}
