/*
 * Runs the settings screen's requests. It loads both switch states once the view exists. For each
 * change, it reports to the view only when the server replies with a response, using the DTO it
 * sent rather than any data from the reply.
 */
package com.torsavio.component_mine.ui.message

import android.os.Bundle
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO

class MessageSettingPresenter(view: MessageSettingContract.View) : ViewPresenter<MessageSettingContract.View, MessageSettingContract.Model>(view), MessageSettingContract.Presenter {

    /**
     * Sets the model during construction so both request methods can rely on it.
     */
    init {
        setModel(MessageSettingModel())
    }

    override fun getMessageSwitchState() {
        model.getMessageSwitchState().subscribe(object : BizCommonObserver<ArrayList<CreateMessageSwitchWebDTO>>(view, this, true) {
            override fun onResponse(data: ArrayList<CreateMessageSwitchWebDTO>?) {
                view.showMessageSwitchState(data)
            }

        })
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)

    }

    /**
     * Fetching here ensures the switches exist before showMessageSwitchState writes to them.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        getMessageSwitchState()
    }

    /**
     * updateSwitchState receives the DTO that was sent and runs only from onResponse, so if there
     * is no response the switch keeps whatever the click listener left.
     */
    override fun setMessageSwitchState(dto: CreateMessageSwitchWebDTO) {
        model.setMessageSwitchState(dto).subscribe(object : BizCommonObserver<Any>(view, this, true) {
            override fun onResponse(data: Any?) {
                view.updateSwitchState(dto)
            }
        })
    }


}
