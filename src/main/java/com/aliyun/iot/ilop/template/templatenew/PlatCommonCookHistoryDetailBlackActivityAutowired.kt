/*
 * Fills in the dependencies of PlatCommonCookHistoryDetailBlackActivity for ARouter. inject
 * fetches the serialization service, then looks up the provider at /smartcookbook/cookbookinfo and
 * sets it as cookBookProvider.
 */
package com.aliyun.iot.ilop.template.templatenew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.cookservice.ICookProvide

class `PlatCommonCookHistoryDetailBlackActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    @Override
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A non-matching object throws here, and a null provider lookup leaves cookBookProvider
        // unchanged.
        val substitute = `object` as PlatCommonCookHistoryDetailBlackActivity
        (ARouter.getInstance().build("/smartcookbook/cookbookinfo")
            .navigation() as ICookProvide?)?.let { substitute.cookBookProvider = it }
    }
}
