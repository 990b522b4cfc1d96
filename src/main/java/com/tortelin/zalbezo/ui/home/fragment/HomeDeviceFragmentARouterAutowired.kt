package com.tortelin.zalbezo.ui.home.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

// ARouter looks this class up by name to inject HomeDeviceFragment's fields
class `HomeDeviceFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if this injector is run on anything but a
        // HomeDeviceFragment.
        var substitute = target as HomeDeviceFragment

        // A null route result leaves loginProvider unset here (the fragment looks the provider up itself
        // when its view is made) instead of throwing.
        (ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider?)?.let {
            substitute.loginProvider = it
        }

    }
}
