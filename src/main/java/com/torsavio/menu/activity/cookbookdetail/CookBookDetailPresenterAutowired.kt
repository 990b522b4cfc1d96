package com.torsavio.menu.activity.cookbookdetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.device.IDeviceProvider

// ARouter finds this injector by its class name
class `CookBookDetailPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Each provider is looked up by route path. A null result leaves the field unset; an object of
     * another type makes the cast throw ClassCastException.
     */
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CookBookDetailPresenter
        (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider?)?.let { substitute.provider = it }
        (ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider?)?.let { substitute.deviceProvider = it }
        (ARouter.getInstance().build("/dev/onekeystart").navigation() as IOneKeyStartModuleService?)?.let { substitute.oneKeyStartModuleService = it }
    }
}
