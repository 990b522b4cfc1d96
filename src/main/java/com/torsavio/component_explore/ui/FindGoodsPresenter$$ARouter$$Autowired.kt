/*
 * Fills the mallProductProvider field of the FindGoodsPresenter passed as target with the provider
 * that ARouter resolves for the route /orderprovider/mallproduct. ARouter runs inject when that
 * presenter's init calls ARouter.getInstance().inject(this). A target of another type, or a route
 * without a provider, makes the casts throw.
 */
package com.torsavio.component_explore.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.service.IMallProductProvider

class `FindGoodsPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val _target = target as FindGoodsPresenter
        _target.mallProductProvider = ARouter.getInstance().build("/orderprovider/mallproduct").navigation() as IMallProductProvider
    }
}
