package com.aliyun.iot.ilop.changebind

import com.aliyun.iot.ilop.changebind.data.ChangeBindDeviceInfoEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView

interface BleChangeBindResultContract {
    interface View : BaseView {
        fun setBackground()
        fun showFail(failType: Int)
        fun showReturnFactory()
        fun showSuccess(info: ChangeBindDeviceInfoEntity?)
    }

    interface Presenter {
        fun clickEnsure()
        fun onBack()
    }

    interface Model : BaseModel
}
