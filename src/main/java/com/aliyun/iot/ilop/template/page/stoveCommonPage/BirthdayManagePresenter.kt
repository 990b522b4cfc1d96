/*
 * Connects the birthday screen's view to BirthdayManageModel. Every change (create, update,
 * delete) ends by calling requestBirthdays again, so the view always shows the list as the server
 * returns it rather than patching it locally. Errors go to BizCommonObserver's default handling.
 * The loading indicator is cleared only when the list request succeeds.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import com.aliyun.iot.ilop.template.page.stoveCommonPage.BirthdayManageContract.Model
import com.aliyun.iot.ilop.template.page.stoveCommonPage.BirthdayManageContract.Presenter
import com.aliyun.iot.ilop.template.page.stoveCommonPage.BirthdayManageContract.View
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserBirthdayDTO
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserUpdateBirthdayDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

class BirthdayManagePresenter : ViewPresenter<View, Model>, Presenter {
    constructor()

    constructor(view: View?) {
        setModel(BirthdayManageModel())
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The loading state shown here is cleared only by the success branch of requestBirthdays.
        view.showInitLoading()
        requestBirthdays()
    }

    override fun createBirthdayDTO(body: UserUpdateBirthdayDTO) {
        model.createBirthday(body).subscribe(object : BizCommonObserver<Any>(view, this, true) {

            override fun onResponse(result: Any?) {
                // Reloads the whole list so the new entry appears as the server stored it.
                requestBirthdays()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
    override fun updateBirthdayDTO(id: Int, body: UserUpdateBirthdayDTO) {
        model.updateBirthday(id,body).subscribe(object : BizCommonObserver<Any>(
            view,
            this, true
        ) {

            override fun onResponse(result: Any?) {
                // Refreshes after the update instead of changing the shown item in place.
                requestBirthdays()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    override fun deleteBirthdayDTO(id: Int) {
        model.deleteBirthday(id).subscribe(object : BizCommonObserver<Any>(view, this, true) {

            override fun onResponse(result: Any?) {
                // Refetches so the deleted entry disappears from the view.
                requestBirthdays()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    override fun requestBirthdays() {
        model.requestBirthdays().subscribe(object : BizCommonObserver<ArrayList<UserBirthdayDTO>>(
            view,
            this, true
        ) {

            override fun onResponse(result: ArrayList<UserBirthdayDTO>?) {
                view.hideLoading()
                // A null body is shown as an empty list, so the view always gets a non-null list.
                view.showBirthdays(result ?: arrayListOf())
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

}
