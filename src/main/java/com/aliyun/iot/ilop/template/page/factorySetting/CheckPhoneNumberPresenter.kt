/*
 * Acts as the presenter for the phone-check dialog: it builds its own model, subscribes to the
 * model's check request and passes the boolean response to the view's showCheckResult.
 */
package com.aliyun.iot.ilop.template.page.factorySetting

import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

class CheckPhoneNumberPresenter : ViewPresenter<CheckPhoneNumberContract.View, CheckPhoneNumberContract.Model>, CheckPhoneNumberContract.Presenter{

    constructor(view: CheckPhoneNumberContract.View?) : super(view) {
        setModel(CheckPhoneNumberModel())
    }

    /**
     * This constructor builds the model without passing a view to the superclass.
     */
    constructor() {
        setModel(CheckPhoneNumberModel())
    }

    override fun checkPhoneLastFour(sn: String, phonestr: String) {
        model!!.checkPhoneLastFour(sn, phonestr).subscribe(object : BizCommonObserver<Boolean>(view, this, false) {
            override fun onResponse(respond: Boolean) {
                // The qualified reference selects the presenter's view instead of any member of
                // the anonymous observer.
                this@CheckPhoneNumberPresenter.view.showCheckResult(respond)
            }
        })
    }
}
