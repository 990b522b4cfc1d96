/*
 * Gives the store appointment sheet access to a device provider. Construction injects
 * IDeviceProvider from the /device/deviceInfo route through ARouter and installs
 * StoreAppointBottomModel. getStoreAppointmentLocation forwards its coordinates, city and province
 * unchanged to that provider.
 */
package com.torsavio.component_explore.ui

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.OnStoreAppointmentLocationListener

class StoreAppointBottomPresenter(view: StoreAppointBottomContract.View?) :
    ViewPresenter<StoreAppointBottomContract.View, StoreAppointBottomContract.Model>(view),
    StoreAppointBottomContract.Presenter {

    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider

    fun getStoreAppointmentLocation(lng:Double,lat:Double,city:String,province:String,listener:OnStoreAppointmentLocationListener){
        // Nothing is returned here, and results reach the caller only through the listener.
        deviceProvider.getStoreAppointmentLocation(lng,lat,city,province,listener)
    }

    init {
        // Runs at construction, so the lateinit deviceProvider is set before any call to
        // getStoreAppointmentLocation can read it.
        ARouter.getInstance().inject(this)
        setModel(StoreAppointBottomModel())
    }
}
