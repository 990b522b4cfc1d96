/*
 * Fills the deviceProvider field of the StoreAppointBottomPresenter passed as target with the
 * provider that ARouter resolves for the route /device/deviceInfo. ARouter runs inject when that
 * presenter's init calls ARouter.getInstance().inject(this). A target of another type, or a route
 * without a provider, makes the casts throw.
 */
package com.torsavio.component_explore.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.device.IDeviceProvider

class `StoreAppointBottomPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val _target = target as StoreAppointBottomPresenter
        _target.deviceProvider = ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider
    }
}
