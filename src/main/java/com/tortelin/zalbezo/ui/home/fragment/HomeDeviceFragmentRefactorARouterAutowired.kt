/*
 * Injector that ARouter runs on a HomeDeviceFragmentRefactor to set its loginProvider from the
 * /loginprovider/login route.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.ILoginProvider

// ARouter 按类名查找此注入类，类名不可更改
class `HomeDeviceFragmentRefactor$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if any other object type is passed in.
        val substitute = `object` as HomeDeviceFragmentRefactor
        substitute.loginProvider = ARouter.getInstance().build("/loginprovider/login").navigation() as ILoginProvider
    }

}
