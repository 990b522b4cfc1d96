/*
 * MVP contract for the home device screen. The presenter takes the device list and a device-id
 * string, the model fetches smart scenes by that string, and the view receives the devices
 * together with the scene list.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import io.reactivex.Observable

class HomeDeviceContract {
    interface View : BaseView {
        fun showMySmartSceneList(devices: List<BindDeviceInfo>, array: ArrayList<SmartSceneEntityNew>)
    }

    interface Model : BaseModel {
        fun getMySmartSceneList(deviceIds: String): Observable<ResultBean<ArrayList<SmartSceneEntityNew>>>
    }

    interface Presenter {
        fun getMySmartSceneList(devices: List<BindDeviceInfo>, deviceIds: String)
    }
}
