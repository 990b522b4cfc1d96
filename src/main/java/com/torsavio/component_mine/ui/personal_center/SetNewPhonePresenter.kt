/*
 * Submits the phone change through the model. When a response arrives, it shows a success toast
 * and calls cleanTask on the "changePhone" chain that both change-phone activities registered
 * with.
 */
package com.torsavio.component_mine.ui.personal_center

import android.content.Intent
import android.os.Bundle
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.taskchain.TaskChainManager
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.entry.ChangePhoneBody

class SetNewPhonePresenter(view: SetNewPhoneConstract.View) : ViewPresenter<SetNewPhoneConstract.View, SetNewPhoneConstract.Model>(view),
    SetNewPhoneConstract.Presenter {

    private var mPhone : String? = null

    init {
        setModel(SetNewPhoneModel())
    }


    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    override fun onViewCreated(view: Bundle?) {
        super.onViewCreated(view)
    }

    override fun changePhone(phone: String, code: String, uuid: String) {
        // ChangePhoneBody takes the code first, then the phone, then the uuid, which differs from
        // this method's own parameter order. Passing them in the method's order would put values
        // into the wrong fields.
        model.changePhone(ChangePhoneBody(code, phone, uuid)).subscribe(object : BizCommonObserver<Any>(view, this){
            override fun onResponse(t: Any?) {
              ToastHelper.toast("修改成功")
                TaskChainManager.getInstance().cleanTask("changePhone")
            }

        })
    }
}
