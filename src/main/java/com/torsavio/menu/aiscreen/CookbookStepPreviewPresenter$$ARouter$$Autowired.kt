/*
 * Injects the services a CookbookStepPreviewPresenter needs. inject looks up the serialization
 * service, casts the target to the presenter, and assigns the services ARouter resolves for the
 * "/dev/onekeystart" and "/device/deviceInfo" paths.
 */
package com.torsavio.menu.aiscreen

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.service.device.IDeviceProvider

class `CookbookStepPreviewPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target or a target of any other type makes this cast throw before any field is
        // set.
        val substitute: CookbookStepPreviewPresenter = target as CookbookStepPreviewPresenter
        // The cast to a non-null type throws if navigation returns null for this path.
        substitute.oneKeyStartModuleService = (ARouter.getInstance().build("/dev/onekeystart").navigation() as IOneKeyStartModuleService)
        substitute.deviceProvider = (ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider)
    }
}
