/*
 * Declares an empty Model, a View that receives a main-user flag and a Boolean state result, and a
 * Presenter started from an iotId string.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView

class HorizonSettingContract {
    interface Model : BaseModel {
    }

    interface View : BaseView {
        fun showSettingInfo(isMainUser:Boolean)

        fun showState(result:Boolean)
    }

    interface Presenter {
        fun initSettingInfo(iotId:String)
    }
}
