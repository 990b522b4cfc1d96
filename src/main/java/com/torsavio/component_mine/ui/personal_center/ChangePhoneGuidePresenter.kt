/*
 * Drives the guide screen. After the view is created it reads the locally stored user and shows
 * that phone number. On request it runs the model's change check and, on a response, opens
 * SetNewPhoneActivity.
 */
package com.torsavio.component_mine.ui.personal_center

import android.content.Intent
import android.os.Bundle
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil

class ChangePhoneGuidePresenter(view: ChangePhoneGuideConstract.View) : ViewPresenter<ChangePhoneGuideConstract.View, ChangePhoneGuideConstract.Model>(view),
    ChangePhoneGuideConstract.Presenter {

    private lateinit var mPhone : String

    init {
        setModel(ChangePhoneGuideModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    override fun onViewCreated(view: Bundle?) {
        super.onViewCreated(view)
        val userInfo = UserLocalDataUtil.getUserInfo()
        // A missing user record and a null phone both become an empty string, so showPhone gets ""
        // and never null.
        mPhone = userInfo?.phone?:""
        this.view.showPhone(mPhone)

    }

    override fun startChangePhone() {

        // Loading is shown before subscribing. The observer receives this view and presenter, and
        // the next screen opens only from onResponse.
        this.view.showLoading()
        model.checkPhoneChange().subscribe(object : BizCommonObserver<Any>(this.view, this){
            override fun onResponse(t: Any?) {
                context.startActivity(Intent(context, SetNewPhoneActivity::class.java))
            }

        })

    }

}
