package com.torsavio.component_explore.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.device.IDeviceProvider

class `FindDevicePresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val _target = target as FindDevicePresenter
        _target.deviceProvider = ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider
    }
}
