package com.aliyun.iot.ilop.changebind

import com.aliyun.iot.ilop.changebind.data.CheckSnCodeBody
import com.aliyun.iot.ilop.changebind.data.RebindInfoBody
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.CookBookResultBean
import io.reactivex.Observable

interface BleChangeBindContract {
    interface View : BaseView {
        fun showBleConnect()
        fun showConnectSuccess()
        fun showToChangeBind()
    }

    interface Presenter {
        fun onBack()
        fun toBind()
    }

    interface Model : BaseModel {
        fun checkSnCode(body: CheckSnCodeBody): Observable<CookBookResultBean<Any>>
        fun uploadReBindResult(body: RebindInfoBody): Observable<CookBookResultBean<Any>>
    }
}
