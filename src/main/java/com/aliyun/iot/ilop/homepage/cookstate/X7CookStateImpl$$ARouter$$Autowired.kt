/*
 * Fills in the cookbook provider of an X7CookStateImpl. ARouter's inject call in that class's init
 * block reaches this helper, which asks ARouter for the service on the /smartcookbook/cookbookinfo
 * route and stores it on the instance.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.cookservice.ICookProvide

class `X7CookStateImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as X7CookStateImpl
        val provider = ARouter.getInstance().build("/smartcookbook/cookbookinfo").navigation() as ICookProvide?
        if (provider != null) {
            substitute.cookBookProvider = provider
        }
    }
}
