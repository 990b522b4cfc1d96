/*
 * Declares the view, presenter and model roles for logging off by code. The presenter receives the
 * raw code string, the model sends it wrapped in a LogoffByCodeBody, and the view is told only
 * whether it succeeded.
 */
package com.torsavio.component_account.activity.logoff

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BasePresenter
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.ResultBean
import com.torsavio.component_account.data.LogoffByCodeBody
import io.reactivex.Observable

class LogoffContract {
    interface View: BaseView {
        fun logoffResult(isSuccess: Boolean)
    }

    interface Presenter: BasePresenter {
        fun logoffByCode(code: String)
        fun saveUuid(uuid: String)
    }

    interface Model: BaseModel {
        fun logoffByCode(
            logoffByCodeBody: LogoffByCodeBody
        ): Observable<ResultBean<Any>>
    }
}
