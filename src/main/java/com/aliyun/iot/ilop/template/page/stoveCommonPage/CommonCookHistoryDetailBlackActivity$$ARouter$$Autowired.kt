/*
 * Injects dependencies into CommonCookHistoryDetailBlackActivity when ARouter calls inject. It
 * looks up the provider at /smartcookbook/cookbookinfo and assigns it to cookBookProvider only
 * when the lookup returns non-null.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.annotation.SuppressLint
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.cookservice.ICookProvide

// ARouter finds this injector by its class name
class `CommonCookHistoryDetailBlackActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    @SuppressLint("WrongConstant")
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if ARouter passes any other target type.
        val substitute = target as CommonCookHistoryDetailBlackActivity
        (ARouter.getInstance().build("/smartcookbook/cookbookinfo").navigation() as ICookProvide?)?.let { substitute.cookBookProvider = it }
    }
}
