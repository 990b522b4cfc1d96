/*
 * Fills a SelectDevHelper's device provider: it fetches the SerializationService, then resolves
 * the "/device/deviceInfo" route and stores the result as the helper's defaultDeviceProvider.
 */
package com.torsavio.menu.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.device.IDeviceProvider

class `SelectDevHelper$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a SelectDevHelper; any other object fails this cast.
        val _target = target as SelectDevHelper
        _target.defaultDeviceProvider = ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider
    }
}
