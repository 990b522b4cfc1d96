/*
 * Fills the injectable fields of a CookBookDetailPresenter from ARouter paths: inject resolves the
 * login provider, device provider and one-key-start service by route and assigns them to the
 * presenter.
 */
package com.torsavio.menu.activity.foodMainRefactor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.device.IDeviceProvider

class `CookBookDetailPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance()
                .navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives anything other than a
        // CookBookDetailPresenter.
        val substitute = `object` as CookBookDetailPresenter
        // A null navigation result fails the non-null cast, so each path must resolve to a
        // provider.
        substitute!!.provider = ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider
        substitute!!.deviceProvider = ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider
        substitute!!.oneKeyStartModuleService = ARouter.getInstance().build("/dev/onekeystart").navigation() as IOneKeyStartModuleService
    }
}
