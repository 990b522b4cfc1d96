/*
 * ARouter finds this injector by the target's class name when E70BCZ01CookStateImpl calls inject,
 * and it assigns the provider registered at the cookbook route.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.cookservice.ICookProvide

class `E70BCZ01CookStateImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any other target type, and a null lookup leaves the field unset.
        val substitute = target as E70BCZ01CookStateImpl
        (ARouter.getInstance().build("/smartcookbook/cookbookinfo").navigation() as ICookProvide?)?.let {
            substitute.cookBookProvider = it
        }
    }
}
