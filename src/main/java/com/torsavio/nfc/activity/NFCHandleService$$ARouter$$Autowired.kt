/*
 * Fills NFCHandleService's three provider fields by building each ARouter path, navigating to it
 * and casting the result to its interface. ARouter finds this class by its name and calls inject
 * with the service when the service calls ARouter.inject.
 */
package com.torsavio.nfc.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.IMainProvider
import com.tortelin.mylibrary.service.device.IDeviceProvider

// ARouter locates this injector by the "$$ARouter$$Autowired" class-name suffix.
public class `NFCHandleService$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an NFCHandleService; any other object makes this cast throw.
        val substitute = target as NFCHandleService
        // Each path string matches the name in that field's @Autowired annotation.
        substitute.mainProvider = ARouter.getInstance().build("/mainprovider/main").navigation() as IMainProvider
        substitute.loginProvider = ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider
        substitute.deviceProvider = ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider
    }
}
