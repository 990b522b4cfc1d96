/*
 * Handles the result of a String service call in the same way as the Item3 callback: the text is
 * shown as a toast, and success also posts a StartSuccessEvent.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog

import com.tortelin.mylibrary.event.StartSuccessEvent
import com.tortelin.mylibrary.service.util.ServiceCallBack
import com.tortelin.mylibrary.view.toast.ToastHelper
import org.greenrobot.eventbus.EventBus

class QuickMenuStartCookItem5Callback : ServiceCallBack<String> {

    override fun onFail(err: String?) {
        ToastHelper.toast(err)
    }

    override fun onSuccess(successInfo: String?) {
        ToastHelper.toast(successInfo)
        // Only the success path broadcasts, so subscribers never see failures.
        EventBus.getDefault().post(StartSuccessEvent())
    }

    override fun onFinish() {

    }

    override fun onStart() {

    }

}
